/*
 * Runnable that rewrites the calendar activity's date label from the calendar view's current year,
 * month and selected day. One is added to the view's month, so month 0 is shown as 1.
 */
package tallaLio.easynote.stuffnreminder;

class DateTextUpdater implements Runnable {
	final EasyNotePromptCalendarActivity activity;

	DateTextUpdater(EasyNotePromptCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// update the top date text (year-month-day)
		activity.dateText.setText(new StringBuilder()
				.append(activity.calendarView.getYear()).append("-")
				.append(activity.calendarView.getMonth() + 1).append("-")
				.append(activity.calendarView.getSelectedDay()).toString());
	}
}
