/*
 * Finishes AlkSettingStorageActivity when clicked; it acts exactly like
 * SettingStorageDoneListener, so both controls simply close the screen.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class SettingStorageExitListener implements View.OnClickListener {
    final AlkSettingStorageActivity activity;

    SettingStorageExitListener(AlkSettingStorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
