/*
 * Handles a tap on the "any network" sync choice. While auto sync is on, it marks this option's
 * icon as chosen, clears the Wi-Fi-only icon and stores syncType 1 through the application's
 * settings.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;

class AnyNetSyncListener implements View.OnClickListener {

	final AlkSettingAutoSyncActivity activity;

	AnyNetSyncListener(AlkSettingAutoSyncActivity a) {
		activity = a;
	}


	@Override
	public void onClick(View v) {
		// When auto sync is off the tap is ignored, so the network choice can only change while
		// the switch is on.
		if (activity.autoSyncEnabled) {
			activity.findViewById(R.id.any_net_icon).setBackgroundResource(
					R.drawable.ej_setting_danxuan_h);
			activity.findViewById(R.id.wifi_only_icon).setBackgroundResource(
					R.drawable.ej_setting_danxuan);
			activity.settingInfo = ValritorApplication.getInstance()
					.getSettingInfo();
			// Value 1 pairs with the 0 that WifiOnlySyncListener writes; settingInfo is fetched
			// from the application just before this write, so the object changed is the one handed
			// to saveSettings.
			activity.settingInfo.syncType = 1;
			ValritorApplication.getInstance().saveSettings(
					activity.settingInfo);
		}
	}
}
