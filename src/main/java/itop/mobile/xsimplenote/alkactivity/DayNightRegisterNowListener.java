package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

/**
 * "Register now" button of the day/night login prompt.
 */
class DayNightRegisterNowListener implements View.OnClickListener {

	final DayNightModeToggleListener owner;
	private final CustomAlertDialog dialog;

	DayNightRegisterNowListener(DayNightModeToggleListener owner, CustomAlertDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}


	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity,
				AlkRegistActivity.class);
		owner.activity.startActivity(intent);
		dialog.dismiss();
	}
}
