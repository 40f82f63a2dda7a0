/*
 * Switches the grid screen's layout according to gridMode, which this listener reads but never
 * changes. In grid mode it calls showGridView and sets the grid icon; otherwise it sets the list
 * icon and calls showListView.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

import tallaLio.easynote.stuffnreminder.AppResources;

class PromptGridToggleListener implements View.OnClickListener {

	final EasyNotePromptGridMainView gridView;

	PromptGridToggleListener(EasyNotePromptGridMainView view) {
		this.gridView = view;
	}

	@Override public void onClick(View v) {
		if(gridView.gridMode) {
			gridView.showGridView();
			gridView.sortButton.setImageResource(AppResources.DrawableIds.gridModeIcon);
		} else {
			gridView.sortButton.setImageResource(AppResources.DrawableIds.listModeIcon);
			gridView.showListView();
		}
	}
}
