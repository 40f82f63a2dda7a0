package com.valritor.market;

import com.valritor.service.AppDetailFetcher;
import com.valritor.service.BasicSearchModel;

import java.util.List;

/**
 * 初始加载线程
 * 
 */
class InitialLoadThread extends Thread {
    final MainActivity activity;

    InitialLoadThread(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void run() {
        // Locks on the class so this thread and LoadMoreThread never use appService at the same
        // time, and hand their lists to the UI thread in the order fetched.
        synchronized (MainActivity.class) {
            List<AppData> list = null;
            if (this.activity.appList == null
                    || this.activity.appList.isEmpty()) { // 本地数据为空
                // 显示等待对话框
                if (this.activity.messageHandler != null) {
                    // Message 1 shows the waiting dialog, sent only when there is no local data to
                    // show.
                    this.activity.messageHandler.sendEmptyMessage(1);
                }
            }
            if (this.activity.appService == null) { // 第一次加载
                this.activity.appService = new AppDetailFetcher();
            }
            BasicSearchModel model = new BasicSearchModel();
            model.setIsPaging(true);
            model.setFirstResult(0);
            // Asks for the first page of 10, matching the full-page check below.
            model.setMaxResults(10);
            list = this.activity.appService.searchApps(model, this.activity.commonParam); // 获取服务器数据
            if (list != null && !list.isEmpty()) {  // 服务器数据不为空时替换本地数据
                System.out.println("mCommonParamStr = " + this.activity.commonParam);
                // 取消列表
                MarketUtils.addAppListToCancel(list);
            }

            // 判断是否还有更多数据
            if (list != null && list.size() >= 10) {
                this.activity.loaded = true;
            } else {
                this.activity.loaded = false;
            }
            if (this.activity.messageHandler != null) { // 构建UI
                // Message 0 rebuilds the UI even when the fetch returned nothing; with arg1 1 it
                // first replaces the shown list by the fetched one, on the UI thread.
                this.activity.messageHandler.obtainMessage(0, 1, 0, list).sendToTarget();
            }

        }

    }
}
