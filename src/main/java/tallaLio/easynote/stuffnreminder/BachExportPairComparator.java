/*
 * Compares Pairs by the Date in their first element; the second element is ignored.
 */
package tallaLio.easynote.stuffnreminder;

import android.util.Pair;

import java.util.Comparator;
import java.util.Date;

/**
 * Sorts Date-keyed Pairs newest first; equal dates give 0.
 */
class BachExportPairComparator implements Comparator {
  BachExportPairComparator(final EasyNotePromptBachExportActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public int compare(Object argLhs, Object argRhs) {
    // Prints one trace line for every comparison.
    System.out.println("compare");
    Pair lhs = (Pair)argLhs;
    Pair rhs = (Pair)argRhs;
    // Example: lhs at 09:00 and rhs at 10:00 returns 1, so rhs sorts ahead.
    if (((Date) lhs.first).before((Date) rhs.first))
      return 1;
    else if (((Date) lhs.first).equals((Date) rhs.first))
      return 0;
    else
      return -1;
  }
  
  final EasyNotePromptBachExportActivity activity;
}
