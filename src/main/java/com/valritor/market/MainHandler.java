package com.valritor.market;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(final MainActivity act) {
		activity = act;
	}

	@Override
	public void handleMessage(final Message message) {
		// 0 ends loading: hides progress, sets the retry button and refreshes the list; 1 shows
		// the progress layout.
		switch (message.what) {
		case 0:
			if (activity.progressLayout != null) {
				activity.progressLayout.setVisibility(View.GONE);
			}
			if (activity.loaded) {
				activity.retryButton.setVisibility(View.VISIBLE);
			} else {
				activity.retryButton.setVisibility(View.GONE);
			}
			activity.retryButton
					.setText(AppResources.Dimen.retryText);
			if (activity.appListAdapter != null) {
				activity.appListAdapter.notifyDataSetChanged();
			}
			break;
		case 1:
			if (activity.progressLayout != null) {
				activity.progressLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
}
