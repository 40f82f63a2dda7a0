/*
 * A FrameLayout that slides a content layer by drag or by call, drawing the moving picture through
 * an embedded AlkGlsurfaceView instead of moving the child view. On the first size change it takes
 * the child at index 1, adds the GL surface on top and sends touches to it. When a drag in the set
 * direction starts, or open, close, setOpened or setClosed runs, the child is drawn into a
 * power-of-two snapshot that the surface receives. Drag deltas reach the surface through
 * setOffset, and release calls settle, which sets an animation target and then starts it.
 */
package itop.mobile.xsimplenote.alkview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;

import itop.mobile.xsimplenote.MediaUtils;

public class AlkGlLockerViewBak extends FrameLayout {
	Bitmap snapshot;
	// 滑动方向
	int direction;

	/**
	 * Either STATE_OPEN or STATE_CLOSED; since ~(-2) is 1 and ~1 is -2, state = ~state swaps the
	 * two.
	 */
	int state;
	private Bitmap backgroundBitmap;
	private Bitmap overlayBitmap;
	private Canvas canvas;
	View childView;

	// 拖动偏移
	private int offsetX;
	private int offsetY;

	// 按下点
	private int downX;
	private int downY;

	/**
	 * Signed sum of movement along the drag axis since ACTION_DOWN; its sign and size decide on
	 * release whether a slow drag passed half the view.
	 */
	private int dragTotal;

	private final int TOUCH_SLOP =30;
	
	/**
	 * The direction values pair up under bitwise NOT: ~0x0000fffe is 0xffff0001 (left and right)
	 * and ~0x0000ffef is 0xffff0010 (up and down), so direction = ~direction reverses a slide.
	 */
	public final int DIR_LEFT = 0x0000fffe;
	public final int DIR_RIGHT = 0xffff0001;
	public final int DIR_UP = 0x0000ffef;
	public final int DIR_DOWN = 0xffff0010;
	
	
	

	/**
	 * 状态类型，开关状态为-2，关闭状态为1
	 */
	public static final int STATE_OPEN = -2;
	public static final int STATE_CLOSED = 1;
	
	//点击事件超时阈值
	public final int TAP_TIMEOUT_MS = 350;
	//距离阈值
	public final int MIN_DRAG_PX = 15;
	
	/**
	 * Fraction of the width or height a slow drag must cover to complete, e.g. 360 px of a 720 px
	 * wide view.
	 */
	public final float HALF_RATIO = 0.5F;
	
	private Paint paint;

	/**
	 * Set when the first move past the slop goes the wrong way; the rest of that gesture goes to
	 * the children untouched.
	 */
	private boolean ignoreTouch;
	
	/**
	 * Starts in dp; initView multiplies it by the screen density, e.g. 60 becomes 120 px at
	 * density 2.
	 */
	public int edgeSize = 60;
	
	/**
	 * Stay -1 until the first onSizeChanged sets them; later size changes do not update them.
	 */
	private int viewWidth = -1;
	private int viewHeight = -1;
	
	
	
	@SuppressLint("HandlerLeak")
	Handler handler = new LockerHandler(this);

	AlkGlsurfaceView glSurface;
	BroadcastReceiver receiver = new LockerScreenReceiver(this);
	private Context context;

	/**
	 * Limits onSizeChanged setup to the first size change.
	 */
	private boolean sized = false;
	
	/**
	 * Shared setup for both constructors; it reads the context field, so each constructor assigns
	 * context before calling it.
	 */
	@SuppressLint("NewApi")
	private void initView() {
		//上下右左已经设定
		direction = DIR_LEFT;
		state = STATE_CLOSED;
		paint = new Paint();
		paint.setColor(Color.RED);
		paint.setStyle(Paint.Style.FILL);
		dragTotal = 0;
		canvas = new Canvas();

		glSurface = new AlkGlsurfaceView(context);
		setClickable(true);
		edgeSize = (int) (edgeSize*MediaUtils.getDensity(context));
		setFocusableInTouchMode(true);
		IntentFilter filter = new IntentFilter("top_img_ready");
		// The receiver stays registered while the view is attached, so the view must keep the same
		// context for its whole life.
		context.registerReceiver(receiver, filter);
		receiverRegistered = true;
	}

	private boolean receiverRegistered;

	/**
	 * Registers again after a detach, so a view removed and re-added still gets the top_img_ready
	 * broadcast.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (!receiverRegistered) {
			context.registerReceiver(receiver, new IntentFilter("top_img_ready"));
			receiverRegistered = true;
		}
	}

	/**
	 * Clears the flag on unregister, so a later attach or finalize does not unregister a second
	 * time.
	 */
	@Override
	protected void onDetachedFromWindow() {
		if (receiverRegistered) {
			context.unregisterReceiver(receiver);
			receiverRegistered = false;
		}
		super.onDetachedFromWindow();
	}

	public boolean isOpened() {
		return state == STATE_OPEN;
	}

	public AlkGlLockerViewBak(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
		this.context = context;
		initView();
	}

	public AlkGlLockerViewBak(Context context, int layoutId) {
		super(context);
		this.context = context;
		initView();
		setContentLayout(layoutId);
	}

	/**
	 * Unregisters a receiver still registered when the view is collected.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if (receiver != null && receiverRegistered)
			context.unregisterReceiver(receiver);
	}

	private View contentView;

	public void setContent(View contentView) {
		this.contentView = contentView;
		this.contentView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		addView(contentView, 0);
	}

	public void setContentLayout(int layoutId) {
		contentView = LayoutInflater.from(context).inflate(layoutId,
				null);
		contentView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		contentView.setEnabled(false);
		
		addView(contentView, 0);
	}

	/**
	 * Must run before the first size change, because onSizeChanged rescales backgroundBitmap; the
	 * drawable must be a BitmapDrawable or the cast fails.
	 */
	public void loadBackground(int resourceId) {
		backgroundBitmap = ((BitmapDrawable) context.getResources()
				.getDrawable(resourceId)).getBitmap();
	}

	/**
	 * Acts only in STATE_CLOSED: snapshots the child, hands it to the surface, removes the live
	 * child so only the GL picture shows, then animates; state itself is unchanged here.
	 */
	public void close() {
		if (state == STATE_CLOSED) {
			dragging = true;
			snapshot = captureView(childView, nextPowerOfTwo(viewWidth), nextPowerOfTwo(viewHeight));
			//设置surface的状态
			glSurface.setSnapshot(snapshot);
			removeChildView();
			settle();
		}
	}
	
	final void removeChildView(){
		this.removeView(childView);
	}

	/**
	 * Acts only in STATE_OPEN and, unlike close, leaves the child attached during the animation.
	 */
	public void open() {
		if (state == STATE_OPEN) {
			dragging = true;
			snapshot = captureView(childView, nextPowerOfTwo(viewWidth), nextPowerOfTwo(viewHeight));
			//设置surface的状态
			
			glSurface.setSnapshot(snapshot);
			settle();
		}
	}

	/**
	 * Forces the child to measure and lay out at exactly width by height, which can exceed the
	 * view (720 becomes 1024), then draws it into a new ARGB_8888 bitmap with anti-aliasing and
	 * bitmap filtering on.
	 */
	private Bitmap captureView(View childView, int width, int height) {
		childView.measure(MeasureSpec.makeMeasureSpec(width,
				MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		childView.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width,
				height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.TRANSPARENT);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		childView.draw(canvas);
		return bitmap;
	}
	/**
	 * Stores the size, stretches the background to height h at its own width, points the shared
	 * canvas at a new overlay bitmap, takes the child at index 1 as the sliding view and adds the
	 * GL surface at w by h.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (!sized) {
			sized = true;
			this.viewWidth = w;
			this.viewHeight = h;
			switch (direction) {
			case DIR_LEFT:
				offsetX = 0;
				offsetY = 0;
				break;
			case DIR_RIGHT:
				offsetX = 0;
				offsetY = 0;
				break;
			case DIR_UP:
				offsetX = 0;
				offsetY = 0;
				break;
			case DIR_DOWN:
				offsetX = 0;
				offsetY = 0;
				break;
			default:
				break;
			}			
			backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap,
					backgroundBitmap.getWidth(), h, false);

			overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			canvas.setBitmap(overlayBitmap);

			childView = this.getChildAt(1);

			addView(glSurface, w, h);

			this.setTouchDelegate(new TouchDelegate(new Rect(0,0,w,h), glSurface));
		}
	}

	/**
	 * While layoutPending is set and three children exist, each layout pass posts message 1 to the
	 * handler after 200 ms.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if(layoutPending && getChildCount()==3){
			handler.sendEmptyMessageDelayed(1, 200);
		}
		super.onLayout(changed, l, t, r, b);
	}

	public void setDirection(int direction) {
		this.direction = direction;
		if(viewWidth != -1 && viewHeight == -1){
			
		}
	}

	/**
	 * Forwards keys to the content view only while open and reports them consumed; when closed it
	 * returns false so the caller handles the key.
	 */
	public boolean dispatchKey(KeyEvent event) {
		if (isOpened()) {
			contentView.dispatchKeyEvent(event);
			return true;
		}
		return false;
	}

	public void setListener(LockerListener listener) {
		this.listener = listener;
	}

	/**
	 * DOWN records the start point and time, MOVE decides once per gesture whether to drag and
	 * then feeds movement to the surface, and UP either completes the slide or reverses direction
	 * and state first.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			ignoreTouch = false;
			downX = x;
			downY = y;
			dragTotal = 0;
			dragging = false;
			touchDownTime = System.currentTimeMillis();
		}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (ignoreTouch) {
				return super.dispatchTouchEvent(event);
			}
			// Straight-line distance from the down point, e.g. 18 px across and 24 px down gives
			// 30, just enough to pass the slop.
			int offset = (int) Math.sqrt(Math.pow(downX - x, 2)
					+ Math.pow(downY - y, 2));
			int aX = Math.abs(downX - x);
			int aY = Math.abs(downY - y);

			//小于阈值范围不会产生滑动状态
			if (offset >= TOUCH_SLOP && !dragging) {
				// 上下左右4种情况
				switch (direction) {
				case DIR_LEFT:
					if (x < downX && aX>=aY) {
						dragging = true;
					}
					break;
				case DIR_RIGHT:
					if (x > downX && aX>=aY) {
						dragging = true;
					}
					break;
				case DIR_UP:
					if (y < downY && aX<=aY) {
						dragging = true;
					}
					break;
				case DIR_DOWN:
					if (y > downY && aX<=aY) {
						dragging = true;
					}
					break;
				default:
					break;
				}
				//准备滑动
				if (dragging) {
					dragStarted = true;
					// Snapshot size is rounded up per axis, e.g. 720 by 1280 gives 1024 by 2048.
					snapshot = captureView(childView, nextPowerOfTwo(viewWidth), nextPowerOfTwo(viewHeight));
					glSurface.setSnapshot(snapshot);
					
					if (listener != null) {
						listener.onStateChanged(state);
					}
					// Rewriting this event as CANCEL before passing it on makes children drop any
					// press they were tracking.
					event.setAction(MotionEvent.ACTION_CANCEL);
				} else {
					ignoreTouch = true;
				}
				return super.dispatchTouchEvent(event);
			} else if (dragging) {
				//根据方向拖动
				switch (direction) {
				case DIR_RIGHT:
					// downX is reset after every move, so x - downX is the delta since the
					// previous event; horizontal slides send these per-event deltas to the
					// surface.
					dragTotal +=(x - downX);
					offsetX += x - downX;
					if (offsetX <= -viewWidth) {
						offsetX = -viewWidth;
						glSurface.setOffset(state, x - downX, 0);
					}else{
						glSurface.setOffset(state, x - downX, 0);						
					}
					break;
				case DIR_LEFT:
					dragTotal +=(x - downX);
					offsetX += x - downX;
					if (offsetX >= 0) {
						offsetX = 0;
						glSurface.setOffset(state, x - downX, 0);
					}else{
						glSurface.setOffset(state, x - downX, 0);
					}
					break;
				case DIR_UP:
					// Vertical slides send the accumulated offsetY rather than a delta, and only
					// once three children exist.
					dragTotal +=(y - downY);
					offsetY +=y - downY;
					if(getChildCount()==3){
						glSurface.setOffset(state, offsetX, offsetY);
					}
					break;
				case DIR_DOWN:
					dragTotal +=(y - downY);
					offsetY +=y - downY;
					if(getChildCount()==3){
						glSurface.setOffset(state, offsetX, offsetY);
					}					
					break;
				default:
					break;
				}
				if (listener != null) {
					listener.onOffsetChanged(offsetX, offsetY, state);
				}
				downX = x;
				downY = y;
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			glSurface.endDrag();
			if (ignoreTouch) {
				return super.dispatchTouchEvent(event);
			}
			if (dragging) {
				boolean settle = false;
				//根据方向判断拖动距离
				if (System.currentTimeMillis() - touchDownTime > TAP_TIMEOUT_MS) {
					switch (direction) {
					case DIR_LEFT:
						if(-dragTotal>=viewWidth*HALF_RATIO){
							settle = true;
						}
						break;
					case DIR_RIGHT:
						if(dragTotal>=viewWidth*HALF_RATIO){
							settle = true;
						}						
						break;
					case DIR_UP:
						if(-dragTotal>=viewHeight*HALF_RATIO){
							settle = true;
						}						
						break;
					case DIR_DOWN:
						if(dragTotal>=viewHeight*HALF_RATIO){
							settle = true;
						}						
						break;
					default:
						break;
					}
					//如果没过一半，则收回去
					if(!settle){
						// Reversing both makes animateToTarget pick the opposite target, e.g.
						// DIR_LEFT becomes DIR_RIGHT and the target moves from -viewWidth to 0.
						direction = ~direction;
						state = ~state;
					}
					if (dragging) {
						settle();
					}
				} else {
					// A release within TAP_TIMEOUT_MS of touch-down completes the slide regardless
					// of distance.
					settle();
				}
			}
		}

		if (!dragging) {
			return super.dispatchTouchEvent(event);
		}
		return true;
	}
	
	/**
	 * Doubles from 1 at least once, so it returns the smallest power of two that is at least x and
	 * at least 2: 720 gives 1024, 1024 gives 1024, 1 gives 2.
	 */
	private int nextPowerOfTwo(int x){
		int j =1;
		do{
			j = j<<1;
		}while (j<x);
		return j;
	}

	/**
	 * Lays the view out at its natural unconstrained size; null gives null, and a natural width or
	 * height of zero makes Bitmap.createBitmap throw.
	 */
	public Bitmap viewToBitmap(View v) {
		if (v == null) {
			return null;
		}
		v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		int w = v.getWidth();
		int h = v.getHeight();
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		v.draw(c);
		return bmp;
	}

	/**
	 * onStateChanged fires when a drag starts, onOffsetChanged after each drag move, and
	 * onAnimationEnd from setOpened and setClosed before the state flips.
	 */
	public interface LockerListener {
		void onStateChanged(int state);
		void onOffsetChanged(int offsetX, int offsetY, int state);
		void onAnimationEnd(int state);
	}
	
	/**
	 * 释放触摸时启动动画
	 */
	public void settle() {
		animating = true;
		// Setting a click listener makes the surface clickable, though the click itself does
		// nothing.
		glSurface.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		animateToTarget();
	}

	/**
	 * Sets the target before starting the animation; only DIR_LEFT moves a full width, to
	 * -viewWidth, and every other direction targets 0.
	 */
	@SuppressLint("NewApi")
	private void animateToTarget() {
		int moveBy = direction == DIR_LEFT ? -viewWidth : 0;
		glSurface.runAnimation(direction, moveBy, 0,
				new LockerResetCallback(this));
		//启动动画
		glSurface.finishAnimation();
	}

	/**
	 * Acts only in STATE_OPEN: true delegates to open(); false animates at mode 1, re-adds the
	 * child, calls the listener (which must be set) with the old state, then flips state to
	 * STATE_CLOSED and reverses direction.
	 */
	public void setOpened(boolean open) {
		if (state == STATE_OPEN) {
			if (!open) {
				snapshot = captureView(childView, nextPowerOfTwo(viewWidth), nextPowerOfTwo(viewHeight));
				// 设置surface的状态
				dragging = false;
				offsetX = 0;
				glSurface.setSnapshot(snapshot);
				glSurface.setMode(1);
				int moveBy = direction == DIR_LEFT ? -viewWidth : viewWidth;
				glSurface.runAnimation(direction, moveBy, 0,
						new LockerResetCallbackB(this));
				this.addView(childView);
				
				listener.onAnimationEnd(state);
				state = ~STATE_OPEN;
				direction = ~direction;
				snapshot = null;
			} else {
				open();
			}
		}
	}
	

	/**
	 * Same steps for STATE_CLOSED, except it starts from offset -viewWidth, does not re-add the
	 * child and ends in STATE_OPEN.
	 */
	public void setClosed(boolean openIt) {
		if (state == STATE_CLOSED) {
			if (!openIt) {
				snapshot = captureView(childView, nextPowerOfTwo(viewWidth), nextPowerOfTwo(viewHeight));
				// 设置surface的状态
				offsetX = -viewWidth;
				glSurface.setSnapshot(snapshot);
				glSurface.setMode(1);
				int moveBy = direction == DIR_LEFT ? -viewWidth : viewWidth;
				glSurface.runAnimation(direction, moveBy, 0,
						new LockerResetCallbackC(this));
				dragging = false;
				listener.onAnimationEnd(state);
				state = ~STATE_CLOSED;
				direction = ~direction;
				snapshot = null;
			} else {
				close();
			}
		}				
	}
	
	LockerListener listener;
	
	private boolean animating;

	boolean dragging;

	boolean layoutPending;

	private boolean dragStarted;

	private long touchDownTime;

}
