/*
 * An EditText subclass that keeps EditText's measuring, layout and drawing, adding only console
 * output when the size changes and on each layout pass.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.EditText;

public class EasyNotePromptEditText extends EditText {
	private Paint paint;
	private Rect bounds;
	private int lineColor;

	/**
	 * The two-argument constructor is the one called when the view is inflated from an XML layout.
	 */
	public EasyNotePromptEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLineColor(int lineColor) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		System.out.println("onSizeChanged");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		System.out.println("onLayout");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}
}
