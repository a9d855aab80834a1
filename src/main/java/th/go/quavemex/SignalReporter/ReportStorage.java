/*
 * Keeps up to ten unsent reports in app preferences as one JSON array string under "data", with
 * its length under "count". saveReport appends the single object from a generated payload,
 * loadReports returns the array for a MODE_SAVE send, and clearReports empties both keys.
 */
package th.go.quavemex.SignalReporter;

import org.json.JSONArray;
import org.json.JSONException;

import common.Logger;
import common.prefs.AppPreferences;

public class ReportStorage {

    private AppPreferences prefs;
    private final int maxCount = 10;// maximum number of reports kept for later sending

    public ReportStorage() {
        prefs = new AppPreferences();
    }

    public int getCount() {
        return prefs.getInt("count", 0);
    }

    /**
     * With ten reports already stored, nothing is written and false is returned. Stored text that
     * fails to parse is replaced by an empty array. A payload that fails to parse adds nothing,
     * yet count and data are still rewritten and true is returned.
     */
    public boolean saveReport(String d) {
        JSONArray data;

        String savedData = prefs.getString("data","");
        try {
            data = savedData!="" ? new JSONArray(savedData) : new JSONArray();
        } catch (JSONException e) {
            data = new JSONArray();
        }

        if (data.length() >= maxCount) {
            return false;
        }

        try {
            data.put(new JSONArray(d).getJSONObject(0));
        } catch (JSONException e) {
        }

        prefs.putInt("count", data.length());
        prefs.putString("data",data.toString());
        prefs.commit();

        Logger.log("CSaveData.save() count=" + data.length() + ", data=" + data.toString());
        return true;
    }

    public void clearReports() {
        prefs.putInt("count", 0);
        prefs.putString("data", "");
        prefs.commit();
    }

    public String loadReports() {
        Logger.log("CSaveData.load() count=" + prefs.getInt("count", 0) + ", data=" + prefs.getString("data", ""));
        return prefs.getString("data", "");
    }
}
