/*
 * Cancel button of the login prompt dialog opened by ChangeDataClickListener; it only dismisses
 * the dialog and starts no activity.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class LoginTipsCancelListener implements View.OnClickListener {
    final ChangeDataClickListener parentListener;

    private final CustomAlertDialog dialog;
    LoginTipsCancelListener(ChangeDataClickListener parentListener, CustomAlertDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
