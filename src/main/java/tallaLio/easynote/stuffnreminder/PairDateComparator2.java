/*
 * Comparator for pairs of a date and its reminders, used to order date groups. Only the pair's
 * first element, the date, is compared; the reminder lists play no part.
 */
package tallaLio.easynote.stuffnreminder;

import android.util.Pair;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

class PairDateComparator2 implements Comparator {
	final EasyNotePromptCalendarActivity activity;

	PairDateComparator2(EasyNotePromptCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object p0, Object p1) {
		System.out.println("compare");
		// The raw Comparator gives Object arguments, so both are cast unchecked; elements of
		// another type fail with ClassCastException.
		Pair<Date, List<ReminderModel>> pair0 = (Pair<Date, List<ReminderModel>>) p0;

		Pair<Date, List<ReminderModel>> pair1 = (Pair<Date, List<ReminderModel>>) p1;

		// Equal dates return 0; later dates sort first.
		return pair1.first.compareTo(pair0.first);
	}

}
