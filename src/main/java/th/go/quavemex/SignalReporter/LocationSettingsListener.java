/*
 * Dialog click handler that opens the system location settings screen from the map activity,
 * whichever dialog button was pressed.
 */
package th.go.quavemex.SignalReporter;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class LocationSettingsListener implements DialogInterface.OnClickListener {
    final MapActivity mapActivity;
    
    LocationSettingsListener(MapActivity a) {
        mapActivity = a;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        mapActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
