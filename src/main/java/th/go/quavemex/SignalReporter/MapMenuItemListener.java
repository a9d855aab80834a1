/*
 * Routes a click on a menu item's action view to MapActivity.onOptionsItemSelected with the stored
 * item, so the view acts like the menu item itself.
 */
package th.go.quavemex.SignalReporter;

import android.view.MenuItem;
import android.view.View;

class MapMenuItemListener implements View.OnClickListener {
    final MapActivity mapActivity;
    final MenuItem menuItem;
    
    MapMenuItemListener(MapActivity a, MenuItem m) {
        mapActivity = a;
        menuItem = m;
    }
    @Override
    public void onClick(View v) {
        mapActivity.onOptionsItemSelected(menuItem);
    }
}
