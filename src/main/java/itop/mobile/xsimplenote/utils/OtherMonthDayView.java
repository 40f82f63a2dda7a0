/*
 * Calendar cell whose number is drawn light grey. Changing the colour after super leaves the
 * centring offsets that super measured unchanged.
 */
package itop.mobile.xsimplenote.utils;

import android.graphics.Color;
import android.graphics.Rect;

/**
 * 本月最后几行中属于下个月的日期(淡灰色，点击时翻到下个月)
 */
class OtherMonthDayView extends CalendarCell {

	OtherMonthDayView(CalendarView view, int day, Rect rect, float textSize) {
		super(day, rect, textSize);
		paint.setColor(Color.LTGRAY);
	}
}
