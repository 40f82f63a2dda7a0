/*
 * Handles a click on the grid view's calendar button. It starts the calendar activity from the
 * view's context and applies the app's enter and exit animations to that switch.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.EasyNotePromptCalendarActivity;

class CalendarButtonListener implements View.OnClickListener {
	final EasyNotePromptGridMainView outerView;
	CalendarButtonListener(EasyNotePromptGridMainView mainView) {
		outerView = mainView;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(outerView.context, EasyNotePromptCalendarActivity.class);
		outerView.context.startActivity(intent); 
		((Activity)outerView.context).overridePendingTransition(AppResources.Anim.enterTransition, AppResources.Anim.exitTransition);
	}
}
