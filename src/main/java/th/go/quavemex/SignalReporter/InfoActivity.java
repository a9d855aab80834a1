/*
 * Shows one string resource, fixed by each subclass's constructor, in the txtInfo view of
 * activity_info. It passes itself to AppState.initialize when created and again on each resume,
 * before the text is set.
 */
package th.go.quavemex.SignalReporter;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * An info screen opened from the main menu: it shows one text.
 */
abstract class InfoActivity extends Activity {

    private final int textId;

    InfoActivity(int t) {
        textId = t;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        AppState.initialize(this);
        ((TextView) findViewById(R.id.txtInfo)).setText(textId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.initialize(this);
    }
}
