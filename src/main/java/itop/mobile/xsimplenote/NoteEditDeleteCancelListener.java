/*
 * Handles the Cancel button of the reminder-delete confirmation opened from the note editor. It
 * only dismisses the dialog, so the reminder item and its layout stay as they were.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class NoteEditDeleteCancelListener implements View.OnClickListener {
    final NoteEditDeleteClickListener owner;
    private final CustomAlertDialog confirmDialog;

    NoteEditDeleteCancelListener(NoteEditDeleteClickListener owner, CustomAlertDialog confirmDialog) {
        this.owner = owner;
        this.confirmDialog = confirmDialog;
    }

	@Override
	public void onClick(View v) {
		confirmDialog.dismiss();
	}
}
