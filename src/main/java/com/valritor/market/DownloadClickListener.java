package com.valritor.market;

import android.view.View;

import com.valritor.service.NetWorkMonitor;

import itop.mobile.xsimplenote.R;

/**
 * Download button of the app detail screen: asks the market for the download address of the app
 * shown and starts the download, unless one is running or there is no network.
 */
class DownloadClickListener implements View.OnClickListener {
    final AppDetailActivity activity;

    DownloadClickListener(AppDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A tap while a download runs, or before the app data is known, does nothing.
        if (activity.downloading || activity.appData == null || activity.appData.productId == null) {
            return;
        }
        if (!NetWorkMonitor.isNetworkAvailable(activity)) {
            MarketUtils.showToast(activity.getString(R.string.message01), activity);
            return;
        }
        // The id is read now, so the request stays tied to the app shown at the tap, even if
        // appData changes while the thread runs.
        final long productId = activity.appData.productId;
        // The address is fetched from the server, so off the UI thread.
        new Thread() {
            @Override
            public void run() {
                activity.fetchDownloadUrl(productId);
            }
        }.start();
    }
}
