/*
 * Handles keys on the update-check progress dialog. The back key dismisses the dialog and returns
 * whatever the setting view's startSoftUpdate reports.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ProgressKeyListener implements DialogInterface.OnKeyListener {

    final SettingUpdateHandler handler;

    ProgressKeyListener(SettingUpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode,
                         android.view.KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            return this.handler.settingView.startSoftUpdate();
        }
        // Returning false leaves every other key to the dialog's own handling.
        return false;
    }
}
