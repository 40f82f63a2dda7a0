/*
 * Finishes AlkSettingStorageActivity when clicked; it acts exactly like
 * SettingStorageExitListener, so both controls simply close the screen.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class SettingStorageDoneListener implements View.OnClickListener {
    final AlkSettingStorageActivity activity;

    SettingStorageDoneListener(AlkSettingStorageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
