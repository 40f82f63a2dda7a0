/*
 * Gate in front of the mood list. With a saved account name it opens the mood list screen. Without
 * one it builds a login prompt whose login, cancel and register buttons each receive this listener
 * as owner and the prompt itself, so they can dismiss it.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AlkMoodListActivity;
import itop.mobile.xsimplenote.common.AccountInfo;

class MoodListClickListener implements View.OnClickListener {
    final AlkBehindView view;

    MoodListClickListener(AlkBehindView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AccountInfo accountInfo = new AccountInfo().loadFromPrefs(this.view.context);
        // A null or empty name means there is no login. Account data is reloaded from preferences
        // on every click.
        if (accountInfo.accountName == null || accountInfo.accountName.equals("")) {
            CustomAlertDialog dialog = new CustomAlertDialog(this.view.context);
            dialog.setTitle(this.view.context.getString(R.string.alk_login_tips_title));
            dialog.setMessage(this.view.context.getString(R.string.alk_login_tips_content));
            dialog.setLeftAligned();
            dialog.setOkButton(this.view.context.getString(R.string.alk_login_now), new LoginMoodDialogClickListener(this, dialog));
            dialog.setCancelButton(this.view.context.getString(R.string.cancel_string), new CancelMoodDialogClickListener(this, dialog));
            dialog.setPositiveButton(this.view.context.getString(R.string.alk_register_now), new RegisterMoodDialogClickListener(this, dialog));
            dialog.show();
            // Returning here keeps the mood list closed until the user logs in and taps again.
            return;
        }
        Intent intent = new Intent(this.view.context, AlkMoodListActivity.class);
        this.view.context.startActivity(intent);
    }
}
