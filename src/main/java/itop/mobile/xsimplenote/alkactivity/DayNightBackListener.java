/*
 * Closes the day/night settings screen by finishing the activity when its back control is tapped.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class DayNightBackListener implements View.OnClickListener {

	final AlkSettingDayNightActivity activity;

	DayNightBackListener(AlkSettingDayNightActivity a) {
		activity = a;
	}


	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
