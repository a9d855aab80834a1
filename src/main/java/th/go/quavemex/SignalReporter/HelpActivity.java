/*
 * Shows the help_text string resource on the InfoActivity single-text screen.
 */
package th.go.quavemex.SignalReporter;

public class HelpActivity extends InfoActivity {

    public HelpActivity() {
        super(R.string.help_text);
    }
}
