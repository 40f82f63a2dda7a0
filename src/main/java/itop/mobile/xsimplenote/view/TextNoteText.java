/*
 * A read-only TextView that draws the same ruled lines as the editable note view. Here the rules
 * are off until setLineStyle turns them on. onDraw draws one rule under each text line before the
 * superclass paints the text over them.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

/**
* Text Note
*
*/

public class TextNoteText extends TextView {
	/**
	 * Off by default, so onDraw draws only text until setLineStyle passes true.
	 */
	private boolean showLines = false;
	private int lineOffset = 0;
	private float lineSpacing = 10;
	private Paint linePaint = null;
	private Rect bounds = null;
	
	public TextNoteText(Context context) {
		super(context);
		this.linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.parseColor("#e6e6e6"));
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(0.7f);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.bounds = new Rect();
		// Only this constructor sets spacing: 10 extra pixels plus 1.2 times the normal line
		// height.
		this.setLineSpacing(10, 1.2f);
	}

	public TextNoteText(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.parseColor("#e6e6e6"));
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(0.7f);
		this.setBackgroundColor(Color.TRANSPARENT);
		this.bounds = new Rect();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (showLines) {
			// If onDraw is called here, then a line will be displayed
			int count = this.getLineCount();
			Rect r = bounds;
			for (int i = 0; i < count; i++) {
				// Boundaries of each line
				int baseline = getLineBounds(i, r);// baseline
				// The rule sits 10 pixels below the baseline that getLineBounds returns; a
				// baseline of 60 puts it at y = 70, spanning r.left to r.right.
				canvas.drawLine(r.left, baseline + 10, r.right, baseline + 10, linePaint);
			}
		}
		// Drawing super after the rules keeps the text on top.
		super.onDraw(canvas);
	}

	/**
	 * The new style applies from the next onDraw.
	 */
	public void setLineStyle(boolean showLines, int lineColor, float lineWidth) {
		this.showLines = showLines;
		this.linePaint.setColor(lineColor);
		this.linePaint.setStrokeWidth(lineWidth);
	}

	/**
	 * Set line step
	 */
	public void setLineStep(int value) {
		this.lineSpacing = value;
	}

	/**
	 * Set Line Offset
	 */
	public void setLineOffset(int lineOffset) {
		this.lineOffset = lineOffset;
	}
}
