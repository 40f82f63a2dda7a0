/*
 * LinearLayout that hosts a sort menu and drives it through a Handler and a Runnable, both created
 * with this view. setState makes the view visible, records the requested state, collapses the
 * height to 0 when that state is STATE_HIDDEN, and posts the runnable to the handler. maxHeight is
 * computed in each constructor from the display density.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class EasyNotePromptSortMenuView extends LinearLayout {
	public static final int STATE_NONE = -1;
	/**
	 * Density-scaled height limit in pixels, derived from baseHeight by initMaxHeight.
	 */
	int maxHeight;
	public static final int STATE_HIDDEN = 1;
	/**
	 * Pixel height at density 1.5; a density of 3.0 gives a maxHeight of 400.
	 */
	private final int baseHeight = 200;
	LinearLayout menuView = null;
	/**
	 * The last value passed to setState; it is compared against STATE_HIDDEN.
	 */
	int state;
	Runnable menuRunnable = new SortMenuAnimator(this);
	Handler menuHandler = new SortMenuHandler(this);
	
	private Context context;
	public EasyNotePromptSortMenuView(Context context) {
		super(context);
		menuView = this;
		this.context = context;
		initMaxHeight();
	}

	public EasyNotePromptSortMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		menuView = this;
		this.context = context;
		initMaxHeight();
	}

	// Scales the base height by the screen density relative to hdpi.
	private void initMaxHeight(){
		// The constructor context must be an Activity, because its window manager supplies the
		// display metrics; any other Context type causes a ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: density 2.0 gives 2.0 / 1.5 * 200 = 266.67, which is truncated to 266.
		maxHeight = (int) (dm.density / 1.5 * baseHeight);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	}
	
	public void setState(int state){
		menuView.setVisibility(View.VISIBLE);
		this.state = state;
		if(this.state == STATE_HIDDEN){
			// Only the hidden state resets the height to 0, so the menu is already collapsed
			// before the runnable is posted.
			ViewGroup.LayoutParams lp = menuView.getLayoutParams();
			lp.height = 0;
			menuView.setLayoutParams(lp);
		}
		// Posting defers the runnable to the handler's queue, so it runs after setState returns.
		menuHandler.post(menuRunnable);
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
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
		System.out.println("menuView onFocusChanged");
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
}
