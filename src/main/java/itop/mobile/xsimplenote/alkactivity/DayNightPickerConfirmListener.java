/*
 * Confirm button for the day/night time picker. It reads the hour and minute from
 * activity.timePicker, builds pendingTime from them, and writes that value to the start or end
 * time chosen by isStart. It then shows the value in the matching label and saves the settings.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;
import android.text.TextUtils;

import itop.mobile.xsimplenote.util.AppUtils;

class DayNightPickerConfirmListener implements DialogInterface.OnClickListener {

	final AlkSettingDayNightActivity activity;
	/**
	 * True when the begin time is being set, false for the end time.
	 */
	private final boolean isStart;

	DayNightPickerConfirmListener(AlkSettingDayNightActivity a, boolean isStart) {
		activity = a;
		this.isStart = isStart;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The hour and minute are each formatted with AppUtils.TWO_DIGIT_FORMAT and joined by a
		// colon.
		activity.pendingTime = (new StringBuilder(
				AppUtils.TWO_DIGIT_FORMAT.format(activity.timePicker.getCurrentHour())).append(
				":").append(
				AppUtils.TWO_DIGIT_FORMAT.format(activity.timePicker
						.getCurrentMinute()))).toString();
		if (!TextUtils.isEmpty(activity.pendingTime)) {
			// The label is updated even when settings is null; only storing and saving are
			// skipped.
			if (isStart) {
				if (null != activity.settings) {
					activity.settings.startTimer = activity.pendingTime;
				}
				activity.beginTimePart.setText(activity.pendingTime);
			} else {
				if (null != activity.settings) {
					activity.settings.endTimer = activity.pendingTime;
				}
				activity.endTimePart.setText(activity.pendingTime);
			}
			if (null != activity.settings) {
				activity.settings.saveSettings(activity.getApplicationContext());
			}
		}
	}
}
