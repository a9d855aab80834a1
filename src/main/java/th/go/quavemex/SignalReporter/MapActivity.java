/*
 * Keeps AppState.lastLocation up to date while the screen is in front, and draws the result cells
 * shared in AppState. onCreate builds the overlay and asks for location permission. Each onResume
 * refreshes AppState, starts updates from every enabled provider once permission is granted, and
 * draws a cell list it has not drawn yet. onPause removes the updates, so they run only between
 * resume and pause. Selecting the report item opens ReportActivity, and clicks on its action view
 * go to MapMenuItemListener.
 */
package th.go.quavemex.SignalReporter;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import java.util.ArrayList;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;

import common.Logger;
import common.util.DialogButtons;
import common.util.Utils;

/**
 * Test Signal map: follows the phone's location while shown, draws the cells of the last report
 * result, and starts a report from its action item.
 */
public class MapActivity extends Activity implements LocationListener {

    /**
     * Every provider in this list that is enabled gets its own update request, so both may feed
     * onLocationChanged.
     */
    private static final String[] providers = { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER };

    private GoogleMap map;
    private SignalGridOverlay gridOverlay;
    private LocationManager locationManager;
    /**
     * Compared by reference with AppState.signalCells, so any new list object is redrawn even when
     * its contents are equal, but changes made inside the same list are not.
     */
    private ArrayList drawnCells = null;

    private void initViews() {
        Logger.log("Map.init");
        AppState.initialize(this);
        map = ((MapView) findViewById(R.id.map)).getMap();
        gridOverlay = new SignalGridOverlay(map);
        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // No permission result is handled here; startLocationUpdates checks the grant on each
            // onResume, so a grant takes effect at the next resume.
            requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 0);
        }
    }

    /**
     * Location updates need the location permission, asked for in onCreate; onResume follows the
     * answer. With no provider enabled, a dialog offers the location settings instead.
     */
    private void startLocationUpdates() {
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) return;
        boolean enabled = false;
        for (String provider : providers) {
            if (locationManager.isProviderEnabled(provider)) {
                // A minimum time and distance of 0 ask for every fix; with both providers on, each
                // one's fixes overwrite lastLocation in turn.
                locationManager.requestLocationUpdates(provider, 0, 0, this);
                enabled = true;
            }
        }
        if (!enabled) {
            Utils.showDialog("Location is off", "Please turn on location and try again.", DialogButtons.OK, new LocationSettingsListener(this));
        }
    }

    /**
     * A result not drawn yet replaces the cells drawn before.
     */
    private void drawSignalGrid() {
        // A null list means no result yet, so whatever is already drawn stays.
        if (AppState.signalCells == null || AppState.signalCells == drawnCells) return;
        drawnCells = AppState.signalCells;
        // clear removes every shape on the map, not only the old cells, before the new ones are
        // added.
        map.clear();
        for (Object element : drawnCells) {
            // The list is raw, so any element that is not a SignalCell throws ClassCastException
            // here.
            SignalCell cell = (SignalCell) element;
            gridOverlay.createCellPolygon(cell.row, cell.column, cell.level);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Only stored for the other screens; the map is neither moved nor redrawn.
        AppState.lastLocation = location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.map, menu);
        MenuItem item = menu.findItem(R.id.menu_report);
        // A menu item with an action view does not route its clicks to onOptionsItemSelected, so
        // the view is given its own listener.
        item.getActionView().setOnClickListener(new MapMenuItemListener(this, item));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_report) {
            startActivity(new Intent(this, ReportActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AppState.initialize(this);
        // Runs on every resume, so a permission or location setting changed elsewhere is picked up
        // on return; onPause has already removed the earlier requests.
        startLocationUpdates();
        // A result made while this screen was paused, for example by ReportActivity, is drawn when
        // the user comes back.
        drawSignalGrid();
    }

    @Override
    protected void onPause() {
        super.onPause();
        locationManager.removeUpdates(this);
    }
}
