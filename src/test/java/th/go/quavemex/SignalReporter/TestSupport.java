package th.go.quavemex.SignalReporter;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpServer;

import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import reportserver.ReportServer;

/** The app's static state reset, the report server stand-in, the phone's telephony and the wait for a send. */
class TestSupport {

    /** A report as ReportSender makes it, of asu 14 in Bangkok. */
    static final String REPORT = "[{\"version\":3,\"datetime\":\"2026-01-01 10:00:00\",\"simOp\":\"52001\",\"simOpName\":\"OpA\","
            + "\"netOp\":\"52001\",\"netOpName\":\"OpA\",\"asu\":14,\"lat\":\"13.7563\",\"lng\":\"100.5018\",\"osLevel\":35,"
            + "\"phoneBrand\":\"b\",\"phoneModel\":\"m\"}]";

    static void resetAppState() {
        AppState.lastLocation = null;
        AppState.signalCells = null;
        AppState.signalMonitor = null;
        AppState.storage = null;
    }

    /** Starts the stand-in server and points the report.server setting at it. */
    static HttpServer startServer() throws Exception {
        HttpServer server = ReportServer.start(0);
        System.setProperty("report.server", "http://127.0.0.1:" + server.getAddress().getPort());
        return server;
    }

    static ShadowTelephonyManager telephony() {
        return shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
    }

    /** A SIM and network of one operator, and a GSM reading of rssi dBm. */
    static void signal(int rssi) {
        telephony().setSimOperator("52001");
        telephony().setSimOperatorName("OpA");
        telephony().setNetworkOperator("52001");
        telephony().setNetworkOperatorName("OpA");
        telephony().setSignalStrength(SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build());
    }

    /** Runs the main looper until done holds, as the AsyncTask's reply arrives, for at most ten seconds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
