/*
 * On click, clears the account data through the setting view. While AppState.isSyncing is true it
 * shows the syncing toast instead, so this listener never clears account data during a sync.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.util.AppUtils;

class SyncCheckClickListener implements View.OnClickListener {

    final AlkSettingView settingView;

    SyncCheckClickListener(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        if (AppState.isSyncing) {
            AppUtils.showToast(settingView.context.getString(R.string.ej_is_sycing), settingView.context);
        } else {
            settingView.clearAccountData();
        }
    }
}
