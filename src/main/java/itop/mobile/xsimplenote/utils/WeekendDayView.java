/*
 * Calendar cell whose paint takes ARGB 0xDDDD0000 in place of the base constructor's black.
 */
package itop.mobile.xsimplenote.utils;

import android.graphics.Rect;

/**
 * 本月的周末日期(半透明红色)
 */
class WeekendDayView extends CalendarCell {

	WeekendDayView(CalendarView view, int day, Rect rect, float textSize) {
		super(day, rect, textSize);
		paint.setColor(0xDDDD0000);
	}
}
