/*
 * Asks for confirmation before the note editor deletes a reminder. The OK and Cancel handlers each
 * receive this listener and the dialog. Through this listener they reach the activity, and each
 * can dismiss the same dialog.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class NoteEditDeleteClickListener implements View.OnClickListener {
    final EJ_NoteEditActivity activity;
	NoteEditDeleteClickListener(EJ_NoteEditActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		// A new dialog is built on every click, and nothing is deleted until its OK button is
		// pressed.
		final CustomAlertDialog confirmDialog = new CustomAlertDialog(activity);
		confirmDialog.setTitle(activity.getString(R.string.alk_confirm_delete_remind_title));
		confirmDialog.setMessage(activity.getString(R.string.alk_confirm_delete_remind));
		confirmDialog.setOkButton(activity.getString(R.string.ok_string), new NoteEditDeleteOkListener(this, confirmDialog));
		confirmDialog.setCancelButton(activity.getString(R.string.cancel_string), new NoteEditDeleteCancelListener(this, confirmDialog));
		confirmDialog.show();
	}
}
