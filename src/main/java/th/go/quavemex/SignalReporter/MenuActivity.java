/*
 * Main menu screen whose buttons open the other screens, with an options-menu badge that shows how
 * many reports are stored for later. Tapping the badge asks whether to send them. A yes checks the
 * SIM, posts the stored reports together through one ReportSender in save mode, and waits for
 * onResult. Results with a code below 200 clear storage, while higher codes keep the reports for
 * another try. Each change to storage is followed by invalidateOptionsMenu, so the badge is
 * rebuilt or removed.
 */
package th.go.quavemex.SignalReporter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import common.Logger;
import common.util.DialogButtons;
import common.util.Utils;

public class MenuActivity extends Activity implements DialogInterface.OnClickListener, View.OnClickListener, ReportCallback {

    private ReportSender sender;
    private ImageButton testSignalButton;
    private ImageButton introButton;
    private ImageButton helpButton;
    private ImageButton aboutButton;
    private ImageButton creditsButton;
    private ProgressDialog progressDialog;
    private TextView unsendText;

    /**
     * Runs from onCreate after the layout is set, so the findViewById lookups succeed. AppState is
     * initialised first because later calls read its monitor and storage.
     */
    private void initViews() {
        Logger.log("Menu.init");
        // --- AppState
        AppState.initialize(this);
        // --- UI
        testSignalButton = findViewById(R.id.btnTestSignal);
        introButton = findViewById(R.id.btnIntro);
        helpButton = findViewById(R.id.btnHelp);
        aboutButton = findViewById(R.id.btnAbout);
        creditsButton = findViewById(R.id.btnCredits);
        testSignalButton.setOnClickListener(this);
        introButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        creditsButton.setOnClickListener(this);
    }

    /**
     * Sending goes ahead only with a ready SIM. An absent SIM and every other state show a dialog
     * without a click listener and leave the stored reports untouched.
     */
    private void checkSimAndReport() {
        switch (AppState.signalMonitor.telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_READY :
                Logger.log("Report: Send Saved Data");
                sendSavedData();
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                Logger.log("Report: Sim Card Absent");
                Utils.showDialog("Not found SIM card", "Please insert your SIM card and retry again.", DialogButtons.OK, null);
                break;
            default:
                Logger.log("Report: Sim Card Not Ready");
                Utils.showDialog("SIM Card not ready", "Please check your SIM card and retry again.", DialogButtons.OK, null);
        }        
    }

    /**
     * The progress dialog is kept in a field so onResult can dismiss it. The stored JSON array
     * string is posted as it is in MODE_SAVE.
     */
    private void sendSavedData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sending Data...");
        progressDialog.show();

        sender = new ReportSender(ReportSender.MODE_SAVE);
        sender.setListener(this);
        sender.sendReport(AppState.storage.loadReports());
    }

    /**
     * Codes below 200 include RESULT_OK (0) and the server rejections 101–110, so rejected reports
     * are discarded too. Codes 201–204 (database, network or unknown errors) keep them. For
     * example, code 202 shows the message and leaves the badge count unchanged.
     */
    @Override
    public void onResult(int resultCode, String result, String data, String extra) {
        progressDialog.dismiss();
        if (resultCode == ReportSender.RESULT_OK) {
            AppState.storage.clearReports();
            invalidateOptionsMenu();
            Utils.showDialog(result, data+"\n"+extra, DialogButtons.OK, null);
        } else if (resultCode < 200) {
            AppState.storage.clearReports();
            invalidateOptionsMenu();
            Utils.showDialog(result, data+"\n"+extra, DialogButtons.OK, null);
        } else {
            Utils.showDialog(result, data+"\n"+extra, DialogButtons.OK, null);
        }
    }

    /**
     * Handles the saved-data dialog: positive starts sending, neutral does nothing, and negative
     * discards the stored reports and refreshes the menu.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE: checkSimAndReport();              break;
            case DialogInterface.BUTTON_NEUTRAL:                                    break;
            case DialogInterface.BUTTON_NEGATIVE: AppState.storage.clearReports(); invalidateOptionsMenu();  break;
        }
    }

    /**
     * Maps each menu button id to the screen it opens; the test-signal button opens the map.
     */
    @Override
    public void onClick(View view) {
        Class activityClass = null;
        Log.d("NiXiE", "OnClick");
        switch (view.getId()) {
        	case R.id.btnHelp:       activityClass = HelpActivity.class;break;
        	case R.id.btnAbout:      activityClass = AboutActivity.class;break;
        	case R.id.btnCredits:    activityClass = CreditsActivity.class;break;
        	case R.id.btnIntro:      activityClass = IntroActivity.class;break;
        	case R.id.btnTestSignal: activityClass = MapActivity.class;break;
        }
        startActivity(new Intent(this, activityClass));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);
        initViews();
    }

    /**
     * The menu is inflated only when at least one report is stored, so with zero there is no
     * badge. The action view gets its own click listener because clicks on a custom action view do
     * not reach onOptionsItemSelected.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int count = AppState.storage.getCount();
        if (count > 0) {
            getMenuInflater().inflate(R.menu.menu, menu);
            MenuItem item = menu.findItem(R.id.menu_unsend);
            item.getActionView().setOnClickListener(new MenuMenuItemListener(this, item));
            unsendText = item.getActionView().findViewById(R.id.btnUnsend);
            unsendText.setText(count+"");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.menu_unsend:
                Utils.showDialog("Saved Data","You have " + AppState.storage.getCount() + " saved data.\nDo you want to report it to the server?", DialogButtons.YESNOCANCEL, this);
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * Reinitialising here recreates any AppState member that is null. Invalidating the menu
     * refreshes the badge after another screen has saved a report.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppState.initialize(this);
        invalidateOptionsMenu();
    }

}
