/*
 * Handles the Cancel button of the reminder-delete confirmation dialog that
 * RemindDeleteClickListener builds. It only closes the dialog, so the reminder item and its layout
 * stay as they were.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DeleteConfirmCancelListener implements View.OnClickListener {
    final RemindDeleteClickListener owner;
    private final CustomAlertDialog confirmDialog;

    DeleteConfirmCancelListener(RemindDeleteClickListener owner, CustomAlertDialog confirmDialog) {
        this.owner = owner;
        this.confirmDialog = confirmDialog;
    }

	@Override
	public void onClick(View v) {
		confirmDialog.dismiss();
	}
}
