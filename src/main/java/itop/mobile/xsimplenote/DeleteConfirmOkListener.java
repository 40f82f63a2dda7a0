/*
 * Handles the OK button of the reminder-delete confirmation. It hides the reminder layout, deletes
 * the reminder item from the note database, clears the activity's reminder state and then closes
 * the dialog.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DeleteConfirmOkListener implements View.OnClickListener {
    final RemindDeleteClickListener owner;
    private final CustomAlertDialog confirmDialog;

    DeleteConfirmOkListener(RemindDeleteClickListener owner, CustomAlertDialog confirmDialog) {
        this.owner = owner;
        this.confirmDialog = confirmDialog;
    }

	@Override
	public void onClick(View v) {
		owner.activity.reminderLayout.setVisibility(View.GONE);
		// The delete must run before reminderItem is nulled on the next line, because it is handed
		// the item itself.
		owner.activity.noteDb.noteItem_Delete(owner.activity.reminderItem);
		owner.activity.reminderItem = null;
		owner.activity.reminderSet = false;
		confirmDialog.dismiss();
	}
}
