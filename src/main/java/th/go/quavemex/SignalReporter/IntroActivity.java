/*
 * Shows the intro_text string resource on the InfoActivity single-text screen.
 */
package th.go.quavemex.SignalReporter;

public class IntroActivity extends InfoActivity {

    public IntroActivity() {
        super(R.string.intro_text);
    }
}
