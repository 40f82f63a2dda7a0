/*
 * On click, asks AlkSettingStorageActivity to highlight the edit at index 1;
 * StorageSelectZeroListener passes index 0 instead.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class StorageSelectOneListener implements View.OnClickListener {
    final AlkSettingStorageActivity activity;

    StorageSelectOneListener(AlkSettingStorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.highlightEdit(1);

    }
}
