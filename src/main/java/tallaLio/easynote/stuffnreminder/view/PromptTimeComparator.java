/*
 * Comparator over ReminderModel objects. It parses each promptTimeExt text into a Date and
 * compares the two results, printing a stack trace for each text that fails to parse.
 */
package tallaLio.easynote.stuffnreminder.view;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Sorts by promptTimeExt in "yyyy-MM-dd HH:mm" format, earliest first. Equal times return 0, and
 * unparsable text sorts last.
 */
class PromptTimeComparator implements Comparator {
	final EasyNotePromptListActivityView outerView;
	PromptTimeComparator(EasyNotePromptListActivityView pv) {
		outerView = pv;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		// A fresh formatter is built on each call, so nothing is shared between comparisons. Both
		// texts are parsed again every time.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		ReminderModel lm = (ReminderModel)lhs; 
		ReminderModel rm = (ReminderModel)rhs; 

		  Date ld = null;
		  Date rd = null;
		  
		try {
			   ld = dateFormat.parse(lm.promptTimeExt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		try {
			   rd = dateFormat.parse(rm.promptTimeExt);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (ld == null || rd == null) {
			// Worked cases: left unparsable and right valid gives 1, left valid and right
			// unparsable gives -1, and both unparsable gives 0.
			return ld == null ? (rd == null ? 0 : 1) : -1;
		}
		return ld.compareTo(rd);
	}
}
