/*
 * Forwards a click on the saved-reports badge view to MenuActivity.onOptionsItemSelected with the
 * stored menu item, which opens the send dialog.
 */
package th.go.quavemex.SignalReporter;

import android.view.MenuItem;
import android.view.View;

class MenuMenuItemListener implements View.OnClickListener {
    final MenuActivity menuActivity;
    final MenuItem menuItem;
    
    MenuMenuItemListener(MenuActivity a, MenuItem m) {
        menuActivity = a;
        menuItem = m;
    }
    @Override
    public void onClick(View v) {
        menuActivity.onOptionsItemSelected(menuItem);
    }
}
