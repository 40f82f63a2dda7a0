/*
 * Dialog button handler for the day/night screen. It dismisses its dialog for any button index and
 * changes no settings or views.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

class DayNightDismissListener implements DialogInterface.OnClickListener {

	final AlkSettingDayNightActivity activity;

	DayNightDismissListener(AlkSettingDayNightActivity a) {
		activity = a;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
