/*
 * Carries out the four choices of the reminder action dialog. Each choice uses the list view's
 * selectedModel rather than the reminder argument: edit it, confirm and delete it, show its
 * details, or open batch delete.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.Intent;

import tallaLio.easynote.stuffnreminder.EasyNotePromptEditActivity;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class ListItemDialogListener implements ReminderActionDialog.ReminderActionListener {
	final ListItemActionListener owner;
	ListItemDialogListener(ListItemActionListener o) {
		owner = o;
	}
	@Override
	public void onThirdAction(ReminderModel reminder) {
		// The detail dialog opens only when the selected task's state differs from "已完成".
		// Otherwise the choice does nothing.
		if( !owner.outerView.selectedModel.taskState.equals( "已完成" ) ) {
			Intent intent = new Intent(owner.outerView.context, EasyNotePromptDesDlg.class);
			intent.putExtra("data", owner.outerView.selectedModel);
			owner.outerView.context.startActivity(intent);			
		}
	}

	@Override
	public void onFirstAction(ReminderModel reminder) {
		// The editor receives the selected model under "data", plus a "fromBrowse" extra that
		// holds the same string as its key.
		Intent intent = new Intent(owner.outerView.context, EasyNotePromptEditActivity.class);
		intent.putExtra("data", owner.outerView.selectedModel);
		intent.putExtra("fromBrowse", "fromBrowse");
		owner.outerView.context.startActivity(intent);
	}
	
	@Override
	public void onSecondAction(ReminderModel reminder) {
		// Deletion is not immediate. confirmDelete is handed the model so that the user can
		// confirm it first.
		owner.outerView.confirmDelete(owner.outerView.selectedModel);
	}
	
	@Override
	public void onFourthAction(ReminderModel reminder) {
		owner.outerView.openBatchDelete();
	}
}
