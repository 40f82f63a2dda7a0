/*
 * Opens the storage selection dialog on click unless a sync is running. The user's choice is
 * handled by StorageSelectListener.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.util.AppUtils;

class StorageClickListener implements View.OnClickListener {

    final AlkSettingView settingView;

    StorageClickListener(AlkSettingView settingView) {
        this.settingView = settingView;
    }

    @Override
    public void onClick(View v) {
        // While AppState.isSyncing is true, the click only shows the syncing toast and returns, so
        // the storage dialog cannot open mid-sync.
        if (AppState.isSyncing) {
            AppUtils.showToast(settingView.context.getString(R.string.ej_is_sycing), settingView.context);
            return;
        }

        StorageDialog2 dialog = new StorageDialog2(settingView.context, R.style.NoTitleDlg);
        dialog.setListener(new StorageSelectListener(this));
        dialog.show();
    }
}
