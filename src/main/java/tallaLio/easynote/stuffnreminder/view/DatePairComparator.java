/*
 * Orders pairs whose first element is a Date so that later dates come first, printing a trace line
 * on every comparison.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.util.Pair;

import java.util.Comparator;
import java.util.Date;

class DatePairComparator implements Comparator {
	final EasyNotePromptListActivityView outerView;
	DatePairComparator(EasyNotePromptListActivityView pv) {
		outerView = pv;
	}
	@Override
	public int compare(Object lhs, Object rhs) {
		System.out.println("compare");
		Pair<Date,Object> lhd = (Pair<Date,Object>)lhs;
		Pair<Date,Object> rhd = (Pair<Date,Object>)rhs;

		// An earlier left date returns 1, which places it after the right one. Equal or later left
		// dates return -1.
		if (lhd.first.before(rhd.first)) {
			System.out.println("ttttt");
			return 1;
		}else {
			System.out.println("rrrrr");
			return -1;
		}
	}
}
