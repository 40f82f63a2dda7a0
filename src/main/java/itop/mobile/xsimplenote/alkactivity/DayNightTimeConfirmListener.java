/*
 * Confirm button for the time dialog. Instead of reading a picker, it uses pendingTime, which the
 * time-set listeners left on the activity. It copies that value into the start or end time and
 * label according to isStart and saves the settings. It then starts DayNightChangeService with the
 * current autoFlag, whether or not a time was stored.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import itop.mobile.xsimplenote.service.DayNightChangeService;

class DayNightTimeConfirmListener implements DialogInterface.OnClickListener {

	final AlkSettingDayNightActivity activity;
	private final boolean isStart;

	DayNightTimeConfirmListener(AlkSettingDayNightActivity a, boolean isStart) {
		activity = a;
		this.isStart = isStart;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// A null or empty pendingTime skips the store and save, but the service below is still
		// started.
		if (!TextUtils.isEmpty(activity.pendingTime)) {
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

		Intent intent = new Intent(activity.getApplicationContext(),
				DayNightChangeService.class);
		// settings is read here without a null test, so it must be set before this dialog is
		// confirmed.
		intent.putExtra("day_night_change_flag", activity.settings.autoFlag);
		activity.startService(intent);
	}
}
