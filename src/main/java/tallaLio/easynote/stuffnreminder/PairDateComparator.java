package tallaLio.easynote.stuffnreminder;

import android.util.Pair;

import java.util.Comparator;
import java.util.Date;

/**
 * 按Pair中日期从晚到早比较
 * 
 */
class PairDateComparator implements Comparator {
    /**
     * Held only for construction; compare never reads it.
     */
    final EasyNoteBachDelActivity activity;

    PairDateComparator(EasyNoteBachDelActivity easyNoteBachDelActivity) {
        activity = easyNoteBachDelActivity;
    }

    /**
     * Sorts Pairs whose first element is a Date, latest first. Equal dates return 0, and first
     * must be a non-null Date.
     */
    @Override
    public int compare(Object object, Object object1) {
        // Prints on every comparison.
        System.out.println("compare");
        int result = 0;
        Pair o1 = (Pair) object;
        Pair o2 = (Pair) object1;
        Date date1 = (Date) o1.first;
        Date date2 = (Date) o2.first;
        if (date1.before(date2)) {
            result = 1;
        } else if (date1.after(date2)) {
            result = -1;
        }
        return result;
    }
}
