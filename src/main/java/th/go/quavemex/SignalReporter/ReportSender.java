/*
 * Sends one JSON payload of signal reports to the report server and turns the reply into a numeric
 * result for a ReportCallback. A caller sets the listener and then calls sendReport, which keeps
 * the payload in a field and starts a SendReportTask. The task posts the payload off the UI thread
 * and passes the reply back to handleResponse on the UI thread. generateReport builds a
 * one-element payload from the shared monitor and location, and saveReport hands the last sent
 * payload to ReportStorage. The mode is posted alongside the data: MODE_REPORT for a live test and
 * MODE_SAVE for stored reports.
 */
package th.go.quavemex.SignalReporter;

import android.os.Build;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import common.Logger;
import common.http.HttpPoster;
import common.util.Utils;

public class ReportSender {

    public static final int MODE_REPORT = 0;
    public static final int MODE_SAVE = 1;
    
    /**
     * Success code. Otherwise handleResponse yields 101–110 or 201–204, and callers treat codes
     * below 200 differently from higher ones.
     */
    public static final int RESULT_OK = 0;

    /**
     * The payload last passed to sendReport, read by postReport on the background thread and by
     * saveReport afterwards.
     */
    private String data;
    private int mode = MODE_REPORT;
    private ReportCallback listener;
    
    public ReportSender(int m) {
        mode = m;
    }
    
    /**
     * Posts three form fields: a fixed app name, the mode as a decimal string, and the payload. It
     * returns whatever HttpPoster.post returns.
     */
    private String postData(String data) {
        List<NameValuePair> items = new ArrayList<NameValuePair>(1);
        items.add(new BasicNameValuePair("app","NBTCSignalReporter"));
        items.add(new BasicNameValuePair("mode",mode+""));
        items.add(new BasicNameValuePair("data",data));
        Logger.log("CReport.postData: "+items.toString());
        return new HttpPoster().post("https://reports.example/report.php", items);
    }

    final String postReport() {
        return postData(data);
    }

    /**
     * The decoded reply is split on "::" into a status and a message. Codes: 101–110 are server
     * rejections, 201 is a database error, 202–203 are send errors, and 204 is any other status or
     * message.
     */
    final void handleResponse(String input) {
        String result = "", msg = "", msg2 = "";
        int resultCode = 204;
        String[] msgCode = Utils.decodeResponse(input).split("::");
        // Example: "Fail::Invalid Version" splits into ["Fail", "Invalid Version"], giving code
        // 107, the message "Invalid Version." and the upgrade hint.
        if (msgCode[0].equals("Success")) {
            resultCode = RESULT_OK;
            result = "Send Data Successfully!";
            msg = msgCode[1];
        } else if (msgCode[0].equals("Fail")) {
            result = "Error Sending Data!";
            msg = msgCode[1];
            if (msg.equals("Invalid Signature")) {
                resultCode = 101;
                msg2 = "Please try again.";
            } else if (msg.equals("Invalid Mode")) {
                resultCode = 102;
                msg2 = "Please try again.";
            } else if (msg.equals("No Data")) {
                resultCode = 103;
                msg2 = "Please try again.";
            } else if (msg.equals("Data Error")) {
                resultCode = 104;
                msg2 = "Please try again.";
            } else if (msg.equals("Invalid Data")) {
                resultCode = 105;
                msg2 = "Please try again.";
            } else if (msg.equals("Incompleted Data")) {
                resultCode = 106;
                msg2 = "Please try again.";
            } else if (msg.equals("Invalid Version")) {
                resultCode = 107;
                msg2 = "Please upgrade your app to the latest version.";
            } else if (msg.equals("No Location Data")) {
                resultCode = 108;
                msg2 = "Please try again.";
            } else if (msg.equals("Data from Outside Thailand")) {
                resultCode = 109;
                msg2 = "Please try again later when your location is inside Thailand.";
            } else if (msg.equals("No Signal Data")) {
                resultCode = 110;
                msg2 = "Please try again.";
            } else if (msg.equals("Database Error")) {
                resultCode = 201;
                msg2 = "Please contact Signal Reporter Administrator.";
            }
            // The period is added after matching, so the comparisons use the bare server text.
            msg += ".";
        } else if (msgCode[0].equals("Error")) {
            result = "Error Sending Data!";
            msg = msgCode[1];
            if (msg.equals("No Internet Connection"))  {
                resultCode = 202;
                msg2 = "Please connect to the Internet and try again.";
            } else if (msg.equals("Send Data Error")) {
                resultCode = 203;
                msg2 = "Please try again later.\nIf this problem still persist please contact Administrator.";
            }
            msg += ".";
        } else {
            resultCode = 204;
            result = "Error Sending Data!";
            msg = "Can't Connect to Server.";
            msg2 = "Please contact Signal Reporter Administrator.";
        }
        Logger.log("CReport.receiveData(): resultCode=" + resultCode + ", result=" + result + ", data=" + msg);
        // The listener must be set before sending; it receives the code, headline, message and
        // hint chosen above.
        listener.onResult(resultCode, result, msg, msg2);
    }

    /**
     * Builds a version-3 JSON array holding one object with the time, SIM and network operators,
     * asu, location and device details. Latitude and longitude are strings, both "0.0" when no
     * location is known. Returns an empty string if building fails.
     */
    public String generateReport() {
        Time currentTime = new Time();
        currentTime.setToNow();
        JSONObject data = new JSONObject();
        try {
            //Version 3 format
            data.put("version", 3);
            data.put("datetime", currentTime.format("%Y-%m-%d %T"));
            data.put("simOp", AppState.signalMonitor.simOperator);
            data.put("simOpName", AppState.signalMonitor.simOperatorName);
            data.put("netOp", AppState.signalMonitor.networkOperator);
            data.put("netOpName", AppState.signalMonitor.networkOperatorName);
            data.put("asu", AppState.signalMonitor.asu);
            data.put("lat", "" + (AppState.lastLocation == null ? 0d : AppState.lastLocation.getLatitude()));
            data.put("lng", "" + (AppState.lastLocation == null ? 0d : AppState.lastLocation.getLongitude()));
            data.put("osLevel", Build.VERSION.SDK_INT);
            data.put("phoneBrand", Build.BRAND);
            data.put("phoneModel", Build.MODEL);
        } catch (JSONException e) {
            Logger.log("CReport.genReport: Error JSON");
            return "";
        }
        JSONArray array = new JSONArray();
        array.put(data);
        String payload = array.toString();
        Logger.log("CReport.genReport: " + payload);
        return payload;
    }

    /**
     * Stores the payload before starting the task, so a later saveReport saves exactly what was
     * sent. Each call starts a new task.
     */
    public void sendReport(String d) {
        data = d;
        (new SendReportTask(this)).execute();
    }
    
    public void setListener(ReportCallback l) {
        listener = l;
    }
    
    /**
     * Returns ReportStorage's answer, which is false when the storage limit is reached.
     */
    public boolean saveReport() {
        return AppState.storage.saveReport(data);
    }
}
