/*
 * Orders reminders by task state first, then by type, then by time. When the two states are the
 * two literals compared below, the first literal sorts after the second; otherwise the lower
 * taskType comes first. Within the same type, type 1 compares easyNoteTime as epoch milliseconds
 * with later times first, and other types parse promptTimeExt with the owner's dateTimeFormat.
 */
package tallaLio.easynote.stuffnreminder.view;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.text.ParseException;
import java.util.Comparator;
import java.util.Date;

class ReminderComparator implements Comparator {
	final EasyNotePromptGridMainView owner;

	ReminderComparator(EasyNotePromptGridMainView owner) {
		this.owner = owner;
	}

	@Override
	public int compare(Object ob1, Object ob2) {
		int flag = 1;
		Date now = new Date();
		ReminderModel m1 = (ReminderModel) ob1;
		ReminderModel m2 = (ReminderModel) ob2;
		// Only these two exact state strings decide the order here; any other pair falls through
		// to the type comparison.
		if (m1.taskState.equals("\u5df2\u5b8c\u6210")
				&& m2.taskState.equals("\u672a\u5b8c\u6210")) {
			flag = 1;
		} else if (m1.taskState.equals("\u672a\u5b8c\u6210")
				&& m2.taskState
						.equals("\u5df2\u5b8c\u6210")) {
			flag = -1;
		} else if (m1.taskType == m2.taskType) {
			if (m1.taskType == 1) {
				// Example: times 2000 and 1000 make d1 after d2, so the result is -1 and the later
				// one comes first. parseLong throws NumberFormatException on non-numeric text.
				Date d1 = new Date(Long.parseLong(m1.easyNoteTime));
				Date d2 = new Date(Long.parseLong(m2.easyNoteTime));
				if (d1.before(d2)) {
					flag = 1;
				} else if (d1.after(d2)) {
					flag = -1;
				} else {
					flag = 0;
				}

			} else {

				try {
					Date d1 = this.owner.dateTimeFormat
							.parse(m1.promptTimeExt);
					Date d2 = this.owner.dateTimeFormat
							.parse(m2.promptTimeExt);

					// Closer to now sorts first.
					long l1 = Math.abs(d1.getTime() - now.getTime());
					long l2 = Math.abs(d2.getTime() - now.getTime());
					if (l1 > l2) {
						flag = 1;
					} else if (l1 == l2) {
						flag = 0;
					} else {
						flag = -1;
					}

				} catch (ParseException e) {
					// An unparseable prompt time makes the pair equal rather than failing the
					// sort.
					flag = 0;
				}
			}
		} else if (m1.taskType > m2.taskType) {
			flag = 1;
		} else if (m1.taskType == m2.taskType) {
			flag = 0;
		} else {
			flag = -1;
		}

		return flag;
	}
}
