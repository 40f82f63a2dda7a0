/*
 * Handles messages for AppDetailActivity on the thread whose Looper it is built on: message 0
 * makes the activity bind its detailData, and any other what value is ignored.
 */
package com.valritor.market;

import android.os.Handler;
import android.os.Message;

/**
 * 处理应用详情页面的handler
 * 
 */
class AppDetailHandler extends Handler {
    final AppDetailActivity activity;

    /**
     * 构造函数
     * 
     * @param aActivity
     *            当前所在的Activity
     */
    AppDetailHandler(final AppDetailActivity aActivity) {
        super();
        this.activity = aActivity;
    }

    @Override
    public void handleMessage(final Message msg) {
        switch (msg.what) {
        // 显示应用详细信息
        case 0:
            this.activity.bindDetail(this.activity.detailData);
            break;

        default:
            break;
        }
    }
}
