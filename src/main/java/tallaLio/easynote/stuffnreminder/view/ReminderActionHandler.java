/*
 * Handles taps on reminder items from ReminderDayAdapter by storing the tapped model on the owner
 * as currentModel. A tap calls openReadOrEdit with true, or with false when the model is null. A
 * long press records the position and, for a non-null model, finds that model's index in gridData
 * and shows an action dialog whose choices go to a ReminderDialogHandler.
 */
package tallaLio.easynote.stuffnreminder.view;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.adapter.ReminderDayAdapter;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class ReminderActionHandler implements
		ReminderDayAdapter.ReminderDayActionListener {
	final EasyNotePromptGridMainView owner;

	ReminderActionHandler(EasyNotePromptGridMainView promptDayActionListener) {
		this.owner = promptDayActionListener;
	}

	@Override
	public void onItemLongClicked(int position, ReminderModel model) {
		this.owner.lastIndex = position;

		this.owner.currentModel = model;

		if (this.owner.currentModel == null) {
			this.owner.selectedIndex = 0;
		} else {
			// indexOf returns -1 when gridData does not contain this model.
			this.owner.selectedIndex = this.owner.gridData
					.indexOf(model);

			ReminderActionDialog messageDialog = new ReminderActionDialog(
					this.owner.context,
					AppResources.StyleIds.actionDialogTheme);

			messageDialog.setReminder(this.owner.currentModel);
			messageDialog.setListener(new ReminderDialogHandler(
					this));
			messageDialog.show();
		}

	}

	@Override
	public void onItemClicked(int position, ReminderModel model) {

		this.owner.currentModel = model;
		if (this.owner.currentModel == null) {
			this.owner.openReadOrEdit(false);
		} else {
			this.owner.openReadOrEdit(true);
		}

	}
}
