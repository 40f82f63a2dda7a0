/*
 * Starts an update check on every click. When the update icon is visible, it first clears the
 * new-version mark through DeviceUtils.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.util.DeviceUtils;

class UpdateCheckClickListener implements View.OnClickListener {

    final AlkSettingView settingView;

    UpdateCheckClickListener(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        if (settingView.updateSettingIcon.getVisibility() == View.VISIBLE) {
            DeviceUtils.clearNewVersionMark();
            settingView.startUpdateCheck();
        } else {
            settingView.startUpdateCheck();
        }
    }
}
