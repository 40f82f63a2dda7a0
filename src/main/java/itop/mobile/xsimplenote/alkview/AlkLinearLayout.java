/*
 * A RelativeLayout that reports its position and size once, after the first layout in which both
 * are known. onSizeChanged keeps the last non-zero size, and onLayout passes the layout's left and
 * top with that size to the LayoutReadyListener, setting a flag that silences later layouts. The
 * context must be an Activity, since the window is reached through a cast.
 */
package itop.mobile.xsimplenote.alkview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AlkLinearLayout extends RelativeLayout {
	private int width;
	private int height;
	private int posX;
	private int posY;
	
	/**
	 * Shared by onLayout and layoutTask, so at most one of them notifies.
	 */
	private boolean notified = false;
	
	LayoutReadyListener listener;
	
	public AlkLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		//系统默认不绘制跟
		this.context = context;
		this.setWillNotDraw(false);
	}
	
	public AlkLinearLayout(Context context) {
		super(context);
		this.context = context;
		this.setWillNotDraw(false);
	}
	
	/**
	 * Reports the stored position and size unless a report already happened; unlike onLayout it
	 * checks neither the listener nor non-zero values.
	 */
	private Runnable layoutTask = new Runnable() {
		
		@Override
		public void run() {
			if(notified){
				return;
			}
			notified = true;
			int[] location = new int[2];
			getLocationInWindow(location);
			Rect rect = new Rect();
			((Activity)context).getWindow()
	          .getDecorView().getWindowVisibleDisplayFrame(rect);
			
			listener.onLayoutReady(posX, posY, width, height);
		}
	};

	//首次布局完成时通知位置和尺寸
	@Override
	@SuppressLint("WrongCall")
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		System.out.println("onLayout " + l + " " + t + " " + width + " " + height + " " + notified);
		// All four values must be non-zero, so a layout at left 0 or top 0 never reports; a
		// listener set late still gets the next qualifying layout, because notified stays false
		// until a report.
		if(l!=0 &&  t!=0 && width!=0 && height!=0 && !notified && listener!=null){
			notified = true;
			posX = l;
			posY = t;
			int[] location = new int[2];
			getLocationInWindow(location);
			Rect rect = new Rect();
			((Activity)context).getWindow()
	          .getDecorView().getWindowVisibleDisplayFrame(rect);
			
			listener.onLayoutReady(posX, posY, width, height);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero sizes are ignored, so a collapse to zero keeps the last real size.
		if(w!=0 &&  h!=0 ){
			this.width = w;
			this.height = h;
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	
	public void setListener(LayoutReadyListener listener){
		this.listener = listener;
	}
	
	public interface LayoutReadyListener{
		/**
		 * 当前视图布局完成
		 * @param left
		 * @param top
		 * @param width
		 * @param height
		 */
		public abstract void onLayoutReady(int left, int top, int width, int height);
	}
	
	
	
	Context context;
}
