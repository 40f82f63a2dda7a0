/*
 * Orders map entries with Integer keys in ascending key order. The raw Object overload casts and
 * delegates, so other argument types throw ClassCastException.
 */
package itop.mobile.xsimplenote.alkview;

import java.util.Comparator;
import java.util.Map;

class EntryKeyComparator implements Comparator {
  final AlkTopMenuView menuView;

  EntryKeyComparator(AlkTopMenuView alkTopMenuView) {
    menuView = alkTopMenuView;
  }

  public int compare(Map.Entry<Integer, String> entry1, Map.Entry<Integer, String> entry2) {
    // For example, keys 3 and 7 give -4, which places 3 first.
    return (entry1.getKey()).intValue() - (entry2.getKey()).intValue();
  }

  @SuppressWarnings("unchecked")
  public int compare(Object paramT1, Object paramT2) {
    return compare((Map.Entry<Integer, String>) paramT1, (Map.Entry<Integer, String>) paramT2);
  }
}
