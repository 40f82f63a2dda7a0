package com.valritor.market;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.util.List;

class MainHandler extends Handler {
	final MainActivity activity;

	MainHandler(final MainActivity act) {
		activity = act;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(final Message message) {
		// 0 ends loading: adds a fetched list (replacing the shown one when arg1 is 1), hides
		// progress, sets the retry button and refreshes the list; 1 shows the progress layout.
		switch (message.what) {
		case 0:
			List<AppData> list = (List<AppData>) message.obj;
			if (list != null && !list.isEmpty()) {
				if (message.arg1 == 1) {
					activity.appList.clear();
				}
				activity.appList.addAll(list);
			}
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
