/*
 * Orders ReminderModels by their finishTime text, not promptTimeExt, parsed with "yyyy-MM-dd
 * HH:mm", with the earliest first.
 */
package tallaLio.easynote.stuffnreminder;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

class PromptReadFinishTimeComparator implements Comparator {
  PromptReadFinishTimeComparator(
      final EasyNotePromptReadActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public int compare(Object argLhs, Object argRhs) {
    int res = 0;
    // Example: 18:00 against 17:45 on the same day gives 1, so the 17:45 item sorts first.
    SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    ReminderModel lhs = (ReminderModel)argLhs;
    ReminderModel rhs = (ReminderModel)argRhs;
    try {
      Date d1 = sdf2.parse(lhs.finishTime);
      Date d2 = sdf2.parse(rhs.finishTime);
      // Returns 0 for times that parse and are equal.
      if (d1.after(d2)) {
        res = 1;
      }
      else if (d1.before(d2)) {
        res = -1;
      }
    } catch (ParseException e) {
      // Text on either side that fails to parse leaves res at 0, so that pair compares as equal.
      e.printStackTrace();
    }
    return res;
  }
  
  /**
   * Stored but never read by compare.
   */
  final EasyNotePromptReadActivity activity;
}
