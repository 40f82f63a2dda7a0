/*
 * Orders Pairs by the Date in their first element, newest first; the second element is ignored.
 */
package tallaLio.easynote.stuffnreminder;

import android.util.Pair;

import java.util.Comparator;
import java.util.Date;

class PromptListTimeComparator implements Comparator {
  PromptListTimeComparator(
      final EasyNotePromptListIIActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public int compare(Object argLhs, Object argRhs) {
    // Prints one trace line to standard output for every comparison.
    System.out.println("compare");
    Pair lhs = (Pair)argLhs;
    Pair rhs = (Pair)argRhs;
    // Newest first; two equal dates compare as 0.
    if (((Date) lhs.first).before((Date) rhs.first))
      return 1;
    else if (((Date) lhs.first).after((Date) rhs.first))
      return -1;
    else
      return 0;
  }
  
  final EasyNotePromptListIIActivity activity;
}
