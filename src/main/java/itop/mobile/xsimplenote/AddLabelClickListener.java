/*
 * Handles the add-label button on the label manager screen. Account data is reloaded from
 * preferences on every click. With no account name it opens a three-button login prompt, and each
 * button's listener gets this listener and the dialog. With an account it first collapses any open
 * popup operations, then asks the activity for the create-label dialog.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.common.AccountInfo;

class AddLabelClickListener implements View.OnClickListener {
    final EJ_LabelManagerActivity activity;

    AddLabelClickListener(EJ_LabelManagerActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onClick(View arg0) {
	
	AccountInfo accountInfo = new AccountInfo().loadFromPrefs(activity);
	// A null name and an empty name are both treated as logged out.
	if (accountInfo.accountName == null || accountInfo.accountName.equals("")) {
		final CustomAlertDialog dialog = new CustomAlertDialog(activity);
		dialog.setTitle(activity.getString(R.string.alk_login_tips_title));
		dialog.setMessage(activity.getString(R.string.alk_login_tips_content));
		dialog.setLeftAligned();
		dialog.setOkButton(activity.getString(R.string.alk_login_now), new LabelManagerLoginListener(this, 
			dialog));
		dialog.setCancelButton(activity.getString(R.string.cancel_string),
			new LabelManagerLoginCancelListener(this, dialog));
		dialog.setPositiveButton(activity.getString(R.string.alk_register_now),
			new LabelManagerRegisterListener(this, dialog));
		dialog.show();
	} else {
		// popupView may be null; its open operations are closed before the new dialog appears.
		if (activity.popupView != null) {
			if (activity.popupView.isOperationVisible()) {
				activity.popupView.setNormalState();
			}
		}
		activity.showCreateLabelDialog();
	}
	
    }
}
