/*
 * Plain holder of a day number and a month type; neither constructor stores the calendar view it
 * is given.
 */
package itop.mobile.xsimplenote.utils;

/**
 * 月历中一格的日期及其所属月份：type 0 为本月，-1 为上个月，1 为下个月
 */
class DayCell {

	int day;
	int type;

	/** 上个月的日期 */
	DayCell(CalendarView view, int day) {
		this(view, day, -1);
	}

	DayCell(CalendarView view, int day, int type) {
		this.day = day;
		this.type = type;
	}
}
