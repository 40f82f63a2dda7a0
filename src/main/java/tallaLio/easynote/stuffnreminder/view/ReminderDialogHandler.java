/*
 * Receives the four choices of the reminder action dialog and acts on the owner's currentModel,
 * reached through the parent handler, not on the reminder argument. The first choice opens the
 * edit screen with the model and a fromBrowse extra, the second asks the owner to confirm
 * deletion, the third opens EasyNotePromptDesDlg, and the fourth opens batch delete.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.Intent;

import tallaLio.easynote.stuffnreminder.EasyNotePromptEditActivity;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class ReminderDialogHandler implements ReminderActionDialog.ReminderActionListener {
	final ReminderActionHandler parent;

	ReminderDialogHandler(ReminderActionHandler reminderActionHandler) {
		this.parent = reminderActionHandler;
	}

	@Override
	public void onThirdAction(ReminderModel reminder) {

		// The third action does nothing when the model's state equals the literal compared here.
		if (!this.parent.owner.currentModel.taskState
				.equals("\u5df2\u5b8c\u6210")) {
			Intent intent = new Intent(this.parent.owner.context,
					EasyNotePromptDesDlg.class);
			intent.putExtra("data",
					this.parent.owner.currentModel);
			this.parent.owner.context.startActivity(intent);
		}

	}

	@Override
	public void onFirstAction(ReminderModel reminder) {
		Intent intent = new Intent(this.parent.owner.context,
				EasyNotePromptEditActivity.class);
		intent.putExtra("data", this.parent.owner.currentModel);
		intent.putExtra("fromBrowse", "fromBrowse");

		this.parent.owner.context.startActivity(intent);
	}

	@Override
	public void onSecondAction(ReminderModel reminder) {
		this.parent.owner.confirmDelete(this.parent.owner.currentModel);
	}

	@Override
	public void onFourthAction(ReminderModel reminder) {
		this.parent.owner.openBatchDelete();
	}
}
