/*
 * Full-size overlay that holds a content view in a panel 95% of the screen wide and slides it in
 * and out. show() waits for the first onSizeChanged; layoutContent then wraps the content in an
 * AlkRotateLayout centred here and caches it as a bitmap. animateIn and animateOut share the
 * animating flag and animState, which one animation listener reads when an animation ends. Ending
 * a slide-in clears the flag; ending a slide-out removes this view from its parent and calls the
 * dismiss listener.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

public class AlkTranslateDlg extends RelativeLayout {
	int contentHeight;
	private int viewWidth, viewHeight;
	private static final float CONTENT_SCALE = 0.95f;
	AlkRotateLayout rotateLayout;

	private float pivotX, pivotY;

	Context context;
	private TranslateAnimation slideAnim;
	int animState;
	/**
	 * layoutContent resets animState to NO_STATE, and each animation sets STATE_IN or STATE_OUT
	 * just before it starts; onAnimationEnd branches on that value.
	 */
	private static final int NO_STATE = -1;
	private static final int STATE_IN = 0x00000000;
	private static final int STATE_OUT = 0x00000001;

	private View contentView;

	private Matrix matrix = new Matrix();

	ShowListener showListener;
	DismissListener dismissListener;
	/**
	 * Package-visible pixel distances: animateIn starts the panel startOffset above its rest
	 * position, animateOut moves it down by viewHeight - contentHeight.
	 */
	int startOffset;
	int rowIndex;
	boolean animating = false;
	private Bitmap cachedBitmap;
	private Paint borderPaint = new Paint();
	private Paint shadowPaint = new Paint();
	int offsetX;
	
	/**
	 * sizeReady turns true on the first onSizeChanged; until then show() only records pendingShow.
	 */
	private boolean sizeReady = false;
	private boolean pendingShow;
	private long animStartTime = 0;

	public AlkTranslateDlg(Context context) {
		super(context);
		this.context = context;
		setFocusable(true);
		requestFocus();
		System.out.println("AlkRotateDlg");
		
	}

	public AlkTranslateDlg(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		setFocusable(true);
		requestFocus();
	}

	public AlkTranslateDlg(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		setFocusable(true);
		requestFocus();
	}

	/**
	 * Once the size is known, each call runs layoutContent and adds another AlkRotateLayout.
	 */
	public void show() {
		if (!sizeReady) {
			pendingShow = true;
		} else {
			layoutContent();
		}
	}


	/**
	 * The pivot is the left edge at half this view's height. Width is 95% of the screen: 1080 px
	 * gives (int)(0.95 * 1080) = 1026. The content is right-aligned inside the inner layout, which
	 * is centred here. The layout listener is set only after the bitmap is cached.
	 */
	private void layoutContent() {
		pivotX = 0;
		pivotY = viewHeight / 2;
		animState = NO_STATE;
		rotateLayout = new AlkRotateLayout(context);
		LayoutParams mLayoutParams = null;
		LayoutParams rotLayoutParams = null;
		int width = (int) (CONTENT_SCALE * getScreenWidth());
		if (contentView != null) {

			mLayoutParams = new RelativeLayout.LayoutParams(width,
					LayoutParams.WRAP_CONTENT);
			mLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			rotateLayout.addView(contentView, mLayoutParams);
		}
		rotLayoutParams = new RelativeLayout.LayoutParams(width,
				LayoutParams.WRAP_CONTENT);
		rotLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		rotLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		addView(rotateLayout, rotLayoutParams);

		cachedBitmap = cacheToBitmap(rotateLayout);

		rotateLayout.setOnLayoutChangedListener(rotateListener);

	}

	@Override
	protected void onSizeChanged(int width, int height, int oldw, int oldh) {
		super.onSizeChanged(width, height, oldw, oldh);
		viewWidth = width;
		viewHeight = height;
		System.out.println("onSizeChanged width height" + viewWidth + " "
				+ viewHeight);
		sizeReady = true;
		// pendingShow is cleared once the deferred show() runs, so later size changes do not add
		// another rotateLayout.
		if (pendingShow) {
			pendingShow = false;
			show();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b){
		System.out.println("onLayout");
		System.out.println("onLayout width height" + (r-l) + " "
				+ (b-t));
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onDraw(Canvas canvas) {
	}

	/**
	 * Before show() this only stores the view for layoutContent. Once rotateLayout exists, the
	 * view is added to it directly with wrap-content width, fill-parent height and a 10 px left
	 * margin.
	 */
	public void setContentView(View view) {
		contentView = view;
		if (rotateLayout != null) {
			RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
			mLayoutParams.leftMargin = 10;
			rotateLayout.addView(view, mLayoutParams);
		}
	}

	public boolean isAnimating() {
		return animating;
	}

	private Animation.AnimationListener animListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
			if(animState == STATE_IN && showListener!=null){
				showListener.onShow();
			}
		}

		public void onAnimationRepeat(Animation animation) {

		}

		// For STATE_OUT the parent is cast to RelativeLayout before removal, and the dismiss
		// listener runs only after this view is detached.
		public void onAnimationEnd(Animation animation) {
			switch (animState) {
			case STATE_IN:
				animating = false;
				break;

			case STATE_OUT:

				RelativeLayout Layout = (RelativeLayout) getParent();
				Layout.removeView(AlkTranslateDlg.this);
				animating = false;
				if(dismissListener!=null){
					dismissListener.onDismiss();
				}
				break;
			default:

				break;
			}
		}
	};

	/**
	 * Ignored while any animation runs, and needs rotateLayout from show(). Slides from
	 * startOffset pixels above to rest over 800 ms with overshoot; the show listener fires when
	 * the animation starts.
	 */
	public void animateIn() {
		if (!animating) {
			animState = STATE_IN;
			animating = true;
			slideAnim = new TranslateAnimation(0, 0,-startOffset, 0);
			slideAnim.setAnimationListener(animListener);
			slideAnim.setInterpolator(new OvershootInterpolator());
			slideAnim.setDuration(800);
			rotateLayout.startAnimation(slideAnim);
		}
	}

	/**
	 * Also ignored while animating; the 500 ms slide moves down by viewHeight - contentHeight,
	 * e.g. 1800 - 600 = 1200 px.
	 */
	public void animateOut() {
		System.out.println("dimiss");
		if (!animating) {
			System.out.println("dimiss1");
			animState = STATE_OUT;
			animating = true;
			rotateLayout.setVisibility(View.GONE);

			slideAnim = new TranslateAnimation(0, 0, 0, viewHeight - contentHeight);
			slideAnim.setAnimationListener(animListener);
			slideAnim.setDuration(500);
			rotateLayout.startAnimation(slideAnim);
		}
	}

	private AlkRotateLayout.OnLayoutChangedListener rotateListener = new TranslateLayoutListener(this);

	/**
	 * Returning true stops touches outside the panel from reaching views underneath.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}



	/**
	 * Both screen-size helpers cast context to Activity, so this view needs an Activity context.
	 */
	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth = dm.widthPixels;
		return screenWidth;
	}

	public int getScreenHeight() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		int screenHeight = dm.heightPixels;
		return screenHeight;
	}
	
	/**
	 * The view is measured and laid out at 95% width and its own measured height before the
	 * drawing cache is built, since the cache needs a laid-out size.
	 */
	private Bitmap cacheToBitmap(View contentView){
		contentView.measure((int)(getScreenWidth() *CONTENT_SCALE), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        //把一个view固定到指定的位置
        contentView.layout(0, 0, (int)(getScreenWidth() *CONTENT_SCALE), contentView.getMeasuredHeight()); 
        contentView.setWillNotCacheDrawing(false); 
		contentView.setDrawingCacheEnabled(true); 
		contentView.buildDrawingCache(true);
		Bitmap mCacheBitpap = Bitmap.createBitmap(contentView.getDrawingCache());
		return mCacheBitpap;
	}

	public void captureContent() {
        View contentView = rotateLayout;
        contentView.measure((int)(getScreenWidth() *CONTENT_SCALE), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        //把一个view固定到指定的位置
        contentView.layout(0, 0, (int)(getScreenWidth() *CONTENT_SCALE), contentView.getMeasuredHeight()); 
        contentView.setWillNotCacheDrawing(false); 
		contentView.setDrawingCacheEnabled(true); 
		contentView.buildDrawingCache(true);
        cachedBitmap = Bitmap.createBitmap(contentView.getDrawingCache());      
	}
	
	public Bitmap viewToBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);

        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache());
        return bmp;
}
	
	/**
	 * Returns null for a null view. Otherwise it measures without limits, lays the view out at
	 * that natural size and draws it into a new ARGB_8888 bitmap of the same size.
	 */
	public static Bitmap drawToBitmap(View view) {
		Bitmap bitmap = null;
		if (view == null) {
			return bitmap;
		}
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		int width = view.getWidth();
		int height = view.getHeight();
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	

	public void setShowListener(ShowListener listener) {
		this.showListener = listener;
	}

	public void setDismissListener(DismissListener listener) {
		this.dismissListener = listener;
	}

	public interface ShowListener {
		void onShow();
	}
	
	public interface DismissListener {
		void onDismiss();
	}

}
