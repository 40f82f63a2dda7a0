/*
 * Shows a dimmed full-screen dialog with a content view in a right-aligned AlkRotateLayout and a
 * logo on the left, animated by a slide-in and a rotate-out. startWhenReady builds these views
 * once this layout's size is known; otherwise it defers through showPending to onSizeChanged. The
 * container's layout is reported to a RotateDlgLayoutListener. startRotation resets the angle and
 * posts to AlkRotateHandler, and rotateStep turns matrix from -180° toward 0° in FRAME_COUNT
 * steps. The animating flag keeps showWithSlide and hideWithRotate from starting while an
 * animation runs.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import itop.mobile.xsimplenote.R;

/**
 * 旋转型对话框
 * 
 * 对话框体目前仅支持外来布局视图的引入，不支持内部创建
 */
public class AlkRotateDlg extends RelativeLayout{
	private static final float SHADOW_SIZE = 20;
	private static final float EDGE_MARGIN = 10;
	/**
	 * Values of animState: NONE after buildLayout, SHOW while the logo slides in, HIDE while it
	 * rotates away.
	 */
	private static final int STATE_NONE = -1;
	private static final int STATE_SHOW = 0;
	private static final int STATE_HIDE = 1;
	
	/**
	 * 旋转开始的初始偏移角度
	 */
	private static final float START_ANGLE = -180.0f;
	
	/**
	 * 内容区域在屏幕宽度的占比
	 */
	private static final float WIDTH_RATIO = 0.95f;
	
	private static final float ANIM_DISTANCE = 100.0f;
	
	/**
	 * 内部内容区域占外部对话框宽度的比例
	 */
	private static final float INNER_WIDTH_RATIO = 0.9f;
	
	/**
	 * Number of rotateStep calls from START_ANGLE to 0: -180 / 4 = -45, so the angle goes -180,
	 * -135, -90, -45, 0.
	 */
	private final static int FRAME_COUNT = 4;
	
	Context context;
	private int width; // 对话框整体的宽度
	private int height; // 对话框整体的高度
	private boolean ready = false; // 绘图所需的尺寸是否准备就绪
	View contentView; // 内容视图，要显示在弹出区域中的内容
	private Matrix matrix = new Matrix(); // 旋转矩阵
	
	// 当前的角度
	private float currentAngle = START_ANGLE;
	/**
	 * Created in buildLayout and null before then, which setContent checks.
	 */
	AlkRotateLayout rotateLayout; // 用于进行旋转变换的容器
	
	private Bitmap snapshotBitmap; // 内容区域的快照图
	
	// 是否正在运行动画
	boolean animating = false;
	
	private Paint bitmapPaint = new Paint();
	
	private Paint shadowPaint = new Paint(); // 用于画阴影

	// 尺寸就绪前请求显示时置位，待onSizeChanged后再构建
	private boolean showPending = false;
	
	// 辅助变量，以分析写入日志
	private long lastFrameTime = 0;
	
	private Handler handler = new AlkRotateHandler(this);

	/**
	 * Starts the frame loop of AlkRotateHandler once the rotating container is laid out.
	 */
	final void startRotation() {
		animating = true;
		currentAngle = START_ANGLE;
		handler.sendMessage(handler.obtainMessage());
	}

	/**
	 * One frame of the loop: turns the angle a FRAME_COUNT-th of the way back to 0 about the same
	 * pivot as hideWithRotate, and ends the loop there.
	 */
	final void rotateStep() {
		// Subtracting START_ANGLE / FRAME_COUNT (-45) adds 45° per frame; Math.min clamps at 0,
		// where animating turns false.
		currentAngle = Math.min(0, currentAngle - START_ANGLE / FRAME_COUNT);
		matrix.setRotate(currentAngle, -pivotX, pivotY - pivotOffset);
		animating = currentAngle < 0;
	}
	
	private AlkRotateLayout.OnLayoutChangedListener layoutListener = new RotateDlgLayoutListener(this);
	
	View logoView; // logo视图
	int animState; // 动画状态
	Bitmap logoBitmap;
	TranslateAnimation slideAnim;
	RotateAnimation rotateAnim;
	Animation.AnimationListener slideListener = new LogoAnimationListener(this);
	Animation.AnimationListener rotateListener = new LayoutAnimationListener(this);
	
	
	
	/**
	 * 旋转偏移角度
	 */
	private float rotationOffset;
	
	/**
	 * 旋转点的y坐标
	 */
	float pivotY;
	
	/**
	 * 旋转点的x坐标
	 */
	int pivotX;
	
	/**
	 * 旋转点偏移
	 */
	int pivotOffset;
	
	public AlkRotateDlg(Context context) {
		super(context);
		this.context = context;
		
		setFocusable(true);
		requestFocus();
		
		System.out.println("AlkRotateDlg");
	}

	public AlkRotateDlg(Context context, AttributeSet attrs){
		super(context, attrs);
		
		this.context = context;
		
		setFocusable(true);
		requestFocus();
	}
	
	public AlkRotateDlg(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		this.context = context;
		
		setFocusable(true);
		requestFocus();
	}
	
	/**
	 * 尺寸已就绪时立即构建布局，否则等待onSizeChanged后再构建
	 */
	public void startWhenReady(){
		if(ready){ 
			buildLayout();
		}else{
			showPending = true;
		}
	}
	
	/**
	 * 构建旋转容器与LOGO视图
	 */
	private void buildLayout(){
		this.rotationOffset = 0.0f;
		// pivotY is half this view's height, so buildLayout must run after onSizeChanged, which
		// startWhenReady ensures through the ready flag.
		this.pivotY = (this.height / 2);
		this.animState = STATE_NONE;
		
		System.out.println("init");
		
		// 初始化旋转容器
		rotateLayout = new AlkRotateLayout(context);
		
		// 95% of the screen width, the same value as WIDTH_RATIO; e.g. 1080 px gives 1026 px, and
		// the content inside is (int)(1026 * 0.9) = 923 px wide, aligned right.
		int contentWidth = (int) (getScreenWidth() * 0.95);
		
		if(contentView != null){
			RelativeLayout.LayoutParams lParams1 = new RelativeLayout.LayoutParams((int)(contentWidth * INNER_WIDTH_RATIO), LayoutParams.WRAP_CONTENT);
			lParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,RelativeLayout.TRUE);
			rotateLayout.addView(contentView, lParams1);
		}
		
		RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(contentWidth, LayoutParams.WRAP_CONTENT);
		lParams.addRule(RelativeLayout.CENTER_VERTICAL, TRUE);
		lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, TRUE);
		
		// AlkRotateLayout reports its first non-zero layout only once, and only if a listener is
		// already set at that time.
		this.addView(rotateLayout,lParams);
		
		// 我们要知道什么时候完成了布局
		rotateLayout.setOnLayoutChangedListener(layoutListener);
		
		// 添加LOGO视图
		this.logoView = new View(context);
		// Decoded only to read the logo's pixel size for its layout params; the view itself shows
		// the resource as its background.
		this.logoBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.alk_batch_all_sel);
		logoView.setBackgroundResource(R.drawable.alk_batch_all_sel); // 直接由系统进行解码
		RelativeLayout.LayoutParams lParams2 = new RelativeLayout.LayoutParams(logoBitmap.getWidth(), logoBitmap.getHeight());
		lParams2.addRule(RelativeLayout.CENTER_VERTICAL,RelativeLayout.TRUE);
		lParams2.addRule(RelativeLayout.ALIGN_PARENT_LEFT,RelativeLayout.TRUE);
		
		// 打开抗锯齿和过滤效果
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		
		addView(logoView,lParams2);
		
		
		// 半透明黑色背景
		this.setBackgroundColor(0x7f000000);
		
	}
	
	/**
	 * 不做额外绘制
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		this.width = w;
		this.height = h;
		
		System.out.println("onSizeChanged width height" + width + " " + height);
		
		// 至此，知道所有的绘图大小
		ready = true;

		// Clearing the flag before calling startWhenReady means a later size change does not build
		// the layout again.
		if (showPending) {
			showPending = false;
			startWhenReady();
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		System.out.println("onLayout");
		super.onLayout(changed, l, t, r, b);
	}
	
	/**
	 * 直接由外部设置内容区域的视图
	 * @param view
	 */
	public void setContent(View view){
		this.contentView = view;
		
		// Before buildLayout the view is only stored and is added there at 90% width. Afterwards
		// it is added here with wrap width, full height and a 10 px left margin.
		if (rotateLayout != null) {
			RelativeLayout.LayoutParams lParams1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			lParams1.leftMargin = 10;
			rotateLayout.addView(view, lParams1);
		}

	}
	
	/**
	 * 如果外面正在使用动画，将禁止操作
	 * @return
	 */
	public boolean isAnimating(){
		return animating;
	}
	
	/**
	 * 从左到右平移显示效果
	 */
	public void showWithSlide(){
		if (!animating) {
			animState = STATE_SHOW;

			animating = true;
			
			System.out.println("show mLogoBmp.getWidth() = " + logoBitmap.getWidth());
		
			
			// X轴方向由完全不可见逐渐滑入
			this.slideAnim = new TranslateAnimation(-logoBitmap.getWidth(), 0,0,0); 
			slideAnim.setDuration(500);
			slideAnim.setInterpolator(new AccelerateDecelerateInterpolator());
			
			slideAnim.setAnimationListener(slideListener);
			
			logoView.startAnimation(slideAnim);
		}       
	}
	
	
	/**
	 * 旋转隐藏效果
	 */
	public void hideWithRotate(){
		if (!animating) {
			animState = STATE_HIDE;
			animating = true;
			
			// The container is set to GONE first; the logo then turns away, the reverse of its turn in.
			this.rotateLayout.setVisibility(View.GONE); // 先隐藏自己
			
			// 从0度旋转到140度
			this.rotateAnim = new RotateAnimation(0, 140, -pivotX, (pivotY-pivotOffset));
			rotateAnim.setAnimationListener(rotateListener);
			rotateAnim.setDuration(500);
			
			logoView.startAnimation(rotateAnim);
		}
	}
	
	/**
	 * 消费所有触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consumes every touch that reaches the dialog, so none bubble up to its parent.
		return true;
	}

	
	/**
	 * 捕获布局内容，用于显示快照
	 */
	public void captureLayout(){
		// rotateLayout must exist, so buildLayout must have run. The container is laid out at 95%
		// of the screen width and its measured height, its drawing cache is built, and
		// snapshotBitmap is made from that cache.
		View v = this.rotateLayout;
		v.measure((int)(getScreenWidth() * 0.95), View.MeasureSpec
				.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, (int)(getScreenWidth() * 0.95), v.getMeasuredHeight()); 
		v.setWillNotCacheDrawing(false);
		v.setDrawingCacheEnabled(true);
		v.buildDrawingCache(true);
		
		// 上述步骤按照应该有的尺寸渲染一次
		snapshotBitmap = Bitmap.createBitmap(v.getDrawingCache());
	}
	
	private Bitmap captureScaledView(View view){
		view.measure((int)(getScreenWidth() * 0.95), View.MeasureSpec
				.makeMeasureSpec(0 /* any */, View.MeasureSpec.UNSPECIFIED));
		view.layout(0, 0, (int)(getScreenWidth() * 0.95), view.getMeasuredHeight()); 
		view.setWillNotCacheDrawing(false);
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		
		// 上述步骤按照应该有的尺寸渲染一次
		return Bitmap.createBitmap(view.getDrawingCache());
	}

	/**
	 * 获取视图的绘图缓存快照
	 * @param view
	 * @return
	 */
	public Bitmap captureDrawingCache(View view){
		// Uses whatever size the view was last laid out at; nothing is measured here.
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache(true);
		
		return Bitmap.createBitmap(view.getDrawingCache());
	}
	
	/**
	 * 捕获View的快照
	 * @param view
	 * @return
	 */
	public static Bitmap captureViewBitmap(View view){
		// Takes the same natural-size snapshot as AlkOverlapView.captureViewBitmap, but needs no
		// instance.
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
	
	public int getScreenWidth(){
		// context must be an Activity; any other Context makes the cast below throw
		// ClassCastException.
		DisplayMetrics dm = new DisplayMetrics();        
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		return dm.widthPixels; 
	}
	
	public int getScreenHeight(){
		DisplayMetrics dm = new DisplayMetrics();        
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		return dm.heightPixels; 
	}
	
	/**
	 * 工具类函数：打印帧延迟
	 */
	final void logFrameDelay(){
		// Prints the time since the previous call; on the first call lastFrameTime is 0, so it
		// prints the full current epoch time.
		System.out.println(System.currentTimeMillis() - lastFrameTime + "ms delay");
		lastFrameTime = System.currentTimeMillis();
	}
	
}
