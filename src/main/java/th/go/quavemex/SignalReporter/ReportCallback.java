/*
 * Receives a send result: the status code, a headline, a message and a follow-up hint.
 */
package th.go.quavemex.SignalReporter;

public interface ReportCallback {
    void onResult(int resultCode, String result, String data, String extra);
}
