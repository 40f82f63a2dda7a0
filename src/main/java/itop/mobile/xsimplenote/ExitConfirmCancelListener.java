/*
 * Handles the Cancel button of the note editor's exit confirmation. It dismisses the dialog and
 * leaves the editor activity running.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class ExitConfirmCancelListener implements View.OnClickListener {
    final EJ_NoteEditActivity activity;
    private final CustomAlertDialog confirmDialog;

    ExitConfirmCancelListener(EJ_NoteEditActivity activity, CustomAlertDialog confirmDialog) {
        this.activity = activity;
        this.confirmDialog = confirmDialog;
    }

	@Override
	public void onClick(View v) {
		confirmDialog.dismiss();
	}
}
