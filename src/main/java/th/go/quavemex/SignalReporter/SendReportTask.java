/*
 * Runs ReportSender.postReport on an AsyncTask background thread and hands the reply to
 * handleResponse on the UI thread, where listeners may update views.
 */
package th.go.quavemex.SignalReporter;

import android.os.AsyncTask;

class SendReportTask extends AsyncTask<Void, Void, String> {
    final ReportSender sender;

    SendReportTask (ReportSender s) {
        sender = s;
    }
    @Override
    protected String doInBackground(Void... params) {
        return sender.postReport();
    }

    @Override
    protected void onPostExecute(String result) {
        sender.handleResponse(result);
    }
}
