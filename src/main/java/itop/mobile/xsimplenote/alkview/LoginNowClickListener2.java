/*
 * Log-in-now button of the login prompt dialog. It rereads the account from preferences and, only
 * while the name is still null or empty, starts AlkLoginActivity and dismisses the dialog; if a
 * login happened meanwhile, the tap does nothing and the dialog stays open.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.alkactivity.AlkLoginActivity;
import itop.mobile.xsimplenote.common.AccountInfo;

class LoginNowClickListener2 implements View.OnClickListener {
    final ChangeDataClickListener parentListener;
    private final CustomAlertDialog dialog;

    LoginNowClickListener2(ChangeDataClickListener parentListener, CustomAlertDialog dialog) {
        this.parentListener = parentListener;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View v) {
        AccountInfo info = new AccountInfo().loadFromPrefs(parentListener.accountView.context);
        if (info.accountName == null || info.accountName.length() == 0) {
            Intent intent = new Intent(parentListener.accountView.context,
                    AlkLoginActivity.class);
            parentListener.accountView.context.startActivity(intent);
            dialog.dismiss();
        }
    }
}
