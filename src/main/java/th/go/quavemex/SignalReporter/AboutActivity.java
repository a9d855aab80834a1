/*
 * Shows the about_text string resource on the InfoActivity single-text screen.
 */
package th.go.quavemex.SignalReporter;

public class AboutActivity extends InfoActivity {

    public AboutActivity() {
        super(R.string.about_text);
    }
}
