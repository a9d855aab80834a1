/*
 * Wraps the app's private preferences file, opened through the activity Logger holds, so build it
 * only after a screen has called Logger.init. Reads go straight to the stored values, while puts
 * gather in one editor and are written together by commit.
 */
package common.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import common.Logger;

/**
 * The app's preferences. Values put are written only by commit.
 */
public class AppPreferences {

    private SharedPreferences prefs;
    private SharedPreferences.Editor editor;

    public AppPreferences() {
        prefs = Logger.activity.getSharedPreferences("SignalReporter", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    public int getInt(String key, int defValue) {
        return prefs.getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    /**
     * Until commit runs, getInt on this key still returns the value stored before.
     */
    public void putInt(String key, int value) {
        editor.putInt(key, value);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
    }

    public void commit() {
        editor.commit();
    }
}
