/*
 * Confirms reminder deletion in the note editor. It hides the reminder layout and deletes the
 * reminder item from the database. It then clears remindItem, resets remindChanged to false and
 * closes the dialog.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class NoteEditDeleteOkListener implements View.OnClickListener {
    final NoteEditDeleteClickListener owner;
    private final CustomAlertDialog confirmDialog;

    NoteEditDeleteOkListener(NoteEditDeleteClickListener owner, CustomAlertDialog confirmDialog) {
        this.owner = owner;
        this.confirmDialog = confirmDialog;
    }

	@Override
	public void onClick(View v) {
		owner.activity.reminderLayout.setVisibility(View.GONE);
		// The delete uses remindItem before it is cleared.
		owner.activity.noteDB.noteItem_Delete(owner.activity.remindItem);
		owner.activity.remindItem = null;
		owner.activity.remindChanged = false;
		confirmDialog.dismiss();
	}
}
