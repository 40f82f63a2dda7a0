/*
 * Routes clicks from the list screen's header buttons by view id. Back finishes the hosting
 * activity, reset clears the search and calendar opens the calendar. The title button does
 * nothing.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.app.Activity;
import android.view.View;

import tallaLio.easynote.stuffnreminder.AppResources;

class ListButtonListener implements View.OnClickListener {
	final EasyNotePromptListActivityView outerView;
	ListButtonListener(EasyNotePromptListActivityView ev) {
		outerView = ev;
	}
	@Override
	public void onClick(View v) {
		// The cast in this branch requires the list view's context to be an Activity.
		if(v.getId() == AppResources.ViewIds.backButton){
			((Activity)outerView.context).finish();
		}else if(v.getId() == AppResources.ViewIds.resetSearchButton){
			outerView.resetSearch();
		}else if(v.getId() == AppResources.ViewIds.calendarButton){
			outerView.openCalendar();
		}else if(v.getId() == AppResources.ViewIds.titleButton){
			
		}
	}
}
