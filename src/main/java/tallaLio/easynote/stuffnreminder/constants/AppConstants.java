package tallaLio.easynote.stuffnreminder.constants;

/**
 * Constants shared by the reminder module.
 */
public class AppConstants {

	/**
	 * Repeat units of a reminder as stored in promptCycleType, by position: day, week, month,
	 * year. The service and the finish dialog pick the calendar step by this index.
	 */
	public static final String[] WEEK_NAMES = { "天", "周", "月", "年" };
}
