/*
 * Sorts ReminderModels for the batch-delete list by parsing each promptTimeExt with the
 * "yyyy-MM-dd HH:mm" pattern and comparing the resulting Dates.
 */
package tallaLio.easynote.stuffnreminder;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders ReminderModels by promptTimeExt, earliest first; parse failure gives 0 and equal times
 * give 0.
 */
class BachDelPromptTimeComparator implements Comparator {
  BachDelPromptTimeComparator(final EasyNoteBachDelActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public int compare(Object argLhs, Object argRhs) {
    int res = 0;
    // A formatter is built on every call, so compare keeps no state between calls.
    SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    ReminderModel lhs = (ReminderModel)argLhs;
    ReminderModel rhs = (ReminderModel)argRhs;
    try {
      Date d1 = sdf2.parse(lhs.promptTimeExt);
      Date d2 = sdf2.parse(rhs.promptTimeExt);
      // Example: 09:30 against 10:15 on the same day gives -1, so the 09:30 item sorts first.
      if (d1.after(d2))
        res = 1;
      else if (d1.before(d2))
        res = -1;
    }
    catch (ParseException e) {
      e.printStackTrace();
    }
    return res;
  }
  
  /**
   * Stored but never read by compare.
   */
  final EasyNoteBachDelActivity activity;
}
