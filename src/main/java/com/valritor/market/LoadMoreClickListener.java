/*
 * Calls reloadApps only while loaded is true, which the load threads set after a fetch of 10 or
 * more apps.
 */
package com.valritor.market;

import android.view.View;

/**
 * 点击加载更多
 * 
 */
class LoadMoreClickListener implements View.OnClickListener {
    final MainActivity activity;

    LoadMoreClickListener(final MainActivity ma) {
        this.activity = ma;
    }

    @Override
    public void onClick(View arg0) {
        if (this.activity.loaded) {
            this.activity.reloadApps();
        }
    }
}
