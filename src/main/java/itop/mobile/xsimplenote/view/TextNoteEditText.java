/*
 * An EditText that can draw a horizontal rule under each line of text, like ruled paper. onDraw
 * draws one rule per text line before calling the superclass, so the text is painted over the
 * rules. setLineStyle switches the rules on or off and changes their paint. Both constructors set
 * up the same paint and a transparent background, so only the rules and text show over the parent.
 */
package itop.mobile.xsimplenote.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

/**
* Edit text
*/

public class TextNoteEditText extends EditText {
	/**
	 * Rules are drawn by default in this view.
	 */
	private boolean showLines = true;
	private int lineOffset = 0;
	private float lineStep = 10;
	private Paint linePaint = null;
	/**
	 * Reused by onDraw for each line's bounds, so drawing allocates no Rect.
	 */
	private Rect bounds = null;
	
	public TextNoteEditText(Context context) {
		super(context);
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.parseColor("#e6e6e6"));
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(0.7f);
		this.setBackgroundColor(Color.TRANSPARENT);
		bounds = new Rect();
        // Only this constructor sets spacing, to 1.2 times the normal line height with no extra,
        // so views inflated from XML keep the spacing their attributes give.
        this.setLineSpacing(0, 1.2f);
	}
	
	public TextNoteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		linePaint = new Paint();
		linePaint.setStyle(Paint.Style.STROKE);
		linePaint.setColor(Color.parseColor("#e6e6e6"));
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(0.7f);
		this.setBackgroundColor(Color.TRANSPARENT);
		bounds = new Rect();
	}
	
	@Override
    @SuppressLint("NewApi")
    protected void onDraw(Canvas canvas) {
        if (showLines) {
            // If onDraw is called here, then a line will be displayed
            int count = getLineCount();
            Rect r = bounds;
            for (int i = 0; i < count; i++) {
                // Boundaries of each line
                int baseline = getLineBounds(i, r);// Baseline
                // getLineBounds fills r and returns the line's baseline y. The rule runs 10 pixels
                // below it across the line's width, so a baseline of 40 gives a rule at y = 50
                // from r.left to r.right.
                canvas.drawLine(r.left, baseline + 10, r.right, baseline + 10, linePaint);
            }
        }
        // Calling super last paints the text on top of the rules.
        super.onDraw(canvas);
    }

	public void setLineStyle(boolean showLines, int lineColor, float lineWidth) {
		this.showLines = showLines;
		linePaint.setColor(lineColor);
		linePaint.setStrokeWidth(lineWidth);
		// invalidate makes the new style show on the next draw.
		invalidate();
	}

	/**
	 * Set line step
	 */
	
	public void setLineStep(int lineStep) {
		this.lineStep = lineStep;
	}
	
	/**
	 * Set line offset
	 */
	public void setLineOffset(int lineOffset) {
		this.lineOffset = lineOffset;
	}
}
