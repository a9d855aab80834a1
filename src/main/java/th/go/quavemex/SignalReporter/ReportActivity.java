/*
 * Runs one signal test: once the SIM is ready, it waits for the first reading from the shared
 * SignalMonitor, shows operator, level and strength, then posts the reading through a ReportSender
 * in report mode. The server's reply arrives in onResult. onResult shows the status, turns grid
 * data into AppState.signalCells on success, and stores the report for later when the code is 200
 * or higher. The monitor is started in onResume and stopped in onPause, and the listener is
 * dropped after the first reading and on destroy.
 */
package th.go.quavemex.SignalReporter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import common.Logger;
import common.signal.SignalListener;
import common.signal.SignalMonitor;
import common.util.DialogButtons;
import common.util.Utils;

public class ReportActivity extends Activity implements SignalListener, DialogInterface.OnClickListener, View.OnClickListener, ReportCallback {

    /**
     * Indexed by SignalMonitor.signalLevel, so the level must be 0–5; the Thai names and the icons
     * below use the same indexes.
     */
    public static final String[] signalNamesEn = {
        "No Signal",
        "Poor Signal",
        "Medium Signal",
        "Good Signal",
        "Excellent Signal",
        "Excessive Signal"
    };
    public static final String[] signalNamesTh = {
        "ไม่มีสัญญาณ",
        "สัญญาณอ่อน",
        "สัญญาณแรงปานกลาง",
        "สัญญาณดี",
        "สัญญาณดีมาก",
        "สัญญาณแรงเกิน\nข้อกำหนดของ กสทช."
    };
    public static final int[] signalIcons = {
        R.drawable.signal_level_0,
        R.drawable.signal_level_1,
        R.drawable.signal_level_2,
        R.drawable.signal_level_3,
        R.drawable.signal_level_4,
        R.drawable.signal_level_5
    };

    private ReportSender sender;
    private Button doneButton;
    private TextView operatorText;
    private TextView signalEngText;
    private TextView signalThaiText;
    private ImageView signalImage;
    private TextView dbmText;
    private TextView statusText;
    private TextView statusDetail;
    private TextView statusExtra;
    private ProgressBar progressBar;
    
    /**
     * With an absent or unready SIM no sender or listener is set, so no report is sent. This
     * activity is the dialog's listener, so any button closes the screen.
     */
    private void initReport() {
        Logger.log("Report.init");
        AppState.initialize(this);
        initViews();
        Logger.log("Report: N.curLoc: " + ((AppState.lastLocation == null) ? "null" : AppState.lastLocation.getLatitude() + ", " + AppState.lastLocation.getLongitude()));

        switch (AppState.signalMonitor.telephonyManager.getSimState()) {
            case TelephonyManager.SIM_STATE_READY :
                sender = new ReportSender(ReportSender.MODE_REPORT);
                sender.setListener(this);
                AppState.signalMonitor.setListener(this);
                break;
            case TelephonyManager.SIM_STATE_ABSENT:
                Logger.log("Report: Sim Card Absent");
                Utils.showDialog("Not found SIM card", "Please insert your SIM card and retry again.", DialogButtons.OK, this);
                break;
            default:
                Logger.log("Report: Sim Card Not Ready");
                Utils.showDialog("SIM Card not ready", "Please check your SIM card and retry again.", DialogButtons.OK, this);
        }        
    }

    /**
     * The server data is a JSON array of [row, column, level] arrays. Each call replaces
     * AppState.signalCells. On a parse error, rows read before the error remain in the list.
     */
    private void parseSignalData(String data) {
        AppState.signalCells = new ArrayList();
        try {
            JSONArray rows = new JSONArray(data);
            for (int j = 0; j<rows.length(); j++) {
                JSONArray row = rows.getJSONArray(j);
                // Example: the row [12, 40, 3] becomes a cell at grid row 12, column 40 with level
                // 3. A row with fewer than three entries makes getInt throw JSONException.
                AppState.signalCells.add(new SignalCell(row.getInt(0), row.getInt(1), row.getInt(2)));
            }
        } catch (JSONException e) {
            Utils.showDialog("Error Parsing Data","Can't parse data from the server",DialogButtons.OK,null);
        }
    }

    /**
     * Empties the two detail lines before any result arrives; a click on the done button closes
     * the activity.
     */
    private void initViews() {
        // --- UI
        operatorText = findViewById(R.id.txtOperator);
        signalImage = findViewById(R.id.imgSignal);
        dbmText = findViewById(R.id.txtDbm);
        signalEngText = findViewById(R.id.txtSignalStringEng);
        signalThaiText = findViewById(R.id.txtSignalStringThai);
        statusText = findViewById(R.id.txtStatus);
        statusDetail = findViewById(R.id.txtStatus2);
        statusExtra = findViewById(R.id.txtStatus3);
        progressBar = findViewById(R.id.progressBar);
        doneButton = findViewById(R.id.btnDone);
        statusDetail.setText("");
        statusExtra.setText("");
        doneButton.setOnClickListener(this);
    }

    /**
     * Success (0) clears the detail lines and parses the reply data as grid cells. Codes below 200
     * are server rejections and are shown without saving. Codes 200 and above save the last sent
     * payload through ReportStorage, which returns false once ten reports are stored. Every branch
     * hides the progress bar and shows the done button.
     */
    @Override
    public void onResult(int resultCode, String result, String data, String extra) {
        if (resultCode == ReportSender.RESULT_OK) {
            statusText.setText(result);
            statusDetail.setText("");
            statusExtra.setText("");
            parseSignalData(data);
            
        } else if (resultCode < 200) {
            statusText.setText(result);
            statusDetail.setText("(Error Code: "+resultCode+")\n"+data+"\n"+extra);
            statusExtra.setText("");
            
        } else {
            boolean status = sender.saveReport();
            statusText.setText(result);
            statusDetail.setText("(Error Code: "+resultCode+")\n"+data+"\n"+extra);
            statusExtra.setText(status ? "Your test result was saved,\nSo you can send it later." : "Can't save your test result,\nYour saved data has reached maximum limit");
        }
        progressBar.setVisibility(View.GONE);
        doneButton.setVisibility(View.VISIBLE);
    }


    //--- Signal listener ---
    @Override
    public void onSignalStrength(SignalMonitor monitor) {
        Logger.log("Report.onSignalStrength:"+
            "\nSim Operator="+AppState.signalMonitor.simOperatorName+" ("+AppState.signalMonitor.simOperator+")"+
            "\nNetwork Operator="+AppState.signalMonitor.networkOperatorName+" ("+AppState.signalMonitor.networkOperator+")"+
            "\nSignal Level="+AppState.signalMonitor.signalLevel+" (asu="+AppState.signalMonitor.asu+", dBm="+AppState.signalMonitor.dbm+")");
        // Only the first reading is used: removing the listener here means later readings neither
        // update the screen nor send again.
        AppState.signalMonitor.setListener(null);
        
        //Update signal info
        if (!AppState.signalMonitor.simOperatorName.isEmpty() && !AppState.signalMonitor.simOperatorName.equals(AppState.signalMonitor.networkOperatorName)) {
            // Shown when the SIM operator name is non-empty and differs from the network operator
            // name; otherwise only the network name is shown.
            operatorText.setText("Operator: " + AppState.signalMonitor.networkOperatorName + " (" + AppState.signalMonitor.simOperatorName + ")");            
        } else {
            operatorText.setText("Operator: " + AppState.signalMonitor.networkOperatorName);
        }
        // signalLevel indexes all three six-entry arrays, so a level outside 0–5 would throw here.
        signalImage.setImageResource(signalIcons[AppState.signalMonitor.signalLevel]);
        dbmText.setText(AppState.signalMonitor.displayAsu + " asu  (" + AppState.signalMonitor.displayDbm + " dBm)");
        signalEngText.setText(signalNamesEn[AppState.signalMonitor.signalLevel]);
        signalThaiText.setText(signalNamesTh[AppState.signalMonitor.signalLevel]);
        // The report is built from the monitor fields just shown plus AppState.lastLocation and is
        // sent in the background; onResult follows.
        sender.sendReport(sender.generateReport());
    }


    /**
     * Closes the SIM dialog and then the activity, whichever button was pressed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        finish();
    }

    @Override
    public void onClick(View view) {
        finish();
    }

    //--- Activity state ---
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        initReport();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report, menu);
        return true;
    }

    /**
     * Starting here and stopping in onPause ties readings to the visible screen. initialize comes
     * first because signalMonitor is used right after.
     */
    @Override
    protected void onResume() {
        super.onResume();
        AppState.initialize(this);
        AppState.signalMonitor.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppState.signalMonitor.stop();
    }

    /**
     * Drops the listener so the shared monitor no longer calls into this finished activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppState.signalMonitor.setListener(null);
    }
}
