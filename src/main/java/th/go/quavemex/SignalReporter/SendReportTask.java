package th.go.quavemex.SignalReporter;

import android.os.AsyncTask;

/**
 * Posts on the AsyncTask worker thread and hands the reply to ReportSender on the UI thread.
 */
class SendReportTask extends AsyncTask<Void, Void, String> {
    final ReportSender sender;

    SendReportTask (ReportSender s) {
        super();
        sender = s;
    }
    protected String sendInBackground(Void... arg0) {
        return sender.postReport();
    }

    protected void handleResult(String s) {
        sender.handleResponse(s);
    }

    @Override
    protected String doInBackground(Void[] params) { return sendInBackground(params); }
    @Override
    protected void onPostExecute(String result) { handleResult(result); }
}
