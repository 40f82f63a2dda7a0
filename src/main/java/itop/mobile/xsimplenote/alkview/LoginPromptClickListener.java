/*
 * Handles a tap on an account entry: with a stored account name it opens the change-password
 * screen, otherwise it shows a three-button prompt offering log in, cancel and register. The
 * prompt's button listeners receive this object and the dialog, and reach the Context through its
 * owner field.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AlkModifyPasswordActivity;
import itop.mobile.xsimplenote.common.AccountInfo;
import valritor.note.view.CustomAlertDialog;

class LoginPromptClickListener implements View.OnClickListener
{
    final AccountView owner;

    LoginPromptClickListener(AccountView accountview)
    {
        owner = accountview;
        
        
    }

    @Override
    public void onClick(View v) {

        // Read from preferences again on each click, so a login completed since the last tap is
        // seen.
        final AccountInfo info = new AccountInfo().loadFromPrefs(owner.context);
        if (info.accountName != null && ! info.accountName.equals(""))
        {
            Intent intent = new Intent(owner.context, AlkModifyPasswordActivity.class);
            owner.context.startActivity(intent);
        }

        else
        {
            final CustomAlertDialog dlg = new CustomAlertDialog(owner.context);
            dlg.setTitle(owner.context.getString(R.string.alk_login_tips_title));
            dlg.setMessage(owner.context.getString(R.string.alk_login_tips_content));
            dlg.setLeftAligned();
            // Each button listener receives the same dlg so it can close this prompt itself.
            dlg.setOkButton(owner.context.getString(R.string.alk_login_now), new LoginNowClickListener3(this, dlg));
            dlg.setCancelButton(owner.context.getString(R.string.cancel_string), new CancelClickListener3(this, dlg));
            dlg.setPositiveButton(owner.context.getString(R.string.alk_register_now), new RegisterNowClickListener3(this, dlg));
            dlg.show();
        }
    }
}
