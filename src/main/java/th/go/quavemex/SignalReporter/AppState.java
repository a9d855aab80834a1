/*
 * Holds static state shared by the activities: the last location, parsed signal cells, and one
 * signal monitor and one report storage, created on demand.
 */
package th.go.quavemex.SignalReporter;

import android.app.Activity;
import android.location.Location;

import java.util.ArrayList;

import common.Logger;
import common.signal.SignalMonitor;

public class AppState {

    public static Location lastLocation = null;

    public static ArrayList signalCells = null;
    public static ArrayList historyList = null;

    //For signal capturer
    public static SignalMonitor signalMonitor = null;

    public static ReportStorage storage = null;

    /**
     * Can run repeatedly: the logger is reinitialised each time, but the monitor and storage are
     * created only while null, so existing ones are kept.
     */
    public static void initialize(Activity activity) {
        Logger.init(activity);
        if (signalMonitor == null) signalMonitor = new SignalMonitor();
        if (storage == null) storage = new ReportStorage();
    }
}
