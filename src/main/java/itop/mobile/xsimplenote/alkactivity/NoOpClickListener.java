/*
 * Click handler for the auto-sync screen whose onClick does nothing. Attaching it makes a view
 * clickable while taps on it have no effect.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

	final AlkSettingAutoSyncActivity activity;

	NoOpClickListener(AlkSettingAutoSyncActivity a) {
		activity = a;
	}


	@Override
	public void onClick(View v) {
	}
}
