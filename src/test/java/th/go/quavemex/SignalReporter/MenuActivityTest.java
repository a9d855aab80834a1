/*
 * Checks MenuActivity under Robolectric. Each button should start its screen and each info screen
 * should show its text. The unsent-reports action should show the stored count, and its Yes, No
 * and Cancel answers should resend, delete or keep the stored reports.
 */
package th.go.quavemex.SignalReporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetAppState();
    }

    @Test
    public void eachButtonOpensItsScreen() {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        int[] buttons = { R.id.btnTestSignal, R.id.btnIntro, R.id.btnHelp, R.id.btnAbout, R.id.btnCredits };
        // This array pairs with buttons by index, so a button and its screen must stay at the same
        // position.
        Class[] screens = { MapActivity.class, IntroActivity.class, HelpActivity.class, AboutActivity.class, CreditsActivity.class };
        for (int i = 0; i < buttons.length; i++) {
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void eachInfoScreenShowsItsText() {
        Class[] screens = { IntroActivity.class, HelpActivity.class, AboutActivity.class, CreditsActivity.class };
        int[] texts = { R.string.intro_text, R.string.help_text, R.string.about_text, R.string.credits_text };
        for (int i = 0; i < screens.length; i++) {
            Activity screen = Robolectric.setupActivity(screens[i]);
            assertEquals(screen.getString(texts[i]), ((TextView) screen.findViewById(R.id.txtInfo)).getText().toString());
        }
    }

    /** Starts the menu with two stored reports and answers the saved-data dialog with a button. */
    private static MenuActivity answerSavedData(int button) {
        MenuActivity menu = Robolectric.setupActivity(MenuActivity.class);
        // The reports are stored after the menu has started, so the count appears only after
        // invalidateOptionsMenu rebuilds the menu and the looper runs.
        AppState.storage.saveReport(TestSupport.REPORT);
        AppState.storage.saveReport(TestSupport.REPORT);
        menu.invalidateOptionsMenu();
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = shadowOf(menu).getOptionsMenu().findItem(R.id.menu_unsend);
        assertEquals("2", ((TextView) item.getActionView().findViewById(R.id.btnUnsend)).getText().toString());
        item.getActionView().performClick();
        // button is BUTTON_POSITIVE for Yes, BUTTON_NEGATIVE for No or BUTTON_NEUTRAL for Cancel,
        // as Utils.showDialog assigns them.
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return menu;
    }

    @Test
    public void savedReportsAreResentAndCleared() throws Exception {
        // Starts the local report server and points report.server at it, so HttpPoster sends
        // there.
        HttpServer server = TestSupport.startServer();
        try {
            MenuActivity menu = answerSavedData(DialogInterface.BUTTON_POSITIVE);
            // The resend finishes off the main thread, so the test polls until the storage is
            // empty.
            TestSupport.idleUntil(() -> AppState.storage.getCount() == 0);
            AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Send Data Successfully!", shadowOf(result).getTitle());
            assertEquals("Received 2 reports\n", shadowOf(result).getMessage());
            // With nothing stored, the unsend item is left out of the rebuilt menu.
            assertNull(shadowOf(menu).getOptionsMenu().findItem(R.id.menu_unsend));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void noClearsSavedReportsAndCancelKeepsThem() {
        answerSavedData(DialogInterface.BUTTON_NEGATIVE);
        // No server runs here, so a count of 0 shows that No deletes the reports without sending
        // them.
        assertEquals(0, AppState.storage.getCount());
        // This call stores two more reports, so Cancel leaves exactly those two.
        answerSavedData(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(2, AppState.storage.getCount());
    }
}
