/*
 * Register-now button of the login prompt dialog: starts AlkRegistActivity, then dismisses the
 * dialog, without the login-state check the log-in-now button makes.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.alkactivity.AlkRegistActivity;

class RegisterNowClickListener2 implements View.OnClickListener {
    final ChangeDataClickListener parentListener;

    private final CustomAlertDialog dialog;
    RegisterNowClickListener2(ChangeDataClickListener parentListener, CustomAlertDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        Intent registIntent = new Intent(parentListener.accountView.context,
                AlkRegistActivity.class);
        parentListener.accountView.context.startActivity(registIntent);
        dialog.dismiss();
    }
}
