/*
 * Asks for confirmation before the new-note editor deletes a reminder. Each click builds a fresh
 * dialog. Its OK handler deletes the reminder and its Cancel handler only closes the dialog. Both
 * handlers hold this listener so they can reach the activity.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class RemindDeleteClickListener implements View.OnClickListener {
    final EJ_NewNoteActivity activity;

    RemindDeleteClickListener(EJ_NewNoteActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		final CustomAlertDialog confirmDialog = new CustomAlertDialog(activity);
		confirmDialog.setTitle(activity.getString(R.string.alk_confirm_delete_remind_title));
		confirmDialog.setMessage(activity.getString(R.string.alk_confirm_delete_remind));
		confirmDialog.setOkButton(activity.getString(R.string.ok_string), new DeleteConfirmOkListener(this, confirmDialog));
		confirmDialog.setCancelButton(activity.getString(R.string.cancel_string), new DeleteConfirmCancelListener(this, confirmDialog));
		confirmDialog.show();
	}
}
