/*
 * Turns an upward overscroll at the bottom of the scrolled content into a pull gesture. While the
 * finger moves up at the bottom edge, the first child is shifted up by half the finger movement,
 * and its original bounds are saved. On release, if the drag from the starting point reached half
 * the content height and a listener is set, a header view is inserted at the top of the inner
 * layout and all later touches are swallowed. Otherwise the child is laid back at its saved bounds
 * with a short animation.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

public class MyScrollView extends ScrollView {

	/**
	 * An empty rectangle means the content is not displaced; it is filled on the first
	 * overscrolling move and cleared when the content is put back.
	 */
	Rect originalBounds = new Rect();
	private boolean isDragging = false;
	/**
	 * Zero means not yet computed; the first move sets it to half the content height, for example
	 * 600 for content 1200 px tall.
	 */
	private int dragThreshold = 0;
	/**
	 * Once set, this stays set until the return animation ends, so falling back below the
	 * threshold does not undo it.
	 */
	boolean pullTriggered = false;
	View contentView;
	
	private float lastY;
	private float startY;
	
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The header is inflated with no parent and is only attached when a triggered pull is
		// released.
		headerLayout = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.load_anim_view, null);
		headImage = (ImageView)headerLayout.findViewById(R.id.head_img_id);
		headProgress = (ProgressBar)headerLayout.findViewById(R.id.head_progressBar);
		headTips = (TextView)headerLayout.findViewById(R.id.head_tipsTextView);
	}
	
	
	private LinearLayout contentLayout = null;
	private LinearLayout headerLayout = null;
	private boolean refreshing = false;
	private ImageView headImage = null;
	private ProgressBar headProgress = null;
	private TextView headTips = null;
	private boolean loading = false; 
	private final int stateNormal = 0;
	private final int statePulling = 1;
	private final int stateReady = 2;
	private final int stateLoading = 3;
	
	@Override
	protected void onFinishInflate() {
		
		// Only the first child is treated as scrolled content, and it must contain a LinearLayout
		// with the content id.
		if(super.getChildCount() > 0) {
			contentView = super.getChildAt(0);
			if(contentView != null) {
				contentLayout = (LinearLayout)contentView.findViewById(R.id.content_linearlayout_id);
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// While refreshing, every event is consumed here, so neither scrolling nor this gesture
		// handling runs.
		if(refreshing) return true;
		
		if(contentView != null) {
			switch(ev.getAction()) {
			
				case MotionEvent.ACTION_DOWN:
					lastY = ev.getY();
					break;
				case MotionEvent.ACTION_UP:
					// Non-empty saved bounds mean the content was shifted during this gesture.
					boolean animationRequired = !originalBounds.isEmpty();
					if(animationRequired) {
						isDragging = false;							
						lastY = 0;
						if(listener != null && pullTriggered) {					
							//加入刷新界面
							contentLayout.addView(headerLayout, 0);
							refreshing = true;
							// Breaking here skips the return animation and the startY reset, so
							// the content stays displaced under the new header.
							break;
						}
						
						refreshing = false;
						
						TranslateAnimation animation = new TranslateAnimation(0, 0, contentView.getTop(),
								originalBounds.top);
						animation.setDuration(200);
						contentView.startAnimation(animation);
						contentView.layout(originalBounds.left, originalBounds.top,
								originalBounds.right, originalBounds.bottom);
						originalBounds.setEmpty();
						
						animation.setAnimationListener(new ResetAnimationListener());
					}
					else {
						isDragging = false;
					}
					lastY = 0;
					startY = 0;
					break;
				case MotionEvent.ACTION_MOVE:
					float tmpLastY = this.lastY;
					float curY = ev.getY();
					
					// Positive when the finger moves up: lastY 500 and curY 480 give 20, which
					// shifts the content up by 10 px below.
					int yoffset = (int)(tmpLastY - curY);				
									
					// On the first move of a gesture, no shift is applied and the start point is
					// reset.
					if(!isDragging) {
						yoffset = 0;
						startY = 0;
					}
					
						
					if(dragThreshold == 0) {
						dragThreshold = (contentView.getBottom() - contentView.getTop()) / 2;
					}
					//拖动偏移量超过界面的一半时启动刷新界面功能
					if(startY == 0) startY = curY;
				
					int dragyoffset = (int)(startY - curY);					
					
					this.lastY = curY;
					
					//反转线
					if(!pullTriggered) {
						if(Math.abs(dragyoffset) >= dragThreshold) {
							pullTriggered = true;
						}
						else {
							pullTriggered = false;
						}
					}
				
					// This is the largest scroll offset, so equality means the view is scrolled to
					// the bottom.
					int nOffset = contentView.getMeasuredHeight() - getHeight();
					int nScrollY = getScrollY();
					
					Log.e("jj", "scrolly=" + nScrollY + ",offset = " + nOffset);
					
					// Only at the bottom edge and with the finger moving up the screen.
					if(nScrollY == nOffset && yoffset > 0) {
						//到达滚动界面的最后方
						if(originalBounds.isEmpty()) {
							originalBounds.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
						}
						
						contentView.layout(contentView.getLeft(), contentView.getTop() - yoffset / 2,
								contentView.getRight(),	contentView.getBottom() - yoffset / 2);
					}
					
					this.isDragging = true;
					break;
			}
		}
		
		// The base ScrollView still receives every event, so normal scrolling continues alongside
		// the shift.
		return super.onTouchEvent(ev);
	}
	
	private PullListener listener = null;
	public interface PullListener {
		//下拉刷新界面
		void onPullNeedDown();
		//加载下一页
		void onLoadNext();
	}
	
	/**
	 * Clearing pullTriggered after the content slides back lets the next drag trigger again.
	 */
	private class ResetAnimationListener implements AnimationListener {
		@Override
		public void onAnimationEnd(Animation animation) {
			pullTriggered = false;
		}

		@Override
		public void onAnimationRepeat(Animation animation) {

		}

		@Override
		public void onAnimationStart(Animation animation) {

		}
	}
}
