/*
 * Selects day mode on the day/night screen. It resets the note background model to -1 in the
 * application's settings and saves them, then highlights the day icon over the night icon. Finally
 * it sets dayModelFlag true in the activity's own settings and saves those too.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.EJ_NoteBgData;
import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;

class DayNightDayModeListener implements View.OnClickListener {

	final AlkSettingDayNightActivity activity;

	DayNightDayModeListener(AlkSettingDayNightActivity a) {
		activity = a;
	}


	@Override
	public void onClick(View v) {
		EJ_NoteBgData bgInfo = ValritorApplication.getInstance()
				.getSettingInfo().getNoteBgData();
		// The night-mode and auto-toggle listeners write the same -1, so every mode change resets
		// the background model in the same way.
		bgInfo.setNoteBgModel(-1);
		EJ_SettingInfo settingInfo = ValritorApplication.getInstance()
				.getSettingInfo();
		if (settingInfo != null) {
			settingInfo.setNoteBgData(bgInfo);
			ValritorApplication.getInstance().saveSettings(settingInfo);
		}
		activity.dayModeIcon
				.setBackgroundResource(R.drawable.ej_setting_baitianmoshi_h);
		activity.nightModeIcon
				.setBackgroundResource(R.drawable.ej_setting_heiyemoshi);
		// If settings is null, only the icons change and no day flag is stored.
		if (null != activity.settings) {
			activity.settings.dayModelFlag = true;
			activity.settings.saveSettings(activity.getApplicationContext());
		}
	}
}
