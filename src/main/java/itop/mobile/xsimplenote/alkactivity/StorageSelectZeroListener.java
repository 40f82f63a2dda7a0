/*
 * On click, asks AlkSettingStorageActivity to highlight the edit at index 0;
 * StorageSelectOneListener passes index 1 instead.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class StorageSelectZeroListener implements View.OnClickListener {
    final AlkSettingStorageActivity activity;

    StorageSelectZeroListener(AlkSettingStorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.highlightEdit(0);

    }
}
