/*
 * Handles the positive button of a delete confirmation dialog. It removes the reminder captured at
 * construction from the list view, shows the deleted toast, and then closes the dialog.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.DialogInterface;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final EasyNotePromptListActivityView outerView;
	private final ReminderModel reminder;
	DeleteConfirmListener(EasyNotePromptListActivityView mv, ReminderModel item) {
		outerView = mv;
		reminder = item;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		outerView.removeModel(reminder);
		outerView.showToast( outerView.context.getString(AppResources.StringIds.deletedToast) );
		dialog.dismiss();
	}
}
