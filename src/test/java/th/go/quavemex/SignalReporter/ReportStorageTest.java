/*
 * Checks that ReportStorage keeps at most ten reports, that they are shared by every new instance,
 * and that clearReports empties the storage.
 */
package th.go.quavemex.SignalReporter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportStorageTest {

    @Test
    public void keepsTenReportsAcrossInstancesAndClears() throws Exception {
        TestSupport.resetAppState();
        // A screen is started first so the app has a current activity before any storage is made.
        Robolectric.setupActivity(MenuActivity.class);
        for (int i = 0; i < 10; i++) {
            assertTrue(new ReportStorage().saveReport("[{\"asu\":" + i + "}]"));
        }
        ReportStorage storage = new ReportStorage();
        // The eleventh save is refused with false, and the count stays at ten.
        assertFalse(storage.saveReport("[{\"asu\":10}]"));
        assertEquals(10, storage.getCount());
        // The stored reports load as one JSON array in save order; index 9 holds asu 9, so the
        // refused report is absent.
        assertEquals(9, new JSONArray(storage.loadReports()).getJSONObject(9).getInt("asu"));
        storage.clearReports();
        assertEquals(0, new ReportStorage().getCount());
        // Once cleared, the storage loads as an empty string, not as an empty array.
        assertEquals("", storage.loadReports());
    }
}
