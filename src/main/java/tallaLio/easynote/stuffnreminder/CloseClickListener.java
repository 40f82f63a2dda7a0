/*
 * Click handler that finishes the calendar activity and replaces its exit animation with the app's
 * close animation pair.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class CloseClickListener implements android.view.View.OnClickListener {
	final EasyNotePromptCalendarActivity activity;

	CloseClickListener(EasyNotePromptCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView)
	{
		activity.finish();
		// Must come right after finish() to replace the default transition.
		activity.overridePendingTransition(AppResources.Anim.closeEnter, AppResources.Anim.closeExit);
	}
}
