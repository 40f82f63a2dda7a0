/*
 * Gate in front of the personal data screen. A saved account name opens AlkPersonalDataActivity
 * directly. Otherwise a login prompt appears with login, cancel and register buttons, each handled
 * by a listener that holds this object as owner and the prompt so that it can close it.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AlkPersonalDataActivity;
import itop.mobile.xsimplenote.common.AccountInfo;

class PersonalDataClickListener implements View.OnClickListener {
    final AlkBehindView view;

    PersonalDataClickListener(AlkBehindView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AccountInfo accountInfo = new AccountInfo().loadFromPrefs(this.view.context);
        // Preferences are read again on every click, so logging in through the prompt takes effect
        // the next time this control is tapped.
        if (accountInfo.accountName == null || accountInfo.accountName.equals("")) {
            CustomAlertDialog dialog = new CustomAlertDialog(this.view.context);
            dialog.setTitle(this.view.context.getString(R.string.alk_login_tips_title));
            dialog.setMessage(this.view.context.getString(R.string.alk_login_tips_content));
            dialog.setLeftAligned();
            dialog.setOkButton(this.view.context.getString(R.string.alk_login_now), new LoginNowDialogClickListener(this, dialog));
            dialog.setCancelButton(this.view.context.getString(R.string.cancel_string), new CancelPersonalDialogClickListener(this, dialog));
            dialog.setPositiveButton(this.view.context.getString(R.string.alk_register_now), new RegisterPersonalDialogClickListener(this, dialog));
            dialog.show();
            // The early return keeps the personal data screen from opening while no account is
            // saved.
            return;
        }
        Intent intent = new Intent(this.view.context, AlkPersonalDataActivity.class);
        this.view.context.startActivity(intent);
    }
}
