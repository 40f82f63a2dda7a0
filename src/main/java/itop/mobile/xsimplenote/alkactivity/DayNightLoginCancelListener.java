/*
 * Cancel button of the login prompt that DayNightModeToggleListener shows. It only dismisses the
 * dialog, so automatic day/night switching stays off and nothing is saved.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DayNightLoginCancelListener implements View.OnClickListener {

	final DayNightModeToggleListener owner;
	private final CustomAlertDialog dialog;

	DayNightLoginCancelListener(DayNightModeToggleListener owner, CustomAlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
