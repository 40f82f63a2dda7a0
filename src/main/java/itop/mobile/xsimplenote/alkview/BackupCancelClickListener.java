/*
 * Handles the cancel button of the backup confirmation dialog built by BackupConfirmClickListener.
 * It only dismisses that dialog, so no backup runs.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class BackupCancelClickListener implements View.OnClickListener {

    final BackupConfirmClickListener owner;
    private final CustomAlertDialog dialog;

    BackupCancelClickListener(BackupConfirmClickListener owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
