/*
 * Draws ruled lines behind the text of an edit field: one per text line, and at least enough to
 * fill the screen height. Line positions are measured in two phases. refreshLines saves the
 * current text, puts a single newline in its place and clears initialized. The next onDraw reads
 * the baselines of the first two lines to get firstLineY and lineSpacing, then restores the saved
 * text with the cursor at its end. Later draws paint the rules and then the text, and setTextSize
 * and setTextDeferred work with this pending state.
 */
package itop.mobile.xsimplenote.alkview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.MediaUtils;

public class AlkNoteEditText extends EditText {

	private Paint linePaint;
	private Rect lineRect;
	private boolean showLine = true;
	private int topOffset = 10;
	private int leftMargin = 2;
	/**
	 * Stays -1 until a measuring pass finds a second line.
	 */
	private int lineSpacing = -1;
	private int firstLineY = 0;
	private String pendingText = "";
	private Context context;

	private boolean initialized = false;
	private int savedCursor;
	private Editable editable;

	public AlkNoteEditText(Context context) {
		super(context);
		// Top padding is zeroed here and left and right padding further down, leaving only the
		// inherited bottom padding.
		setPadding(getPaddingLeft(), 0, getPaddingRight(), getPaddingBottom());
		this.context = context;
		linePaint = new Paint();
		linePaint.setStyle(Style.STROKE);
		linePaint.setColor(Color.rgb(176, 168, 168));
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(0.7f);
		setBackgroundColor(Color.TRANSPARENT);
		setGravity(Gravity.TOP | Gravity.LEFT);
		setHorizontallyScrolling(false);
		lineRect = new Rect();
		setPadding(0, getPaddingTop(), 0, getPaddingBottom());
		// Caps the text at 100000 characters.
		InputFilter[] filters = new InputFilter[] {new InputFilter.LengthFilter(100000)};
		setFilters(filters);
		setLineSpacing(0f, 1.2f);
		
		// Run before the setting is read below, so the saved pending text is whatever the field
		// holds at construction.
		refreshLines();

		showLine = ValritorApplication.getInstance().getSettingInfo().isShowLine;
	}

	/**
	 * Sets no paint color, padding, filter or line spacing, and leaves showLine at true, so the
	 * paint keeps Paint's default color.
	 */
	public AlkNoteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		linePaint = new Paint();
		linePaint.setStyle(Style.STROKE);
		setHorizontallyScrolling(false);
		linePaint.setAntiAlias(true);
		linePaint.setStrokeWidth(0.7f);
		setGravity(Gravity.TOP | Gravity.LEFT);
		setBackgroundColor(Color.TRANSPARENT);
		lineRect = new Rect();
		refreshLines();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onDraw(Canvas canvas) {
		int linecount = getLineCount();
		Rect rect = lineRect;
		int viewHeight = (int) MediaUtils.getScreenHeight(context);
		if (!initialized) {
			// The first pass only measures the line positions, then restores the text
			for (int i = 0; i < linecount; i++) {
				int lineBaseline = getLineBounds(i, new Rect());
				if (i == 0) {
					firstLineY = lineBaseline;
				} else if (i == 1) {
					lineSpacing = lineBaseline - firstLineY;
				}
			}
			initialized = true;
			// super.onDraw is not called on this pass, so this frame shows neither text nor rules.
			if (pendingText != null) {
				setText(pendingText);
				setSelection(pendingText.length());
			}
			pendingText = null;
		} else {
			if (showLine == false) {
				super.onDraw(canvas);
				return;
			}
			int temp = firstLineY;
			// lineSpacing is an integer divisor here, so this branch relies on the measuring pass
			// having set a nonzero value. Example: a screen height of 1920, firstLineY 40 and
			// lineSpacing 60 give 1880 / 60 = 31 rules, or more if the text has more lines.
			int count = Math.max((viewHeight - firstLineY) / lineSpacing,
					getLineCount());

			// The first rule sits at firstLineY + topOffset and each next one lineSpacing lower.
			// With topOffset 10 and the numbers above, the rules fall at 50, 110, 170 and so on.
			for (int i = 0; i < count; i++) {
				if (i == 0) {
					canvas.drawLine(leftMargin, firstLineY + topOffset,
							getWidth() - leftMargin, firstLineY + topOffset,
							linePaint);
					temp += lineSpacing;
				} else {
					canvas.drawLine(leftMargin, temp + topOffset, getWidth()
							- leftMargin, temp + topOffset, linePaint);
					temp += lineSpacing;
				}
			}
			super.onDraw(canvas);
		}
	}

	/**
	 * Unlike setShowLine and setTopOffset, this invalidates, so the new style shows at once.
	 */
	public void setLineStyle(boolean showLine, int color, float strokeWidth) {
		this.showLine = showLine;
		linePaint.setColor(color);
		linePaint.setStrokeWidth(strokeWidth);
		invalidate();
	}

	public void setTopOffset(int offset) {
		this.topOffset = offset;
	}

	public int getLineSpacing() {
		return lineSpacing;
	}

	public int getFirstLineY() {
		return firstLineY;
	}

	/**
	 * The text is saved before it is replaced, and the next onDraw puts it back once the spacing
	 * is measured.
	 */
	public void refreshLines() {
		initialized = false;
		pendingText = getText().toString();
		String temp = "\n";
		setText(temp);
		invalidate();
	}

	/**
	 * Before measuring, the text is only queued, and it appears when onDraw restores it.
	 */
	public void setTextDeferred(String text) {
		if (!initialized) {
			pendingText = text;
		} else {
			pendingText = null;
			setText(text);
		}
	}

	@Override
	public void setTextSize(float size) {
		// Refreshing before the size changes saves the current text, and the next draw then
		// measures the spacing at the new size.
		if (initialized) {
			refreshLines();
		}
		super.setTextSize(size);
	}

	/**
	 * Returns true while a measuring pass is still pending.
	 */
	public boolean isReady() {
		return !initialized;
	}

	public String getPendingText() {
		return pendingText;
	}

	public boolean isShowLine() {
		return showLine;
	}

	public void setShowLine(boolean showLine) {
		this.showLine = showLine;
	}

}
