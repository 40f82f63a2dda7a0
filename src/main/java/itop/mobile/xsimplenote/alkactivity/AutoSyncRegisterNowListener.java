/*
 * "Register now" button of the auto-sync login prompt. It opens AlkRegistActivity from the owning
 * settings screen and then dismisses the prompt, without checking the account.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

class AutoSyncRegisterNowListener implements View.OnClickListener {

	final AutoSyncToggleListener owner;
	private final CustomAlertDialog dialog;

	AutoSyncRegisterNowListener(AutoSyncToggleListener owner, CustomAlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity,
				AlkRegistActivity.class);
		// The activity is reached through owner, so this listener depends on the
		// AutoSyncToggleListener that created it.
		owner.activity.startActivity(intent);
		dialog.dismiss();
	}
}
