/*
 * Leaves the picked time in activity.pendingTime as the formatted hourOfDay, a colon and the
 * formatted minute, without saving. DayNightTimeConfirmListener is the step that copies and saves
 * it.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import itop.mobile.xsimplenote.util.AppUtils;

class DayNightTimeSetListener implements TimePickerDialog.OnTimeSetListener {

	final AlkSettingDayNightActivity activity;

	DayNightTimeSetListener(AlkSettingDayNightActivity a) {
		activity = a;
	}


	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		int hour = view.getCurrentHour();
		int minutes = view.getCurrentMinute();
		activity.pendingTime = (new StringBuilder(
				AppUtils.TWO_DIGIT_FORMAT.format(hourOfDay)).append(":")
				.append(AppUtils.TWO_DIGIT_FORMAT.format(minute))).toString();
	}
}
