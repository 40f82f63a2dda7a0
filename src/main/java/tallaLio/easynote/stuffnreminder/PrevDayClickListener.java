/*
 * Click handler that moves the calendar view back one month, then rewrites the date label as
 * year-month-day from the view.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class PrevDayClickListener implements android.view.View.OnClickListener {
	final EasyNotePromptCalendarActivity activity;

	PrevDayClickListener(EasyNotePromptCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.calendarView.showPreviousMonth();
		// The values are read after showPreviousMonth so the label shows the new page, and one is
		// added to the view's month before display.
		activity.dateText.setText(new StringBuilder()

		.append(activity.calendarView.getYear()).append("-")

		.append(activity.calendarView.getMonth() + 1).append("-")

		.append(activity.calendarView.getSelectedDay()).toString());

	}
}
