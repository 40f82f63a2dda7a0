package tallaLio.easynote.stuffnreminder.view;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Sorts by promptTimeExt in "yyyy-MM-dd HH:mm" format, earliest first. Equal times return -1, and
 * unparsable text returns 0.
 */
class PromptTimeComparator implements Comparator {
	final EasyNotePromptListActivityView outerView;
	PromptTimeComparator(EasyNotePromptListActivityView pv) {
		outerView = pv;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		// A new format is built on every call, so this does not share outerView's formatter.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		ReminderModel lm = (ReminderModel)lhs; 
		ReminderModel rm = (ReminderModel)rhs; 

		  Date ld;
		  Date rd;
		  
		try {
			   ld = dateFormat.parse(lm.promptTimeExt);
			   rd = dateFormat.parse(rm.promptTimeExt);
			   if(ld.after(rd)) {
				   return 1;
			   }else {
				   return -1;
			   }
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}
}
