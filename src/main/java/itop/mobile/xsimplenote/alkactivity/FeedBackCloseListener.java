/*
 * Closes the feedback screen, hiding the soft keyboard before finishing the activity.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import itop.mobile.xsimplenote.util.AppUtils;

class FeedBackCloseListener implements View.OnClickListener {

	final AlkSettingFeedBackActivity activity;

	FeedBackCloseListener(AlkSettingFeedBackActivity a) {
		activity = a;
	}


	@Override
	public void onClick(View v) {
		AppUtils.hideKeyboard(activity);
		activity.finish();
	}
}
