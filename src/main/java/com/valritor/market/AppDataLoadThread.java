package com.valritor.market;

import com.valritor.service.AppDetailFetcher;

/**
 * Loads the details of the app the detail screen shows, then has AppDetailHandler bind them
 * (message 0).
 */
class AppDataLoadThread extends Thread {
    final AppDetailActivity activity;

    AppDataLoadThread(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.appData == null || activity.appData.productId == null) {
            return;
        }
        // This runs off the UI thread. detailData is set before message 0 is sent, so the handler
        // finds it.
        AppDetailData data = new AppDetailFetcher().getAppDetail(activity.appData.productId,
                activity.commonParam);
        // When the fetch returns null, no message is sent and the screen keeps its current state.
        if (data != null) {
            activity.detailData = data;
            activity.messageHandler.sendEmptyMessage(0);
        }
    }
}
