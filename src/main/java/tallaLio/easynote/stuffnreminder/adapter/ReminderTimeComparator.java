/*
 * Orders ReminderModel objects by promptTimeExt parsed as "yyyy-MM-dd HH:mm", earliest first.
 * ReminderListAdapter2.getView passes it to Collections.sort for each cell's reminders.
 */
package tallaLio.easynote.stuffnreminder.adapter;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * 提醒时间排序
 */
class ReminderTimeComparator implements Comparator {

	final ReminderListAdapter2 adapter;

	ReminderTimeComparator(ReminderListAdapter2 adapter){
		this.adapter = adapter;
	}

	@Override
	public int compare(Object obj1, Object obj2) {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		ReminderModel model1 = (ReminderModel) obj1;
		ReminderModel model2 = (ReminderModel) obj2;

		Date modelDate1 = null;
		Date modelDate2 = null;
			try {
				modelDate1 = simpleDateFormat.parse(model1.promptTimeExt);
				modelDate2 = simpleDateFormat.parse(model2.promptTimeExt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		

		// Returns 1, -1 or 0 for an ascending order. Reminders in the same minute compare equal,
		// so the stable Collections.sort keeps their previous order.
		if (modelDate1.after(modelDate2)) {
			return 1;
		} else if (modelDate1.before(modelDate2)) {
			return -1;
		} else {
			return 0;
		}
	}
}
