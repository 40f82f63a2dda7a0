/*
 * Orders ReminderModels in the batch-export list by their promptTimeExt text, parsed with
 * "yyyy-MM-dd HH:mm", with the earliest first.
 */
package tallaLio.easynote.stuffnreminder;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

class BachExportPromptTimeComparator implements Comparator {
  BachExportPromptTimeComparator(final EasyNotePromptBachExportActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public int compare(Object argLhs, Object argRhs) {
    int res = 0;
    SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    ReminderModel lhs = (ReminderModel)argLhs;
    ReminderModel rhs = (ReminderModel)argRhs;
    try {
      Date d1 = sdf2.parse(lhs.promptTimeExt);
      Date d2 = sdf2.parse(rhs.promptTimeExt);
      // Date.compareTo returns a negative value, zero or a positive value; for example, 08:00
      // against 08:30 gives a negative value.
      res = d1.compareTo(d2);
    }
    catch (ParseException e)
    {
      // If either side fails to parse, the trace is printed and 0 is returned, so the pair
      // compares as equal.
      e.printStackTrace();
    }
    return res;
  }
  
  final EasyNotePromptBachExportActivity activity;
}
