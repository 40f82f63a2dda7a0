package itop.mobile.xsimplenote.constants;

import tallaLio.easynote.stuffnreminder.constants.AppConstants;

/**
 * 广播与意图中使用的附加数据的key，以及提醒的循环单位
 */
public class IntentKeys {

	/** "refresh" 广播中携带刷新的笔记类型(提醒为 5)的key */
	public static final String promptTypeKey = "prompt_type";

	/** "refresh" 广播中携带笔记类型的key */
	public static final String NOTE_TYPE = "note_type";

	/** "refresh" 广播中携带刷新类型的key */
	public static final String REFRESH_TYPE = "refresh_type";

	/** "refresh" 广播中标明发出界面的key */
	public static final String REFRESH_FROM = "refresh_from";

	/** 循环提醒的单位：天、周、月、年，与提醒表中保存的 PROMPT_CYCLE_TYPE 取值相同 */
	public static final String[] CYCLE_TYPES = AppConstants.WEEK_NAMES;
}
