/*
 * Stand-in for the HSP platform, a sign-in and billing service with its servers; not a rebuild of it.
 * Shows the platform's dialogs on the HSP host activity and keeps its one progress dialog.
 */
package com.ixrorio.hsp.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;

public class DialogManager {
    private static ProgressDialog sProgressDialog;

    public static void showAlertDialogWithOkCancelButton(String message,
            String okText, DialogInterface.OnClickListener okListener,
            String cancelText, DialogInterface.OnClickListener cancelListener,
            DialogInterface.OnCancelListener onCancelListener) {
        new AlertDialog.Builder(ResourceUtil.getActivity())
                .setMessage(message)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .setOnCancelListener(onCancelListener)
                .show();
    }

    public static void showProgressDialog(Activity activity, String message) {
        closeProgressDialog();
        if (activity == null) {
            return;
        }
        sProgressDialog = ProgressDialog.show(activity, null, message);
    }

    public static void closeProgressDialog() {
        if (sProgressDialog != null) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }
}
