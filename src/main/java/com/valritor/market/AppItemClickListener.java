/*
 * Opens AppDetailActivity for the tapped row of MainActivity's appList, passing that app and the
 * activity's commonParam as extras. A tap is dropped with a toast when no network is available,
 * and silently when the list is null or empty or the position lies past its end.
 */
package com.valritor.market;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.valritor.service.NetWorkMonitor;

import java.io.Serializable;

class AppItemClickListener implements AdapterView.OnItemClickListener {
    final MainActivity activity;

    AppItemClickListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        if (!NetWorkMonitor.isNetworkAvailable(activity)) {
            // dimen13 is passed to getString, so despite its class it must hold a string resource
            // id.
            MarketUtils.showToast(activity
                    .getString(AppResources.Dimen.dimen13), activity);
            return;
        }
        // 如果应用为空，暂不开启新界面
        if (this.activity.appList == null || this.activity.appList.isEmpty()
                || position >= this.activity.appList.size()) {
            return;
        }
        // 创建新Intent，进入应用详情界面
        Intent appDetailIntent = new Intent(this.activity,
                AppDetailActivity.class);
        // 放入被点击的应用基本数据
        appDetailIntent.putExtra("appData",
                (Serializable) this.activity.appList.get(position));
        appDetailIntent.putExtra("commonParam",
                this.activity.commonParam); // 传入公共参数
        this.activity.startActivity(appDetailIntent);
    }

}
