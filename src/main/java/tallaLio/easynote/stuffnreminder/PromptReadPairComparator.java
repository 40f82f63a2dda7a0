/*
 * Orders Date-keyed Pairs newest first by comparing the right-hand date against the left-hand one,
 * which reverses Date's natural order.
 */
package tallaLio.easynote.stuffnreminder;

import android.util.Pair;

import java.util.Comparator;
import java.util.Date;

class PromptReadPairComparator implements Comparator {
  PromptReadPairComparator(
      final EasyNotePromptReadActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public int compare(Object argLhs, Object argRhs) {
    // Prints one trace line for every comparison.
    System.out.println("compare");
    Pair lhs = (Pair)argLhs;
    Pair rhs = (Pair)argRhs;
    // Equal dates give 0.
    return ((Date) rhs.first).compareTo((Date) lhs.first);
  }
  
  final EasyNotePromptReadActivity activity;
}
