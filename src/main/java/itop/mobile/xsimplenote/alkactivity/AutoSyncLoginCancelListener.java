/*
 * Cancel button of the login prompt that AutoSyncToggleListener shows. It only dismisses the
 * dialog, so auto sync stays off and nothing is saved.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class AutoSyncLoginCancelListener implements View.OnClickListener {

	final AutoSyncToggleListener owner;
	private final CustomAlertDialog dialog;

	AutoSyncLoginCancelListener(AutoSyncToggleListener owner, CustomAlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
