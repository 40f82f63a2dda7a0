/*
 * Holds one numbered grid cell (its rectangle, its number and a black Paint set up in the
 * constructor) and draws the number centred in the rectangle. Text size and offsets are fixed at
 * construction, so draw only works from the rectangle's centre.
 */
package tallaLio.easynote.stuffnreminder.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class Cell {

	public Rect bounds = null;
	public int number = 1;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
			| Paint.SUBPIXEL_TEXT_FLAG);
	int textHalfHeight ;
	int textHalfWidth;
	private static final String TAG = "Cell";

	public Cell(int i, Rect rect, float textSize) {
		this(i, rect, textSize , false);
	}
	
	public Cell(int i, Rect rect, float textSize , boolean bold ) {
		super();
		number = i;
		bounds = rect;

		paint.setTextSize(textSize);
		paint.setColor(Color.BLACK);
		
		if ( bold ) {
			paint.setFakeBoldText(true);
		}

		// Offsets are measured once here, so a later change to number or paint does not move the
		// text. Ascent is negative, so -ascent + descent is the full glyph height.
		textHalfWidth = (int) paint.measureText(String.valueOf(number)) / 2;
		textHalfHeight = (int) (-paint.ascent() + paint.descent()) / 2;
		
	}

	protected void draw(Canvas canvas) {
		// The baseline sits half the text height below the centre, which lines the glyphs up
		// roughly centred on it.
		canvas.drawText(String.valueOf(number),
				bounds.centerX() - textHalfWidth, bounds.centerY() + textHalfHeight , paint);
		
	}
	
	public int getNumber() {
		return number;
	}

	public boolean contains(int x, int y) {
		return bounds.contains(x, y);
	}

	public Rect getBounds2() {
		return bounds;
	}
	
	@Override
	public String toString() {
		return String.valueOf(number) + "(" + bounds.toString() + ")" ;
	}
}
