/*
 * ViewPager whose swiping can be turned off. With swipeEnabled false, both touch hooks return
 * false, so the pager neither intercepts nor handles drags and touches stay with its children.
 * Page changes made in code still work.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class AlkViewPager extends ViewPager {
	
	private boolean swipeEnabled = true;

	public AlkViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public AlkViewPager(Context context) {
		super(context);
	}

	/**
	 * Defaults to true; the new value applies from the next touch event.
	 */
	public void setPagingEnabled(boolean swipeEnabled) {
		this.swipeEnabled = swipeEnabled;
	}

	@Override
	public void scrollTo(int x, int y) {
		super.scrollTo(x, y);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (swipeEnabled) {
			return super.onInterceptTouchEvent(ev);
		} else {
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (swipeEnabled) {
			return super.onTouchEvent(ev);
		} else {
			return false;
		}
	}

	// always switches pages without smooth scrolling
	@Override
	public void setCurrentItem(int index, boolean immediate) {
		super.setCurrentItem(index, false);
	}
}
