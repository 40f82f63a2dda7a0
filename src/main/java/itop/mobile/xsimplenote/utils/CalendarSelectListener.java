/*
 * Callback that receives the calendar cell the user tapped.
 */
package itop.mobile.xsimplenote.utils;

/**
 * 日历中点击某一天的回调
 */
public interface CalendarSelectListener {

	void onCellClick(CalendarCell cell);
}
