/*
 * On click, delegates to AlkSettingView.openMarket. It holds no state beyond that view.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class SettingActionClickListener implements View.OnClickListener {

    final AlkSettingView settingView;

    SettingActionClickListener(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        settingView.openMarket();
    }
}
