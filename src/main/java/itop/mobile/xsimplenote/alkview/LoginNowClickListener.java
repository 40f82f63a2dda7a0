/*
 * Login button of the prompt raised by NightModeClickListener. It starts the login screen from the
 * owning view's context and closes the prompt, but only if no account name is saved yet.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.alkactivity.AlkLoginActivity;
import itop.mobile.xsimplenote.common.AccountInfo;

class LoginNowClickListener implements View.OnClickListener {
    final NightModeClickListener owner;
    private final CustomAlertDialog dialog;

    LoginNowClickListener(NightModeClickListener owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AccountInfo accountInfo = new AccountInfo().loadFromPrefs(this.owner.view.context);
        // Because preferences are checked again here, a login completed elsewhere makes this
        // button do nothing, and the prompt stays open.
        if (accountInfo.accountName == null || accountInfo.accountName.length() == 0) {
            Intent intent = new Intent(this.owner.view.context, AlkLoginActivity.class);
            this.owner.view.context.startActivity(intent);
            this.dialog.dismiss();
        }
    }
}
