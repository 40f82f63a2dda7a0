/*
 * Calendar cell drawn in grey; only the colour changes, so the base constructor's text offsets
 * still apply.
 */
package itop.mobile.xsimplenote.utils;

import android.graphics.Color;
import android.graphics.Rect;

/**
 * 本月第一行中属于上个月的日期(灰色，点击时翻到上个月)
 */
class TodayDayView extends CalendarCell {

	TodayDayView(CalendarView view, int day, Rect rect, float textSize) {
		super(day, rect, textSize);
		paint.setColor(Color.GRAY);
	}
}
