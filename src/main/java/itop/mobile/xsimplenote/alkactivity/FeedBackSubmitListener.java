/*
 * Forwards a tap on the feedback submit control straight to the activity's sendFeedback.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class FeedBackSubmitListener implements View.OnClickListener {

	final AlkSettingFeedBackActivity activity;

	FeedBackSubmitListener(AlkSettingFeedBackActivity a) {
		activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.sendFeedback();
	}
}
