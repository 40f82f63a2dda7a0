/*
 * Handles the OK button of the backup confirmation dialog. It runs NoteUtils.bakToData with the
 * setting view's context, reached through the owning listener, and then dismisses the dialog.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.data.NoteUtils;
import valritor.note.view.CustomAlertDialog;

class BackupOkClickListener implements View.OnClickListener {

    final BackupConfirmClickListener owner;
    private final CustomAlertDialog dialog;

    BackupOkClickListener(BackupConfirmClickListener owner, CustomAlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        NoteUtils.bakToData(owner.settingView.context);
        dialog.dismiss();
    }
}
