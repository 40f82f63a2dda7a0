/*
 * Closes the auto-sync settings screen by finishing the activity when its back control is tapped.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class AutoSyncBackListener implements View.OnClickListener {

	final AlkSettingAutoSyncActivity activity;

	AutoSyncBackListener(AlkSettingAutoSyncActivity a) {
		activity = a;
	}


	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
