package common.util;

import android.app.AlertDialog;
import android.content.DialogInterface;

import common.Logger;

public class Utils {

    /**
     * Shows a dialog on the current activity. OK has one OK button; YESNOCANCEL has Yes (positive),
     * No (negative) and Cancel (neutral). A null listener only closes the dialog.
     */
    public static void showDialog(String title, String message, DialogButtons buttons, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(Logger.activity);
        builder.setTitle(title);
        builder.setMessage(message);
        if (buttons == DialogButtons.YESNOCANCEL) {
            builder.setPositiveButton("Yes", listener);
            builder.setNegativeButton("No", listener);
            builder.setNeutralButton("Cancel", listener);
        } else {
            builder.setPositiveButton("OK", listener);
        }
        builder.show();
    }

    /**
     * Turns a server reply into its "Status::message" text; null gives "".
     */
    public static String decodeResponse(String response) {
        return response == null ? "" : response.trim();
    }
}
