/*
 * Orders date groups, each a Pair of a Date and its reminders, so that newer dates come first.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.util.Pair;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

class DateDescComparator implements Comparator {
	final EasyNotePromptGridMainView owner;

	DateDescComparator(EasyNotePromptGridMainView owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object object1, Object object2) {
		Pair<Date, List<ReminderModel>> date1 = (Pair<Date, List<ReminderModel>>) object1;
		Pair<Date, List<ReminderModel>> date2 = (Pair<Date, List<ReminderModel>>) object2;

		// Example: day 2 against day 5 returns 1, so day 5 sorts ahead; equal dates also return
		// -1.
		return date1.first.before(date2.first) ? 1 : -1;
	}
}
