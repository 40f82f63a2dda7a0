/*
 * Dialog button listener bound to one reminder: a click deletes that reminder through the owner,
 * passes the owner's delete-done string to copyText, and then dismisses the dialog.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.DialogInterface;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class DeleteClickListener implements DialogInterface.OnClickListener {
	final EasyNotePromptGridMainView owner;
	private final ReminderModel model;

	DeleteClickListener(EasyNotePromptGridMainView owner, ReminderModel model) {
		this.owner = owner;
		this.model = model;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The model is fixed at construction, so each dialog needs its own listener instance.
		this.owner.deleteModel(model);
		this.owner.copyText(this.owner.context
				.getString(AppResources.StringIds.deleteDone));
		dialog.dismiss();
	}
}
