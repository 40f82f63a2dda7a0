/*
 * Cancel button of the logout confirmation dialog: dismisses the dialog and leaves the account and
 * the menu popup untouched.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class LogOutCancelListener implements View.OnClickListener {
    final LogOutClickListener parentListener;

    private final CustomAlertDialog dialog;
    LogOutCancelListener(LogOutClickListener parentListener, CustomAlertDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
