/*
 * Login button of the sign-in prompt from LockClickListener: it reads the stored account again
 * and, only if the user is still signed out, opens the login screen and dismisses the dialog.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;
import itop.mobile.xsimplenote.alkactivity.AlkLoginActivity;
import itop.mobile.xsimplenote.common.AccountInfo;

class LoginDialogClickListener implements View.OnClickListener {

    private final CustomAlertDialog dialog;
    final LockClickListener parent;

    LoginDialogClickListener(LockClickListener lockclickListener, CustomAlertDialog customalertdialog) {
        parent = lockclickListener;
        dialog = customalertdialog;
    }

    @Override
    public void onClick(View v) {
        AccountInfo accountInfo = new AccountInfo().loadFromPrefs(parent.view.context);
        // If an account name is present by the time of the click, nothing happens and the dialog
        // stays open.
        if ((accountInfo.accountName == null) || (accountInfo.accountName.length() == 0)) {
            Intent intent = new Intent(parent.view.context, AlkLoginActivity.class);
            parent.view.context.startActivity(intent);

            dialog.dismiss();
        }
    }
}
