/*
 * Opens the time picker for the start time of the automatic switching range by calling
 * showTimePicker with true.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class DayNightTimeStartClickListener implements View.OnClickListener {

	final AlkSettingDayNightActivity activity;

	DayNightTimeStartClickListener(AlkSettingDayNightActivity a) {
		activity = a;
	}


	@Override
	public void onClick(View v) {
		activity.showTimePicker(true);
	}
}
