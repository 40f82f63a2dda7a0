/*
 * Opens AlkModifyAccountActivity when the stored account has a name; with a null or empty name it
 * instead shows a login prompt dialog and returns. The dialog's log-in-now, cancel and
 * register-now buttons get listeners holding this listener and the dialog, and each of them may
 * dismiss it.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AlkModifyAccountActivity;
import itop.mobile.xsimplenote.common.AccountInfo;

class ChangeDataClickListener implements View.OnClickListener {
    final AccountView accountView;
    ChangeDataClickListener(AccountView accountView) {
        this.accountView = accountView;
    }
    @Override
    public void onClick(View v) {
        // Reloaded on each click, so the check follows the current login state rather than the one
        // at construction.
        AccountInfo info = new AccountInfo().loadFromPrefs(accountView.context);
        if (info.accountName == null || info.accountName.equals("")) {
            final CustomAlertDialog dialog = new CustomAlertDialog(accountView.context);
            dialog.setTitle(accountView.context.getString(R.string.alk_login_tips_title));
            dialog.setMessage(accountView.context.getString(R.string.alk_login_tips_content));
            dialog.setLeftAligned();
            dialog.setOkButton(accountView.context.getString(R.string.alk_login_now), new LoginNowClickListener2(this, dialog));
            dialog.setCancelButton(accountView.context.getString(R.string.cancel_string), new LoginTipsCancelListener(this, dialog));
            dialog.setPositiveButton(accountView.context.getString(R.string.alk_register_now), new RegisterNowClickListener2(this, dialog));
            dialog.show();
            return;
        }

        Intent intent = new Intent(accountView.context, AlkModifyAccountActivity.class);
        accountView.context.startActivity(intent);
    }
}
