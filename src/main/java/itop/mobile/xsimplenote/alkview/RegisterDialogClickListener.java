/*
 * Register button of the dialog raised by LockClickListener. It starts the registration screen
 * from the owner view's context and then closes the dialog. Unlike the login buttons, it does not
 * check for an existing account first.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.alkactivity.AlkRegistActivity;

class RegisterDialogClickListener implements View.OnClickListener {
    final LockClickListener owner;
    private final CustomAlertDialog dialog;

    RegisterDialogClickListener(LockClickListener owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this.owner.view.context, AlkRegistActivity.class);
        this.owner.view.context.startActivity(intent);
        this.dialog.dismiss();
    }
}
