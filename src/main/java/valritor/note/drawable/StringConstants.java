/*
 * Groups string constants under two nested interfaces, one holding two fields and one holding
 * five.
 */
package valritor.note.drawable;

public class StringConstants {

	public static interface TwoValues {
		String FIRST = "";
		String SECOND = "";
	}

	public static interface FiveValues {
		String FIRST = "";
		String SECOND = "";
		String THIRD = "";
		String FOURTH = "";
		String FIFTH = "";
	}

}
