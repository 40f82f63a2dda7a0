/*
 * Login button of the prompt raised by PersonalDataClickListener. If preferences hold no account
 * name, it opens the login screen and then dismisses the prompt.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.alkactivity.AlkLoginActivity;
import itop.mobile.xsimplenote.common.AccountInfo;

class LoginNowDialogClickListener implements View.OnClickListener {
    final PersonalDataClickListener owner;
    private final CustomAlertDialog dialog;

    LoginNowDialogClickListener(PersonalDataClickListener owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        AccountInfo accountInfo = new AccountInfo().loadFromPrefs(this.owner.view.context);
        // The check repeats the gate used in PersonalDataClickListener. With an account already
        // present, neither the login screen nor the dismissal happens.
        if (accountInfo.accountName == null || accountInfo.accountName.length() == 0) {
            Intent intent = new Intent(this.owner.view.context, AlkLoginActivity.class);
            this.owner.view.context.startActivity(intent);
            this.dialog.dismiss();
        }
    }
}
