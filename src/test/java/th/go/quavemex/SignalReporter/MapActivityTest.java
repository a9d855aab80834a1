/*
 * Runs MapActivity under Robolectric with the stub map and checks four things: the permission
 * request and location following, the settings offer when no provider is on, the drawing and
 * replacing of result cells, and the report action. AppState's fields are static, so each test
 * clears them first or they would carry over between tests.
 */
package th.go.quavemex.SignalReporter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.MenuItem;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.PolygonOptions;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Before
    public void setUp() {
        TestSupport.resetAppState();
    }

    @Test
    public void locationIsFollowedOnceGrantedAndLocationOffOffersTheSettings() {
        // setup() runs create, start and resume, so the permission is requested before any grant
        // exists.
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity map = controller.get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(map).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant alone does nothing; the pause and resume after it let startLocationUpdates
        // pass its permission check and register for updates.
        controller.pause().resume();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(13.75);
        LocationManager locationManager = map.getSystemService(LocationManager.class);
        shadowOf(locationManager).simulateLocation(location);
        // The simulated fix is delivered through the main looper, so the looper is idled before
        // lastLocation is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(13.75, AppState.lastLocation.getLatitude(), 0);

        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // With both providers off, this resume requests no updates and shows the Location is off
        // dialog instead.
        controller.pause().resume();
        // OK runs LocationSettingsListener, which is expected to start the system location
        // settings screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(map).getNextStartedActivity().getAction());
    }

    @Test
    public void resultCellsReplaceTheDrawnOnes() {
        // The cells are set before setup, so the first onResume draws both of them.
        AppState.signalCells = new ArrayList(Arrays.asList(new SignalCell(0, 0, 0), new SignalCell(1, 2, 5)));
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        GoogleMap map = ((MapView) controller.get().findViewById(R.id.map)).getMap();
        assertEquals(2, map.polygons.size());
        PolygonOptions first = map.polygons.get(0).options;
        PolygonOptions second = map.polygons.get(1).options;
        // Corners of cell row 0, column 0 as latitude and longitude pairs, which show a 0.0025
        // degree grid. For row 1, column 2 the first corner is 5.61 + 1 × 0.0025 = 5.6125 and
        // 97.3425 + 2 × 0.0025 = 97.3475.
        double[] corners = { 5.61, 97.3425, 5.6125, 97.3425, 5.6125, 97.345, 5.61, 97.345 };
        for (int i = 0; i < 4; i++) {
            assertEquals(corners[2 * i], first.points.get(i).latitude, 1e-9);
            assertEquals(corners[2 * i + 1], first.points.get(i).longitude, 1e-9);
        }
        assertEquals(5.6125, second.points.get(0).latitude, 1e-9);
        assertEquals(97.3475, second.points.get(0).longitude, 1e-9);
        // Level 0 and level 5 fill with different colours, both with alpha 0x59.
        assertEquals(0x59FF0000, first.fillColor);
        assertEquals(0x59000099, second.fillColor);

        AppState.signalCells = new ArrayList(Arrays.asList(new SignalCell(0, 0, -1)));
        // A new list object makes the resume redraw; a cell of level -1 is expected to add no
        // polygon, so the map is empty after clear.
        controller.pause().resume();
        assertEquals(0, map.polygons.size());
    }

    @Test
    public void reportActionOpensReportScreen() {
        MapActivity map = Robolectric.setupActivity(MapActivity.class);
        // Idling lets the options menu be created before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        MenuItem item = shadowOf(map).getOptionsMenu().findItem(R.id.menu_report);
        // Clicking the action view, rather than selecting the item, exercises MapMenuItemListener.
        item.getActionView().performClick();
        assertEquals(ReportActivity.class.getName(), shadowOf(map).getNextStartedActivity().getComponent().getClassName());
    }
}
