/*
 * On any broadcast it receives, compares the installed versionCode with newVersion in the app
 * settings. It shows the setting view's update icon only when the stored version is higher and
 * hides it otherwise.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;

class VersionChangeReceiver extends BroadcastReceiver {

    final AlkSettingView settingView;

    VersionChangeReceiver(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PackageInfo packageInfo = DeviceInfoUtil.getPackageInfo(settingView.context);
        EJ_SettingInfo info = ValritorApplication.getInstance().getSettingInfo();
        // For example, installed 12 with stored 13 shows the icon, while equal values such as 13
        // and 13 hide it.
        if (packageInfo.versionCode < info.newVersion) {
            settingView.updateSettingIcon.setVisibility(View.VISIBLE);
        } else {
            settingView.updateSettingIcon.setVisibility(View.GONE);
        }
    }
}
