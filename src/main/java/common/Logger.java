package common;

import android.app.Activity;
import android.util.Log;

/**
 * Debug log of the app. init is called by every screen when it is created and resumed, so it also
 * keeps the current activity, from which the other common classes take their context.
 */
public class Logger {

    public static Activity activity = null;

    public static void init(Activity a) {
        activity = a;
    }

    public static void log(String msg) {
        Log.d("SignalReporter", msg);
    }
}
