/*
 * Shows a light-themed alert dialog with a fixed title, the caller's message and one OK button
 * whose clicks go to the given listener, and displays it at once.
 */
package com.android.dialer.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {

    public void showAlertDialog(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        alertDialog.setTitle("PINme");
        alertDialog.setMessage(message);
        alertDialog.setPositiveButton("OK", listener);
        alertDialog.show();
    }
}
