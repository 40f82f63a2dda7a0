/*
 * Dialog button handler for the day/night screen. It dismisses the dialog it belongs to, whatever
 * button index is passed, and changes no setting.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

class DayNightCancelListener implements DialogInterface.OnClickListener {

	final AlkSettingDayNightActivity activity;

	DayNightCancelListener(AlkSettingDayNightActivity a) {
		activity = a;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
