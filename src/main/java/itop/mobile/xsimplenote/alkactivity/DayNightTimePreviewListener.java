/*
 * Builds a time string in activity.pendingTime from the hourOfDay and minute passed to the
 * callback. Each is formatted with AppUtils.TWO_DIGIT_FORMAT and joined by a colon; nothing is
 * saved until DayNightTimeConfirmListener copies the value.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import itop.mobile.xsimplenote.util.AppUtils;

class DayNightTimePreviewListener implements TimePickerDialog.OnTimeSetListener {

	final AlkSettingDayNightActivity activity;

	DayNightTimePreviewListener(AlkSettingDayNightActivity a) {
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
