/*
 * Holds one calendar day cell: its day number, its rectangle and a text paint. At construction it
 * computes half the width and half the height of the number's text, so the number can be drawn
 * centred.
 */
package itop.mobile.xsimplenote.utils;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 日历中的一格：日期数字、所在矩形及绘制数字的画笔(文字居中所需的偏移在构造时算出)
 */
public class CalendarCell {

	public Rect bounds = null;
	public int dayNumber = 1;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
	/** 格子的颜色标记，与 paint 为同一画笔：灰色为上月、淡灰色为下月的日期 */
	public Paint background = paint;
	public int offsetX;
	public int offsetY;

	public CalendarCell(int day, Rect rect, float textSize) {
		dayNumber = day;
		bounds = rect;
		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
		measure();
	}

	/** 按当前画笔重新计算文字居中的偏移 */
	protected void measure() {
		// The cast applies before the division, so the width is truncated and then halved as an
		// int: a width of 25.6 gives 25, then 12.
		offsetX = (int) paint.measureText(String.valueOf(dayNumber)) / 2;
		// ascent() is negative above the baseline, so -ascent + descent is the full text height,
		// which is then halved.
		offsetY = (int) (-paint.ascent() + paint.descent()) / 2;
	}
}
