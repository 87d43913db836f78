/*
 * Builds and shows a one-button alert dialog on the given context. The OK button has no listener,
 * so tapping it only dismisses the dialog.
 */
package com.mimeren;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a simple alert with a title, a message and an OK button.
 */
public class AlertDialogManager {

    public void showAlertDialog(Context context, String title, String message, int status) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }
}
