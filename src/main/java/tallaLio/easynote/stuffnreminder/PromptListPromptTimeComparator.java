/*
 * Sorts the list screen's ReminderModels by promptTimeExt, parsed with "yyyy-MM-dd HH:mm", with
 * the earliest first.
 */
package tallaLio.easynote.stuffnreminder;

import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

class PromptListPromptTimeComparator implements Comparator {
  PromptListPromptTimeComparator(EasyNotePromptListIIActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public int compare(Object argLhs, Object argRhs) {
    // Example: 09:00 against 08:00 gives 1, so the 08:00 item sorts first.
    int res = 0;
    // A new formatter is built on each call, so no parse state is shared between calls.
    SimpleDateFormat sdf2=new SimpleDateFormat("yyyy-MM-dd HH:mm");
    ReminderModel lhs = (ReminderModel)argLhs;
    ReminderModel rhs = (ReminderModel)argRhs;
    try {
      Date d1 = sdf2.parse(lhs.promptTimeExt);
      Date d2 = sdf2.parse(rhs.promptTimeExt);
      // Equal times give 0.
      if (d1.after(d2))
        res = 1;
      else if (d1.before(d2))
        res = -1;
    }
    catch (ParseException e)
    {
      // If either side fails to parse, res stays 0 and the pair compares as equal.
      e.printStackTrace();
    }
    return res;
  }
  
  final EasyNotePromptListIIActivity activity;
}
