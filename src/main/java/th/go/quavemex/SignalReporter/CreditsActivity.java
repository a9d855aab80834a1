/*
 * Shows the credits_text string resource on the InfoActivity single-text screen.
 */
package th.go.quavemex.SignalReporter;

public class CreditsActivity extends InfoActivity {

    public CreditsActivity() {
        super(R.string.credits_text);
    }
}
