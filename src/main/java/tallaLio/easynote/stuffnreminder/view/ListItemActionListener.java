/*
 * Receives click and long-click events from the day adapter's rows and records the chosen reminder
 * in the list view's selectedModel. A long click on a non-null item opens a ReminderActionDialog,
 * whose choices go to a ListItemDialogListener built around this object. A plain click opens the
 * editor.
 */
package tallaLio.easynote.stuffnreminder.view;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.adapter.ReminderDayAdapter;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;

class ListItemActionListener implements ReminderDayAdapter.ReminderDayActionListener {
	final EasyNotePromptListActivityView outerView;
	ListItemActionListener(EasyNotePromptListActivityView listAct) {
		outerView = listAct;
	}
	@Override
	public void onItemLongClicked(int position, ReminderModel item){
		// The row position goes into pendingCount. listOffset is 0 when there is no item, and
		// otherwise the item's index in dataList, which is -1 if the item is not there.
		outerView.pendingCount = position;
		outerView.selectedModel =item;
		if( outerView.selectedModel == null ) {
			outerView.listOffset = 0;
		} else {
			outerView.listOffset = outerView.dataList.indexOf(item);
			// The action dialog is shown only for a non-null item, so its listener can rely on
			// selectedModel being set.
			ReminderActionDialog operMenu = new ReminderActionDialog( outerView.context, AppResources.StyleIds.actionDialogTheme );
			operMenu.setReminder(outerView.selectedModel);
			operMenu.setListener(new ListItemDialogListener(this));
			operMenu.show();
		}
	}
	@Override
	public void onItemClicked(int position, ReminderModel item){
		outerView.selectedModel = item;
		if( outerView.selectedModel == null ) {
			outerView.openEditor(false);
		} else {
			outerView.openEditor(true);
		}
	}
}
