/*
 * Tells one OnLayoutChangedListener, once, where this RelativeLayout was placed and how big it is.
 * onSizeChanged keeps the last non-zero width and height. After the superclass lays out the
 * children, onLayout fires the listener on the first pass that has a non-zero size and a listener
 * set, passing the left and top edges and that size.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AlkRotateLayout extends RelativeLayout{
	private int measuredWidth; // onSizeChanged得到的视图宽度
	private int measuredHeight; // onSizeChanged得到的视图高度

	private int layoutWidth; // 首次布局时的左边界坐标
	private int layoutHeight; // 首次布局时的上边界坐标
	
	Context context;

	OnLayoutChangedListener layoutListener;
	
	/**
	 * Set on the first notification and never cleared, so later layouts stay silent.
	 */
	private boolean laidOut = false;
	
	private Runnable layoutRunnable = new LocationRunnable(this);
	
	public AlkRotateLayout(Context context){
		super(context);
		
		this.context = context;
		
		// Lets the framework call this ViewGroup's onDraw instead of skipping it.
		setWillNotDraw(false);
	}
	
	public AlkRotateLayout(Context context, AttributeSet attrs){
		super(context, attrs);
		
		this.context = context;
	
		setWillNotDraw(false);
	}
	
	/**
	 * 位置与尺寸都有效时，只通知一次监听者
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// The listener is notified at most once. This requires a non-zero
		// size from onSizeChanged, and a listener already set.
		if(measuredWidth == 0 || measuredHeight == 0 || laidOut || layoutListener == null){
			return;
		}else {
			laidOut = true;
			
			this.layoutWidth = l;
			this.layoutHeight = t;
	
			int[] location = new int[2];
			getLocationInWindow(location);

			Rect frame = new Rect();
			((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			
			// Reports l and t relative to the parent, with the size from onSizeChanged; e.g. a
			// 1026x400 container at left 54, top 600 reports (54, 600, 1026, 400).
			layoutListener.onLayoutChanged(this.layoutWidth, this.layoutHeight,
					this.measuredWidth, this.measuredHeight);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		System.out.println("onSizeChanged");
		
		// A zero width or height is ignored and the last non-zero size is kept, so onLayout never
		// reports zero values.
		if(w == 0 || h == 0){
		}else{
			this.measuredWidth = w;
			this.measuredHeight = h;
		}
	}

	
	/**
	 * A listener set after the single report has happened is never called, because laidOut stays
	 * true.
	 */
	public void setOnLayoutChangedListener(OnLayoutChangedListener listener){
		this.layoutListener = listener;
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		System.out.println("onAttachedToWindow");
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		
		
	}

	public interface OnLayoutChangedListener{
		public void onLayoutChanged(int l,int t,int width,int height);
	}

}
