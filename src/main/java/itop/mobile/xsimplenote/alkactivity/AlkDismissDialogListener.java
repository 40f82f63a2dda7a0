/*
 * Dismisses the CustomAlertDialog it was built with. AlkOfflineWarningClickListener attaches it to
 * the warning's OK button, so tapping that button only closes the warning and the login activity
 * stays open.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class AlkDismissDialogListener implements android.view.View.OnClickListener {

    public void onClick(View view) {
        dialog.dismiss();
    }

    AlkDismissDialogListener(AlkOfflineWarningClickListener alkofflinewarningclicklistener, CustomAlertDialog customalertdialog) {
        owner = alkofflinewarningclicklistener;
        dialog = customalertdialog;
    }

    final AlkOfflineWarningClickListener owner;
    private final CustomAlertDialog dialog;
}
