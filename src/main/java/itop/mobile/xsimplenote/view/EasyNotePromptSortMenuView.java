/*
 * Lays out a sort menu as a LinearLayout and derives scaledWidth from the display density when it
 * is constructed, which needs the context to be an Activity. It also creates a dismiss task and a
 * handler, each given this view. Its overridden callbacks only log and delegate to LinearLayout.
 */
package itop.mobile.xsimplenote.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.LinearLayout;

public class EasyNotePromptSortMenuView extends LinearLayout {
	/**
	 * Width at density 1.5, scaled in proportion for other densities.
	 */
	private final int baseWidth = 200;
	LinearLayout root = null;
	private Context context = null;
	Runnable dismissTask = new SortMenuDismissTask(this);
	Handler uiHandler = new SortMenuHandler(this);
	int scaledWidth;
	int pendingOffset;
	public EasyNotePromptSortMenuView(Context context) {
		super(context);
	    root = this;
	    this.context = context;
	    computeScale();
	}
	public EasyNotePromptSortMenuView(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    root = this;
	    this.context = context;
	    computeScale();
	    System.out.println("Mainthread = " + Thread.currentThread());
	}

	private void computeScale() {
	    DisplayMetrics dm = new DisplayMetrics();
	    // Throws ClassCastException if the view is created with a context that is not an Activity.
	    Activity a = (Activity)context;
	    a.getWindowManager().getDefaultDisplay().getMetrics(dm);
	    double density = dm.density;
	    // Scales baseWidth relative to density 1.5 and truncates the result: density 3.0 gives 400
	    // and density 2.0 gives 266.
	    scaledWidth = (int)(density / 1.5 * baseWidth);
	    System.out.println("density = " + density);
	}

	@Override
	protected void onDraw(Canvas canvas) {
	    super.onDraw(canvas);
	}

	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
	    System.out.println("menuView onFocusChanged");
	    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	    super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    System.out.println("menuView onMeasure");
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
	    super.onWindowFocusChanged(hasWindowFocus);
	}

}
