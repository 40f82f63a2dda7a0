/*
 * Register button of SyncClickListener's sign-in prompt: it opens the registration screen and then
 * dismisses the dialog.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;
import itop.mobile.xsimplenote.alkactivity.AlkRegistActivity;

class RegisterClickListener2 implements View.OnClickListener {

    private final CustomAlertDialog dialog;
    final SyncClickListener parent;

    RegisterClickListener2(SyncClickListener syncclickListener, CustomAlertDialog customalertdialog) {
        parent = syncclickListener;
        dialog = customalertdialog;
    }

    @Override
    public void onClick(View v) {
        // Unlike the login button, this one makes no account check first, so registration opens
        // even when an account is stored.
        Intent intent = new Intent(parent.view.context, AlkRegistActivity.class);
        parent.view.context.startActivity(intent);

        dialog.dismiss();
    }
}
