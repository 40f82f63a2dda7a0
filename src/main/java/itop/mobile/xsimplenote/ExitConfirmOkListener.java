/*
 * Handles the OK button of the note editor's exit confirmation. It closes the dialog and then
 * finishes the editor without saving anything itself.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class ExitConfirmOkListener implements View.OnClickListener {
    final EJ_NoteEditActivity activity;
    private final CustomAlertDialog confirmDialog;

    ExitConfirmOkListener(EJ_NoteEditActivity activity, CustomAlertDialog confirmDialog) {
        this.activity = activity;
        this.confirmDialog = confirmDialog;
    }

	@Override
	public void onClick(View v) {
		// The dialog is dismissed first so it does not outlive the activity window it is attached
		// to.
		confirmDialog.dismiss();
		activity.finish();
	}
}
