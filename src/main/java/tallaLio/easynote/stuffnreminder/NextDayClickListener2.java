/*
 * Click handler that moves the calendar view forward one month, then rewrites the date label as
 * year-month-day from the view.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class NextDayClickListener2 implements android.view.View.OnClickListener {
	final EasyNotePromptCalendarActivity activity;

	NextDayClickListener2(EasyNotePromptCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.calendarView.showNextMonth();
		// The values are read after showNextMonth so the label shows the new page, and one is
		// added to the view's month before display.
		activity.dateText.setText(new StringBuilder()

		.append(activity.calendarView.getYear()).append("-")

		.append(activity.calendarView.getMonth() + 1).append("-")

		.append(activity.calendarView.getSelectedDay()).toString());
	}
}
