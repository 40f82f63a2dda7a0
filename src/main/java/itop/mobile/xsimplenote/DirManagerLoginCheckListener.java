/*
 * Requires a login before a directory can be created. Account data is reloaded from preferences on
 * each click. A missing or empty account name shows a login-or-register dialog whose three
 * listeners get this listener and the dialog. Otherwise any selected row showing its operations is
 * reset, then the create-directory dialog opens.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.common.AccountInfo;

class DirManagerLoginCheckListener implements View.OnClickListener {
    final EJ_DirManagerActivity activity;

    DirManagerLoginCheckListener(EJ_DirManagerActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View v) {
        AccountInfo accountInfo = new AccountInfo().loadFromPrefs(activity);

        if (accountInfo.accountName == null || accountInfo.accountName.equals("")) {
        	final CustomAlertDialog dialog = new CustomAlertDialog(activity);
            dialog.setTitle(activity.getString(R.string.alk_login_tips_title));
            dialog.setMessage(activity.getString(R.string.alk_login_tips_content));
            dialog.setLeftAligned();
            // The ok button leads to login, cancel only closes, and the positive button leads to
            // registration.
            dialog.setOkButton(activity.getString(R.string.alk_login_now), new LoginDialogLoginListener(this, dialog));
            dialog.setCancelButton(activity.getString(R.string.cancel_string), new LoginDialogCancelListener(this, dialog));
            dialog.setPositiveButton(activity.getString(R.string.alk_register_now), new LoginDialogRegisterListener(this, dialog));
            dialog.show();
        } else {
            // selectedView is null until a row has been tapped, so it is checked first.
            if (activity.selectedView != null) {
                if (activity.selectedView.isOperationVisible()) {
                    activity.selectedView.setNormalState();
                }
            }
            activity.showCreateDirDialog();
        }
        
    }
}
