/*
 * Drives ReportActivity under Robolectric against a local report server. A GSM reading should be
 * shown, sent and turned into a result cell. Each reply text should map to an error code, rejected
 * and unsent reports should be handled, and SIM states should close the screen. The level
 * thresholds are checked through the shared signal monitor. Each test resets AppState, marks the
 * SIM ready and starts a fresh server that is stopped afterwards.
 */
package th.go.quavemex.SignalReporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        TestSupport.resetAppState();
        // A ready SIM lets ReportActivity start its reading; the SIM test overrides this state.
        TestSupport.telephony().setSimState(TelephonyManager.SIM_STATE_READY);
        server = TestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String text(ReportActivity report, int id) {
        return ((TextView) report.findViewById(id)).getText().toString();
    }

    /** Starts the screen, gives it a reading of rssi dBm and waits for the outcome. */
    private static ReportActivity report(int rssi) throws Exception {
        ReportActivity report = Robolectric.setupActivity(ReportActivity.class);
        TestSupport.signal(rssi);
        // btnDone becomes visible only once the outcome is shown, so it marks the end of the send.
        TestSupport.idleUntil(() -> report.findViewById(R.id.btnDone).getVisibility() == View.VISIBLE);
        return report;
    }

    @Test
    public void readingIsShownSentAndItsCellKept() throws Exception {
        AppState.lastLocation = new Location("gps");
        AppState.lastLocation.setLatitude(13.7563);
        AppState.lastLocation.setLongitude(100.5018);
        // rssi -85 gives asu (-85 + 113) / 2 = 14, and 2 × 14 - 113 gives back -85 dBm; 14 lies in
        // 12–30, so the level is 4.
        ReportActivity report = report(-85);
        assertEquals("Operator: OpA", text(report, R.id.txtOperator));
        assertEquals("14 asu  (-85 dBm)", text(report, R.id.txtDbm));
        assertEquals("Excellent Signal", text(report, R.id.txtSignalStringEng));
        assertEquals(ReportActivity.signalNamesTh[4], text(report, R.id.txtSignalStringThai));
        assertEquals(R.drawable.signal_level_4, shadowOf(((ImageView) report.findViewById(R.id.imgSignal)).getDrawable()).getCreatedFromResId());
        assertEquals("Send Data Successfully!", text(report, R.id.txtStatus));
        SignalCell cell = (SignalCell) AppState.signalCells.get(0);
        // On the 0.0025 degree grid from 5.61, 97.3425, latitude 13.7563 gives row floor(8.1463 /
        // 0.0025) = 3258 and longitude 100.5018 gives column floor(3.1593 / 0.0025) = 1263.
        assertEquals("3258 1263 4", cell.row + " " + cell.column + " " + cell.level);
    }

    @Test
    public void responseCodes() {
        List<String> results = new ArrayList<String>();
        ReportSender sender = new ReportSender(ReportSender.MODE_REPORT);
        // Only the code, result and data are recorded; the fourth argument is ignored.
        sender.setListener((code, result, data, extra) -> results.add(code + " " + result + " " + data));
        sender.handleResponse("Fail::No Location Data");
        sender.handleResponse("Fail::Server Busy");
        sender.handleResponse("Error::Send Data Error");
        sender.handleResponse("<html>");
        // Expected: No Location Data gives 108, other Fail replies give 204, Error replies give
        // 203, and a reply without a status gives 204 Can't Connect to Server.
        assertEquals("[108 Error Sending Data! No Location Data., 204 Error Sending Data! Server Busy., 203 Error Sending Data! Send Data Error., "
                + "204 Error Sending Data! Can't Connect to Server.]", results.toString());
    }

    @Test
    public void rejectedReportIsNotSavedAndUnsentOnesAreSavedUpToTen() throws Exception {
        // With AppState.lastLocation still null, the report comes back as code 108, and it is
        // neither drawn nor saved.
        ReportActivity rejected = report(-85);
        assertEquals("(Error Code: 108)\nNo Location Data.\nPlease try again.", text(rejected, R.id.txtStatus2));
        assertNull(AppState.signalCells);
        assertEquals(0, AppState.storage.getCount());

        // With no active network, HttpPoster returns its No Internet Connection error, which is
        // shown as code 202, and the report is saved.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        ReportActivity unsent = report(-85);
        assertTrue(text(unsent, R.id.txtStatus2).startsWith("(Error Code: 202)"));
        assertTrue(text(unsent, R.id.txtStatus3).startsWith("Your test result was saved"));
        // Nine more saved reports make ten, the limit, so the next unsent report is refused and
        // the count stays at 10.
        for (int i = 1; i < 10; i++) AppState.storage.saveReport(TestSupport.REPORT);
        assertTrue(text(report(-85), R.id.txtStatus3).endsWith("maximum limit"));
        assertEquals(10, AppState.storage.getCount());
    }

    @Test
    public void simAbsentOrNotReadyClosesTheScreen() {
        int[] states = { TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_PIN_REQUIRED };
        // These titles pair with states by index; PIN_REQUIRED counts as not ready.
        String[] titles = { "Not found SIM card", "SIM Card not ready" };
        for (int i = 0; i < states.length; i++) {
            TestSupport.telephony().setSimState(states[i]);
            ReportActivity report = Robolectric.setupActivity(ReportActivity.class);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(titles[i], shadowOf(dialog).getTitle());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(report.isFinishing());
        }
    }

    @Test
    public void signalLevelsFollowTheGsmThresholds() {
        // Starting a screen fills AppState.signalMonitor, which the reset left null.
        Robolectric.setupActivity(MenuActivity.class);
        AppState.signalMonitor.start();
        // rssi = 2 x asu - 113; -120 is out of range, an unknown reading (asu 99)
        int[] rssi = { -109, -107, -105, -103, -99, -97, -91, -89, -53, -51, -120 };
        // Each pair of readings straddles one threshold: -109 is asu 2, level 0; -107 is asu 3,
        // level 1; -103 is asu 5, level 2; -97 is asu 8, level 3; -89 is asu 12, level 4; -51 is
        // asu 31, level 5.
        int[] levels = { 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 0 };
        for (int i = 0; i < rssi.length; i++) {
            TestSupport.signal(rssi[i]);
            assertEquals("rssi " + rssi[i], levels[i], AppState.signalMonitor.signalLevel);
        }
        assertEquals(99, AppState.signalMonitor.asu);
        // The unknown asu 99 is displayed as 0 asu, so 2 × 0 - 113 = -113 dBm.
        assertEquals("0 -113", AppState.signalMonitor.displayAsu + " " + AppState.signalMonitor.displayDbm);
    }
}
