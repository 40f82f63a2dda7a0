/*
 * On click, delegates to AlkSettingView.shareApp. It holds no state beyond that view.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class SettingRefreshClickListener implements View.OnClickListener {

    final AlkSettingView settingView;

    SettingRefreshClickListener(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        settingView.shareApp();
    }
}
