/*
 * Shows a content view as a bitmap layer that slides over this view along one of four directions,
 * moved by touch drags or by slideIn and slideOut. Before the first size change, a content view
 * (setContentView or inflateContent) and a background (loadBackground) must be set. onSizeChanged
 * then renders the content at full size into contentBitmap, binds the overlay canvas and attaches
 * the ImageView that shows each frame. dispatchTouchEvent takes drags along the chosen axis,
 * shifts offsetX/offsetY and calls updateFrame, which paints a dimming fill and the shifted
 * snapshot into overlayBitmap. On release, direction and currentOper are kept or flipped and a
 * message is posted to OverlapHandler.
 */
package itop.mobile.xsimplenote.alkview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 两层叠加的View
 * 
 * 内容视图沿设定的方向滑入或滑出，覆盖在底层之上
 * 
 * 注意：
 * 	1.初始化时，要设置好内容视图和背景图，并设置堆叠方向
 *  2.该页面只有两层，没有3层以上的概念
 */
public class AlkOverlapView extends FrameLayout{
	/**
	 * Operation codes reported to OnSlideListener; they are bitwise complements of each other (~-2
	 * == 1), so ~currentOper switches between them.
	 */
	public static final int OPER_PREV = -2;
	public static final int OPER_NEXT = 1;
    
	private final int touchSlop = 10; // 最小滑过距离，小于该值不作处理
	
	private Bitmap contentBitmap; // 里层视图的快照
	private Bitmap backgroundBitmap; // 背景图，尺寸变化时会被重新缩放
	private Canvas canvas; // 用于画切换变化过程的画布
	private Bitmap overlayBitmap; // 画布的绘制目标
	private ImageView imageView;
	private List<View> viewList; // 容纳View集合
	private Paint paint; // 画笔
	
	View contentView; // 内容View
	/**
	 * The four direction values form two complement pairs, ~65534 == -65535 (LEFT/RIGHT) and
	 * ~65519 == -65520 (UP/DOWN), which lets the release logic reverse a direction with the ~
	 * operator.
	 */
	public final int DIRECTION_LEFT = 65534; // 向左滑动
	public final int DIRECTION_RIGHT = -65535; // 向右滑动
	public final int DIRECTION_UP = 65519; // 向上滑动
	public final int DIRECTION_DOWN = -65520; // 向下滑动
	int direction; // 表示滑动的方向
	/**
	 * Signed distance along the drag axis from the press point to the latest move; negative means
	 * left or up. On release it is compared with half the view size.
	 */
	private int dragOffset; // 滑动的距离
	
	/**
	 * Top-left position where contentBitmap is drawn into the overlay; onSizeChanged starts it one
	 * full view size away on the entry side, and each drag move shifts it by that move's delta.
	 */
	int offsetX;
	int offsetY;
	boolean dragging; // 是否处于滑动状态
	int currentOper = 1; // 当前操作，-2表示上一页，1表示下一页
	
	private Context context;
	/**
	 * Stay -1 until the first onSizeChanged; the release test uses them as the full travel
	 * distance.
	 */
	private int viewWidth = -1;
	private int viewHeight = -1;
	/**
	 * Natural snapshot size, set only by setContentView.
	 */
	int contentWidth;
	int contentHeight;
	
	/**
	 * Press position, overwritten by each dragging move so the next move's delta is measured from
	 * the previous one.
	 */
	private int downX;
	private int downY;
	private long downTime;

	public final int clickTimeout = 350; // 点击时间阀值，按下到抬起不超过该值时直接复位
	public final int flingThreshold = 15; // 快速滑动的阀值

	public final float swipeRatio = 0.5f; // 超过此比例就算滑动过半了。
	public final int edgeSize = 20; // 边界宽度

	/**
	 * Optional; every callback is guarded by a null check.
	 */
	OnSlideListener listener;
	
	/**
	 * Holds the event object of the current press. While it is set, events carrying more than one
	 * pointer go straight to the children.
	 */
	MotionEvent downEvent; // 一次点击按下事件,用于解决多点触控导致的图像混乱呈现问题

	/**
	 * 用于在松手及主动滑入滑出时发送刷新消息
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new OverlapHandler(this);

	/**
	 * 滑动监听类
	 *
	 */
	public interface OnSlideListener{
		/**
		 * 当滑动被开始时，会调用该函数
		 * @param i - 表示当前的操作，-2表示上一页，1表示下一页
		 */
		public void onSlideStarted(int i);
		
		/**
		 * 当滑动结束时，会调用该函数
		 */
		public void onSlideFinished(int i);
		
		/**
		 * 当滑动一段距离后，会调用该函数
		 * @param offsetX - 内容区当前位移坐标
		 * @param offsetY - 内容区当前位移坐标
		 * @param i - 表示当前的操作，-2表示上一页，1表示下一页
		 */
		public void onSlideMoved(int offsetX,int offsetY,int i);
	}
	
	/**
	 * The layout is inflated as contentView, but no snapshot is made until the first size change.
	 */
	public AlkOverlapView(Context context,int layoutId){
		super(context);
		
		this.context = context;
		init();
		
		inflateContent(layoutId);
	}
	
	/**
	 * XML constructor: no content is set, so setContentView or inflateContent must run before the
	 * view is sized.
	 */
	public AlkOverlapView(Context context,AttributeSet attrs){
		super(context, attrs);
		
		this.context = context;
		init();
	}
	
	/**
	 * 初始化方向、画笔、画布以及用于显示的ImageView
	 */
	@SuppressLint("NewApi")
	private void init(){
		direction = DIRECTION_LEFT; // 默认为向左覆盖
		currentOper = OPER_NEXT;
		
		paint = new Paint();
		paint.setColor(0xffff0000);
		paint.setStyle(Paint.Style.FILL);
	
		dragOffset = 0;
		
		downEvent = null;
		
		canvas = new Canvas(); 
		
		viewList = new ArrayList<View>(); 
		
		// Created here but attached only in onSizeChanged, once its size is known.
		imageView = new ImageView(context);
		// Clickable, so View.onTouchEvent reports events as consumed when no child takes them.
		setClickable(true);
	}
	
	/**
	 * 对外部提供一个状态查询接口
	 * @return 是否处于OPER_PREV状态
	 */
	public boolean isHiding(){
		System.out.println("mCurrOper = " + currentOper);
		return currentOper == OPER_PREV;
	}
	
	/***
	 * 设置外部创建的内容视图，并截取其快照
	 * @param view -> 要设置给本View的视图
	 */
	public void setContentView(View view){
		// view must be non-null, because captureView returns null for null and the next lines read
		// its size. This natural-size snapshot is replaced by a full-size render in onSizeChanged.
		contentView = view;
		contentBitmap = captureView(view);
		contentWidth = contentBitmap.getWidth();
		contentHeight = contentBitmap.getHeight();
	}

	/***
	 * 在父组件内部使用该方式来填充
	 * @param layoutId
	 */
	public void inflateContent(int layoutId){
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated without a parent, so the root's layout params are dropped; renderToBitmap
		// measures it with exact specs instead.
		contentView = inflater.inflate(layoutId, null);
	}
	
	public void loadBackground(int resId){
		Resources res = context.getResources(); 
		// The drawable must be a BitmapDrawable or the cast throws ClassCastException. This must
		// run before the first size change, which rescales this bitmap.
		Bitmap bitmap = ((BitmapDrawable)res.getDrawable(resId)).getBitmap();
		
		backgroundBitmap = bitmap;
	}
	
	public Bitmap captureView(View view){
		if(view == null){
			return null;
		}else{
			// UNSPECIFIED specs let the view take its natural size; a view that measures to zero
			// width or height makes Bitmap.createBitmap throw IllegalArgumentException.
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));  
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());  
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			
			return bitmap;
		}
	}
	
	/**
	 * 获取视图像素快照
	 * @param targetView
	 * @return
	 */
	public Bitmap captureDrawingCache(View targetView) {
		View view = targetView;
		// Sizes the view to the container minus 2 px in width and minus touchSlop (10 px) in
		// height; e.g. 720x1280 gives 718x1270.
		int width = getWidth() - 2;
		int height = getHeight() - touchSlop;
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		return view.getDrawingCache();
	}
	
	/**
	 * 设置堆叠方向，取值为DIRECTION_LEFT、DIRECTION_RIGHT、DIRECTION_UP、DIRECTION_DOWN之一
	 * @param direction
	 */
	public void setDirection(int direction){
		// Only stored; the starting offsets for the new direction are applied in the next
		// onSizeChanged.
		this.direction = direction;
		if(this.viewWidth != -1 && this.viewHeight == -1){
		}
	}
	
	public void setOnSlideListener(OnSlideListener listener){
		this.listener = listener;
	}

	/**
	 * 注意：上层View会覆盖下层View
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		viewWidth = w;
		viewHeight = h;
		
		// 决定View的偏移量，决定其出现在哪个位置
		switch(this.direction){
		// Places the content fully outside the view on the side it enters from: DOWN starts above
		// (y = -height), UP below, LEFT to the right (x = width), RIGHT to the left. With a
		// 720x1280 view and LEFT, offsetX becomes 720.
		case DIRECTION_DOWN:
			offsetX = 0;
			offsetY = -viewHeight;
			break;
		case DIRECTION_UP:
			offsetX = 0;
			offsetY = viewHeight;
			break;
		case DIRECTION_LEFT:
			offsetX = viewWidth;
			offsetY = 0;
			break;
		case DIRECTION_RIGHT:
			offsetX = -viewWidth;
			offsetY = 0;
			break;
		default:
			break;
		}
		
		// 重新缩放背景图
		backgroundBitmap = Bitmap.createScaledBitmap(backgroundBitmap, backgroundBitmap.getWidth(), w, false);
		
		// 调整好所属内容view的大小
		overlayBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Every later frame from updateFrame draws into overlayBitmap through this canvas, so
		// updateFrame must not run before the first size change.
		canvas.setBitmap(overlayBitmap);
		
		// contentView must already be set; it is re-rendered at exactly the view's size, replacing
		// any snapshot from setContentView.
		contentBitmap = renderToBitmap(contentView, w, h);
		// 将获取的图片赋值到视图中，以用于显示
		removeView(imageView);
		// Removing first keeps the ImageView from being added twice when the size changes again.
		addView(imageView, w, h);
		
		// Touches that reach this view's onTouchEvent anywhere inside its bounds are forwarded to
		// the ImageView.
		this.setTouchDelegate(new TouchDelegate(new Rect(0, 0, w, h),imageView));
	}
	
	/**
	 * 按指定尺寸将视图渲染到位图
	 * @param view
	 * @param w 渲染完成后要画布的宽度
	 * @param h 渲染完成后要画布的高度
	 * @return
	 */
	private Bitmap renderToBitmap(View view,int w,int h){
		view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		view.layout(0, 0, w, h);
		Bitmap b = Bitmap.createBitmap(w, h,Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.TRANSPARENT);
		// A draw filter with no flags to clear and with anti-aliasing plus bitmap filtering to set
		// turns both on for every draw into this canvas.
		c.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
		view.draw(c);
		return b;
	}

	
	/**
	 * 1、禁止多次点击（按下）问题，2、禁止多点触控导致的图像混乱现象
	 * @return
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// t stays false unless the superclass or an active drag consumes the event.
		boolean t = false;
		// Before any snapshot exists, touches go straight to the children.
		if(contentBitmap == null){
			t = super.dispatchTouchEvent(ev);
		}else if(downEvent != null && ev.getPointerCount() > 1){
			t = super.dispatchTouchEvent(ev);
		}else{
			int cX = (int)ev.getX(); // 当前的X坐标
			int cY = (int)ev.getY(); // 当前的Y坐标
			
			System.out.println("dispatchTouchEvent ev = " + ev.getAction() + "   " + cX + " " + cY);
			// 判断按键事件
			if(ev.getAction() == MotionEvent.ACTION_DOWN){
				// 处理按下
				if(downEvent == null){
					downEvent = ev;
				}else{
					// A press that arrives while downEvent is still set goes to the children and
					// does not restart tracking.
					return super.dispatchTouchEvent(ev);
				}
				
				// 第一次按下时
				downX = cX;
				downY = cY;

				// 重置滑动距离与拖动状态
				dragOffset = 0;
				dragging = false;

				// 记录按下时的系统时间
				// 如果立刻抬起, 那么可能是一个点击事件,那么就要记录一个按下时间
				downTime = System.currentTimeMillis();
			}else if(ev.getAction() == MotionEvent.ACTION_MOVE){
				// 如果滑动距离太短, 就没有必要考虑了
				int dragPixel = (int) Math.sqrt(Math.pow(downX - cX, 2) + Math.pow(downY - cY, 2));

				// 横向与纵向的位移
				int deltaX = Math.abs(downX - cX);
				int deltaY = Math.abs(downY - cY);

				// 如果滑动时的距离没有达到一个临界值
				// 那么我们就认为我们还没有滑动起来, 还不到准备拖动的阶段
				// 如果滑动了该临界值, 我们这里就应该要考虑一下, 到底当前这个操作是什么意思, 是不是垂直滑动呢
				if (dragPixel >= touchSlop && !dragging) {
					// 根据xy判断移动的方向
					switch (direction) {
					// Dragging starts only when the movement heads the way the content travels and
					// the matching axis dominates. E.g. for LEFT, a press at (300,500) and a move
					// to (285,504) give a distance of (int)√241 = 15 ≥ 10 and deltaX 15 ≥ deltaY
					// 4, so dragging begins.
					case DIRECTION_DOWN:
						if (cY > downY && deltaX <= deltaY)
							dragging = true;
						break;
					case DIRECTION_UP:
						if (cY < downY && deltaX <= deltaY)
							dragging = true;
						break;
					case DIRECTION_LEFT:
						if (cX < downX && deltaX >= deltaY)
							dragging = true;
						break;
					case DIRECTION_RIGHT:
						if (cX > downX && deltaX >= deltaY)
							dragging = true;
						break;
					default:
						break;
					}
					
					// A drag that starts from OPER_PREV re-renders the content at the current size
					// and removes contentView from this layout, so the drag moves a bitmap.
					if(dragging){
						if(currentOper == OPER_PREV){
							// 重新生成内容视图的快照
							contentBitmap = renderToBitmap(contentView, this.getWidth(),this.getHeight());
							this.removeView(contentView);
						}
						
						if(listener != null){
							listener.onSlideStarted(currentOper);
						}
					}
					
					// Every move past the slop while no drag is active, whether or not it starts
					// one, reaches the children as ACTION_CANCEL so they drop the gesture.
					ev.setAction(MotionEvent.ACTION_CANCEL);
					
					return super.dispatchTouchEvent(ev);
				} else if (dragging) {
					// 判断是横向还是纵向移动来决定每次增加多少偏移量
					// 判断每次滑动的距离
					if (direction == DIRECTION_UP || direction == DIRECTION_DOWN) {
						// downX/downY are not advanced on the move that starts the drag, so the
						// first delta here spans from the press point and dragOffset equals the
						// total displacement. E.g. for LEFT, a press at x=300, a start at 285 and
						// a move to 250 give dragOffset -50 and offsetX 720 → 670.
						dragOffset += cY - downY;
						offsetY += (cY - downY);
						
					} else if (direction == DIRECTION_LEFT || direction == DIRECTION_RIGHT) {
						dragOffset += cX - downX;
						offsetX += (cX - downX);
					}
					
					if(listener != null){
						listener.onSlideMoved(offsetX, offsetY,currentOper);
					}
					
					// 存储当前的x作为下一个move的参考值去求两个move间的绝对距离
					downX = cX;
					downY = cY;

					// Redraws the overlay at the new offset; the move is consumed and the children
					// see nothing.
					updateFrame();
					
					return true;
					
				}
			}else if(ev.getAction() == MotionEvent.ACTION_UP){
				// 记录downEvent置空，以页面继续多点触控
				downEvent = null;
				
				// A drag released within clickTimeout (350 ms) of the press skips the halfway
				// test, keeps direction and currentOper, and only posts to the handler.
				if (dragging) {
					// 在每次抬起时判断状态进行恢复或切换
					// 先判断是否为点击事件
					if (System.currentTimeMillis() - downTime <= clickTimeout) {
						// 不用继续其他操作了
						handler.obtainMessage().sendToTarget();
						
						return t;
					}

					// The halfway test compares the signed dragOffset with half the view size
					// along the axis; e.g. LEFT on a 720 px wide view needs dragOffset ≤ -360.
					boolean startHide = false;

					// 判断是否已经超出了滑动范围的一半
					switch (direction) {
					case DIRECTION_DOWN:
						startHide = dragOffset >= viewHeight * swipeRatio;
						break;
					case DIRECTION_UP:
						startHide = -dragOffset >= viewHeight * swipeRatio;
						break;
					case DIRECTION_LEFT:
						startHide = -dragOffset >= viewWidth * swipeRatio;
						break;
					case DIRECTION_RIGHT:
						startHide = dragOffset >= viewWidth * swipeRatio;
						break;
					default:
						break;
					}

					if (!startHide) {
						// 没有滑过一半时，翻转方向与当前操作
						direction = ~direction;
						// Falling short reverses the slide: ~ maps each direction to its opposite
						// and OPER_NEXT to OPER_PREV and back, before the message is posted.
						currentOper = ~currentOper;
					}

					handler.obtainMessage().sendToTarget();
					
					return t;
				}
			}
			// Events not returned above are consumed while dragging and otherwise go to the
			// children; this covers non-drag moves, releases without a drag and other actions.
			if(dragging){
				t = true;
			}else{
				t = super.dispatchTouchEvent(ev);
			}
		}
		
		return t;
	}
	
	/**
	 * 捕获View的快照
	 * @param view
	 * @return
	 */
	public Bitmap captureViewBitmap(View view){
		if(view == null){
			return null;
		}else{
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));  
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());  
			Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
			view.draw(new Canvas(bitmap));
			
			return bitmap;
		}
	}
	
	/**
	 * Each frame clears overlayBitmap, fills it with black at an alpha that depends on how far the
	 * content is from its edge, then draws contentBitmap at (offsetX, offsetY) and shows the
	 * result in imageView. With dragging false the alpha stays 0, so no dimming is drawn.
	 */
	final void updateFrame() {
		// 开始绘图
		// 1.根据不同的移动方向和当前操作的结果判断，是叠加还是减淡
		int alpha = 0;
		if(dragging){
			switch(direction){
			case DIRECTION_DOWN:
				if(currentOper == OPER_NEXT){
					alpha = (int)(255 - Math.abs(offsetY) * 1.0 / this.getHeight() * 255);
				}else{
					alpha = (int)(Math.abs(offsetY) * 1.0 / this.getHeight() * 255);
				}
				break;
				case DIRECTION_UP:
					// 判断是倾向于OPER_NEXT，则一直叠加，否则就要减淡
					if(currentOper == OPER_NEXT){
						alpha = (int)(255 - Math.abs(offsetY) * 1.0 / this.getHeight() * 255);
					}else{
						alpha = (int)(Math.abs(offsetY) * 1.0 / this.getHeight() * 255);
					}
					break;
				case DIRECTION_LEFT:
					// For LEFT with OPER_NEXT on a 720 px view, offsetX 720 gives alpha 0, offsetX
					// 360 gives (int)127.5 = 127, and offsetX 0 gives 255.
					if(currentOper == OPER_NEXT){
						alpha = (int)(255 - offsetX * 1.0 / this.getWidth() * 255);
					}else{
						alpha = (int)(255 - Math.abs(offsetX) * 1.0 / this.getWidth() * 255);
					}
					break;
				case DIRECTION_RIGHT:
					if(currentOper == OPER_NEXT){
						alpha = (int)(255 - Math.abs(offsetX) * 1.0 / this.getWidth() * 255);
					}else{
						alpha = (int)(255 - Math.abs(offsetX) * 1.0 / this.getWidth() * 255);
					}
					break;
			}
		}
		
		// CLEAR mode wipes the previous frame so translucent fills do not pile up across frames.
		canvas.drawColor(0, PorterDuff.Mode.CLEAR);
		canvas.drawARGB(alpha, 0, 0, 0);
		
		canvas.drawBitmap(contentBitmap, offsetX, offsetY, paint);
		
		imageView.setImageBitmap(overlayBitmap);
	}
	
	/**
	 * 主动要求滑出，仅在OPER_PREV状态下生效
	 */
	public void slideOut(){
		if(currentOper == OPER_PREV){
			// dragging must be true here, because updateFrame only computes a nonzero dim alpha
			// while dragging.
			dragging = true;
			this.removeView(contentView);
			
			handler.obtainMessage().sendToTarget();
		}
	}
	
	/**
	 * 主动要求滑入，仅在OPER_NEXT状态下生效
	 */
	public void slideIn(){
		if(currentOper == OPER_NEXT){
			dragging = true;
			handler.obtainMessage().sendToTarget();
		}
	}
}
