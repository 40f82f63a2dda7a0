package com.valritor.market;

import com.valritor.service.AppDetailFetcher;

import java.util.List;

/**
 * 加载更多
 * 
 */
class LoadMoreThread extends Thread {
    final MainActivity activity;

    LoadMoreThread(final MainActivity ma) {
        this.activity = ma;
    }

    @Override
    public void run() {
        // Shares the class lock with InitialLoadThread so appends and replacements reach the UI
        // thread in the order fetched.
        synchronized (MainActivity.class) {
            if (this.activity.appService == null) {
                this.activity.appService = new AppDetailFetcher();
            }
            // Relies on the fetcher's own paging state, so it assumes an initial load has run
            // before.
            List<AppData> list = this.activity.appService.loadNextPage();

            // 判断是否还有更多数据
            if (list != null && list.size() >= 10) {
                this.activity.loaded = true;
            } else {
                this.activity.loaded = false;
            }

            if (this.activity.messageHandler != null) { // 构建UI
                // The page is appended to the shown list on the UI thread.
                this.activity.messageHandler.obtainMessage(0, 0, 0, list).sendToTarget();
            }
        }
    }
}
