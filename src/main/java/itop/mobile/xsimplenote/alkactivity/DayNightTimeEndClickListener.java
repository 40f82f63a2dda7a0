/*
 * Opens the time picker for the end time of the automatic switching range by calling
 * showTimePicker with false.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class DayNightTimeEndClickListener implements View.OnClickListener {

	final AlkSettingDayNightActivity activity;

	DayNightTimeEndClickListener(AlkSettingDayNightActivity a) {
		activity = a;
	}


	@Override
	public void onClick(View v) {
		activity.showTimePicker(false);
	}
}
