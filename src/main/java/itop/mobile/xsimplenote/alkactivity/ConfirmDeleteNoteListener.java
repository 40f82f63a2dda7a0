/*
 * OK button handler for the reminder delete confirmation built by DeleteNoteClickListener; it
 * works on the note editor reached through that parent.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class ConfirmDeleteNoteListener implements View.OnClickListener {

    private final CustomAlertDialog dialog;
    final DeleteNoteClickListener parent;

    ConfirmDeleteNoteListener(DeleteNoteClickListener parent, CustomAlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        parent.activity.reminderLayout.setVisibility(View.GONE);
        // The row is deleted before remindItem is cleared, since the delete call needs the item.
        parent.activity.noteDb.noteItem_Delete(parent.activity.remindItem);
        parent.activity.remindItem = null;
        parent.activity.remindChanged = false;
        dialog.dismiss();
    }
}
