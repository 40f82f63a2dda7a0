/*
 * Sorts reminders by their finishTime strings, earliest first, parsing each one with the pattern
 * yyyy-MM-dd HH:mm.
 */
package tallaLio.easynote.stuffnreminder.view;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;

class FinishTimeComparator implements Comparator {
	final EasyNotePromptGridMainView owner;

	FinishTimeComparator(EasyNotePromptGridMainView owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object ob1, Object ob2) {
		int flag = 1;
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		ReminderModel m1 = (ReminderModel) ob1;
		ReminderModel m2 = (ReminderModel) ob2;
		try {
			// Example: 09:30 against 10:00 on the same day returns -1, so 09:30 sorts first.
			if (df.parse(m1.finishTime).after(df.parse(m2.finishTime))) {
				flag = 1;
			} else if (df.parse(m1.finishTime).before(df.parse(m2.finishTime))) {
				flag = -1;
			} else {
				flag = 0;
			}
		} catch (ParseException e) {

			e.printStackTrace();
			// If either string fails to parse, the pair compares as equal instead of the sort
			// failing.
			flag = 0;
		}
		return flag;
	}
}
