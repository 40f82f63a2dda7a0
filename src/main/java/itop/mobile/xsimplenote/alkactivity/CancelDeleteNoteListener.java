/*
 * Cancel button handler for the reminder delete confirmation; it only dismisses the dialog,
 * leaving the reminder and the parent listener untouched.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class CancelDeleteNoteListener implements View.OnClickListener {

    private final CustomAlertDialog dialog;
    final DeleteNoteClickListener parent;

    CancelDeleteNoteListener(DeleteNoteClickListener parent, CustomAlertDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
