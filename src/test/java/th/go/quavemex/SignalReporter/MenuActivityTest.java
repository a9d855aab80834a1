package th.go.quavemex.SignalReporter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
