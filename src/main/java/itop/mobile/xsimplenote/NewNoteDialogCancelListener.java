/*
 * Cancel button for a dialog in the note editor; a click dismisses the dialog and leaves the note
 * activity running.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class NewNoteDialogCancelListener
        implements View.OnClickListener {
    final EJ_NewNoteActivity activity;
    private final CustomAlertDialog dialog;

    NewNoteDialogCancelListener(EJ_NewNoteActivity act, CustomAlertDialog cad) {
        activity = act;
        dialog = cad;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }

}
