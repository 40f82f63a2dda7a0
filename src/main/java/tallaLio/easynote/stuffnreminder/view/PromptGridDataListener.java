/*
 * Receives group selections from ReminderGroupAdapter and stores the selected reminders on the
 * grid view. A click shows the header. A long click on a non-empty group opens a two-choice dialog
 * that shows the first reminder's promptTimeExt and passes the chosen action to
 * BatchActionHandler.
 */
package tallaLio.easynote.stuffnreminder.view;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.adapter.ReminderGroupAdapter;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.util.List;

class PromptGridDataListener implements ReminderGroupAdapter.GroupSelectionListener {

	final EasyNotePromptGridMainView gridView;

	PromptGridDataListener(EasyNotePromptGridMainView view) {
		this.gridView = view;
	}

	@Override public void onGroupClicked(int pos, List<ReminderModel> rds) {
		gridView.selectedModels = rds;
		if(gridView.selectedModels == null) {
			gridView.setHeaderVisible(true);
		} else {
			gridView.setHeaderVisible(true);
		}
	}

	@Override public void onGroupLongClicked(int pos, List<ReminderModel> rds) {
		gridView.selectedModels = rds;
		TwoChoiceDialog twoChoiceDialog = new TwoChoiceDialog(gridView.context, AppResources.StyleIds.dialogStyle);
		// A null or empty group still overwrites selectedModels, but no dialog opens.
		if(gridView.selectedModels != null && gridView.selectedModels.size() != 0) {
			twoChoiceDialog.setText2((rds).get(0).promptTimeExt);
			twoChoiceDialog.setListener(new BatchActionHandler(this));
			twoChoiceDialog.show();
		}
	}
}
