/*
 * Turns touch gestures into strokes on an off-screen bitmap, shown in onDraw with the live stroke
 * painted on top. Each stroke is built from quadratic segments through the midpoints of successive
 * touch points, and the same points go to a FontsInfo, which undo, redo and setFontsInfo later
 * turn back into path and paint pairs to redraw. onLayout, resetBitmap and resetCanvas create,
 * resize or wipe the bitmap that the shared canvas field draws into. The mode and whiteMode fields
 * pick whether touches draw, and whether a stroke goes to currentPath with strokePaint or to
 * tempPath with whitePaint.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.font.FontsInfo;
import itop.mobile.xsimplenote.font.PathAndPaint;
import itop.mobile.xsimplenote.font.PathInfo.MinMaxPoint;
import itop.mobile.xsimplenote.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写笔记视图（手绘画图板）
 */
public class ScrawlView extends View {

	/**
	 * Kept for AppUtils size lookups, display metrics and the input method service.
	 */
	private Context context;
	
	// 模式状态：空闲，画笔，橡皮
	public final static int MODE_IDLE=0;
	/**
	 * onTouchEvent builds strokes only in MODE_DRAW or MODE_ERASE; MODE_IDLE and any other value
	 * fall through to the View default handling.
	 */
	public final static int MODE_DRAW=1;
	public final static int MODE_ERASE=2;	
	
	/*
	 * 模式，画笔，橡皮
	 */
	private int mode=MODE_DRAW;
	/**
	 * Reapplied to strokePaint by setModePen; eraserWidth is the width setModeEraser applies.
	 */
	private float penWidth=10;
	private float eraserWidth=18;

	private int penColor=0xFF000000;
	private int strokeColor=0xFF000000;
	// 画布宽高
	private int canvasWidth=0;
	private int canvasHeight=0;
	// 是否有绘制
	private boolean hasDrawn=false;
	// 是否撤销过
	private boolean undoBlocked=false;

	/**
	 * Holds the value FontsInfo.clearCurrentMyFont returned during the last updateCurrentFontFlag.
	 */
	private boolean hasCurrentFont=false;

	// 画图板及背景
	private Bitmap bitmap;
	private Bitmap newBitmap=null;
	/**
	 * Always draws into the current bitmap; onLayout's resize branch replaces this object, while
	 * resetBitmap and resetCanvas retarget it.
	 */
	private Canvas canvas;
	private Paint bitmapPaint;
	
	// 当前笔画路径及画笔：铅笔状态，橡皮状态
	private Path currentPath;
	private Paint outlinePaint;
	private Paint strokePaint;
	
	/**
	 * Receives a copy of currentPath at the end of every stroke; only clearHistory empties it.
	 */
	private ArrayList<Path> historyPaths=new ArrayList<Path>();
	// 记录当前十字形坐标尺寸值（字体大小）
	private int minX,maxX,minY,maxY;
	// 路径点
	private int lastX,lastY,midX,midY;
	private FontsInfo fontsInfo;

	private List<PathAndPaint> transferredPaths;
	/**
	 * Paths of the last non-zoom font drawn by setFontsInfo; undo and redo paint them again over
	 * whatever they redraw.
	 */
	private List<PathAndPaint> redoPaths;

	/**
	 * Looked up on first use by setModePen or setModeEraser.
	 */
	private InputMethodManager inputMethodManager;

	// 构造函数
	public ScrawlView(Context context, AttributeSet set) {
		super(context, set);
		this.context=context;	
		// 内侧画笔
		outlinePaint=new Paint();
		outlinePaint.setStyle(Style.STROKE);
		// 设置黑色画笔
		outlinePaint.setColor(penColor);
				
		// Dither flag only; used whenever one bitmap is drawn onto another or onto the screen.
		bitmapPaint=new Paint(Paint.DITHER_FLAG);

		// 设置黑色画笔
		strokePaint=new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setDither(true);

		strokePaint.setColor(strokeColor);
		strokePaint.setStyle(Style.STROKE);
		// 设置画笔风格
		strokePaint.setStrokeJoin(Paint.Join.ROUND);
		// 设置线帽样式
		strokePaint.setStrokeCap(Paint.Cap.ROUND);
		// 设置画笔线宽
		strokePaint.setStrokeWidth(penWidth);

		// 网格画笔
		gridPaint=new Paint(Paint.DITHER_FLAG);
		gridPaint.setAntiAlias(true);
		gridPaint.setDither(true);
		gridPaint.setColor(Color.DKGRAY);
		// 设置画笔线宽
		gridPaint.setStrokeWidth(0.2f);
		
		// Has no bitmap until onLayout, resetBitmap or resetCanvas attaches one.
		canvas=new Canvas();
		currentPath=new Path();
		fontsInfo=new FontsInfo();
		
		// Needed here because onDraw draws tempPath with whitePaint on every pass.
		initWhitePaint();
	}
	
	/*
	 * 网格画笔，白色画笔（模拟橡皮）及网格开关
	 */
	private Paint gridPaint=null;
	/**
	 * Field initializers run before the constructor body whatever their position, so these nulls
	 * never overwrite the paints the constructor and initWhitePaint create.
	 */
	private Paint whitePaint=null;
	public boolean gridShown=false;
	/**
	 * When true, strokes go to tempPath and are painted white instead of with strokePaint.
	 */
	public boolean whiteMode=false;
	private Path tempPath;

	/**
	 * Creates the empty tempPath and a round-capped white stroke paint at the current penWidth,
	 * and resets whiteMode to false.
	 */
	private void initWhitePaint(){
		FontsInfo fontList = new FontsInfo();
		tempPath = new Path();

		// 设置白色画笔
		whitePaint=new Paint();
		whitePaint.setAntiAlias(true);
		whitePaint.setDither(true);
		whitePaint.setColor(Color.WHITE);
		whitePaint.setStyle(Style.STROKE);
		// 设置画笔风格
		whitePaint.setStrokeJoin(Paint.Join.ROUND);
		// 设置线帽样式
		whitePaint.setStrokeCap(Paint.Cap.ROUND);
		// 设置画笔线宽
		whitePaint.setStrokeWidth(penWidth);	
		whiteMode=false;
	}

	/*
	 * 网格间距
	 */
	private final int GRID_SIZE=30;


	/*
	 * 布局时创建画布图片，已有图片则按新尺寸重建
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// 获取画布尺寸
		canvasWidth=getRight()-getLeft();
		canvasHeight=getBottom()-getTop();
		
		// 没有图片
		if(bitmap==null){
			// A real size is saved for later; a zero size falls back to the saved width and
			// AppUtils.getHeight.
			if(canvasWidth>0 && canvasHeight>0){
				AppUtils.saveScrawlSize(canvasWidth, canvasHeight, context);
			}else{
				// 获取保存值作为图片尺寸
				canvasWidth = AppUtils.getScrawlWidth(context);
				canvasHeight = AppUtils.getHeight(context);
			}
			// 创建画布
			bitmap=Bitmap.createBitmap(canvasWidth,canvasHeight,Config.ARGB_8888);
			// Fills the new bitmap white so it starts as a blank page.
			bitmap.eraseColor(Color.WHITE);
			canvas.setBitmap(bitmap);
		}else{
			// 存在图片，则复制到新尺寸的图片中
			Rect src=new Rect(0,0,canvasWidth,canvasHeight);
			int width=src.width();
	        int height = src.height();
			if (width <= 0 || height <= 0) {
				width = AppUtils.getScrawlWidth(context);
	            height = AppUtils.getScrawlHeight(context);
	        }
			if(width!=0&&height!=0){
				try{
					newBitmap = Bitmap.createBitmap(width,height, Config.ARGB_8888);
				}catch (OutOfMemoryError error) {
					Log.v("pp", "changeBmp onLayout OutOfMemoryError");
					return;
				}
				// A new canvas targets the new bitmap, so later strokes land there rather than on
				// the recycled one.
				canvas=new Canvas(newBitmap);
				canvas.drawColor(0xFFFFFFFF);
				canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
				bitmap.recycle();
				bitmap=newBitmap;
			}
		}
	}

	/**
	 * Paints the committed bitmap, then the live stroke; tempPath is drawn on every pass but holds
	 * points only during a white-mode stroke, since endStroke resets both paths.
	 */
	@Override
	protected void onDraw(Canvas canvas) {

		// 绘制唯一画布，可以实现画笔绘制与颜色及橡皮的切换
		canvas.drawBitmap(bitmap, 0, 0, bitmapPaint); 
		if(whiteMode==false)
			canvas.drawPath(currentPath, strokePaint);
		canvas.drawPath(tempPath, whitePaint);

		// 绘制网格
		if(gridShown){
			drawGrid(canvas);		
		}
	}
	
	/*
	 * 绘制网格模式
	 */
	private void drawGrid(Canvas canvas){
		// No-op for a null canvas.
		if(canvas==null){
			return;
		}
		// 分别绘制X轴Y轴网格线
		int columns=canvasWidth/GRID_SIZE+1;
		int rows=canvasHeight/GRID_SIZE+1;
		for(int i=1;i<columns;i++){
			canvas.drawLine(i*GRID_SIZE, 0, i*GRID_SIZE, canvasHeight, gridPaint);
		}
		for(int i=1;i<rows;i++){
			canvas.drawLine(0, i*GRID_SIZE, canvasWidth, i*GRID_SIZE, gridPaint);
		}
	}
	
	/*
	 * 模拟贝塞尔曲线绘制画笔笔画，触屏手势响应
	 * 	开始：记录路径范围，添加起点
	 *  移动：记录路径范围，添加二次曲线
	 *  抬起：结束路径，绘制到画布并保存路径
	 */
	private void startStroke(int xPos, int yPos) {
		
		// The starting point goes to whichever path whiteMode selects, and FontsInfo records the
		// same point.
		if(whiteMode==true)
			tempPath.moveTo(xPos, yPos);
		else
			currentPath.moveTo(xPos, yPos);
		fontsInfo.start(xPos, yPos);
		lastX=xPos;
		lastY=yPos;
		if(xPos<minX){
			minX=xPos;
		}else if(xPos>=maxX){
			maxX=xPos;
		}
		if(yPos<minY){
			minY=yPos;
		}else if(yPos>=maxY){
			maxY=yPos;
		}
	}
	
	private void moveStroke(int xPos, int yPos) {			
		// Integer midpoint: lastX 10 and xPos 15 give midX 12. The segment bends toward the last
		// touch point and ends halfway to the new one, which smooths the line.
		midX=(lastX+xPos)/2 ;
		midY=(lastY+yPos)/2 ;				
		if(whiteMode==true)
			tempPath.quadTo(lastX, lastY, midX, midY);
		else
			currentPath.quadTo(lastX, lastY, midX, midY);
		fontsInfo.move(xPos, yPos);	
		lastX=xPos;
		lastY=yPos;
		if(xPos<minX){
			minX=xPos;
		}else if(xPos>=maxX){
			maxX=xPos;
		}
		if(yPos<minY){
			minY=yPos;
		}else if(yPos>=maxY){
			maxY=yPos;
		}
	}
	
	private void endStroke() {
		// The last quad ends at a midpoint, so a line to the last touch point finishes the stroke
		// there.
		if(whiteMode==true)
			tempPath.lineTo(lastX, lastY);
		else
			currentPath.lineTo(lastX, lastY);
		// A stroke ending with y outside 0..canvasHeight is still painted but is not recorded in
		// FontsInfo; the recorded width is strokePaint's width truncated to int, even in white
		// mode.
		if(lastY>=0&&lastY<=canvasHeight){
			// 模拟橡皮是白色画笔，因此颜色记为-1
			if(whiteMode==true)
				fontsInfo.end(lastX,lastY,-1, (int)strokePaint.getStrokeWidth());
			else
				fontsInfo.end(lastX,lastY,strokePaint.getColor(), (int)strokePaint.getStrokeWidth());
		}
		// 绘制路径到画布
		if(whiteMode==true)	
			canvas.drawPath(tempPath, whitePaint);
		else
			canvas.drawPath(currentPath, strokePaint);
		// The history copy is of currentPath, which stays empty during a white-mode stroke.
		historyPaths.add(new Path(currentPath));
		currentPath.reset();
		tempPath.reset();
	}
	
	/*
	 * 触摸事件，画笔模式，橡皮模式，idle模式
	 * @see android.view.View#onTouchEvent(android.view.MotionEvent)
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes the gesture, so move and up events keep arriving.
		boolean res = true;
		if(mode != MODE_DRAW && mode != MODE_ERASE){
			res = super.onTouchEvent(event);
		}else{
			// Touch coordinates are truncated to whole pixels.
			int x=(int)event.getX();
			int y=(int)event.getY();
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
				hasDrawn=true;
				undoBlocked=false;				
				startStroke(x,y);
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				moveStroke(x,y);
				invalidate();
				break;
			case MotionEvent.ACTION_UP:			
				endStroke();
				invalidate();
				break;
			// Other actions, such as cancel, leave the current path unfinished until the next up.
			default:
				break;
			}	
		}
		return res;
	}
	
	public void setStrokeColor(int color){
		if(strokePaint!=null)
			strokePaint.setColor(color);
	}
	public void setBitmap(Bitmap bitmap){
		resetBitmap(bitmap);
	}
	public void toggleGrid() {
		// Redraw so the grid appears or disappears at once.
		gridShown=!gridShown;
		invalidate();
	}
	public boolean isGridShown() {
		return gridShown;
	}
	public void setWhiteMode(boolean white){
		// No redraw; takes effect from the next stroke.
		whiteMode=white;
	}
	public boolean isWhiteMode(){
		return whiteMode;
	}	
	private void resetBitmap(Bitmap bitmap) {
		
		// The current bitmap is recycled before the new one is created.
		if(this.bitmap!=null){
			this.bitmap.recycle();
		}		
		
		// Size comes from the given bitmap, else the view bounds, with 480x800 as the last resort;
		// with a null argument the new bitmap is not filled and stays transparent.
		try{
			if(bitmap!=null){
				canvasWidth=bitmap.getWidth();
				canvasHeight=bitmap.getHeight();
			}else{
				canvasWidth=getRight()-getLeft();
				canvasHeight=getBottom()-getTop();
			}
			if(canvasWidth<=0)
				canvasWidth=480;
			if(canvasHeight<=0)
				canvasHeight=800;
			this.bitmap=Bitmap.createBitmap(canvasWidth,canvasHeight,Config.ARGB_8888);
		}catch(java.lang.OutOfMemoryError e){
			return;
		}
		canvas.setBitmap(this.bitmap);
		if(bitmap!=null){
			// The argument is copied in and then recycled, so callers must not use it after this
			// call.
			canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
			bitmap.recycle();
			System.gc();
		}
	}

	public Bitmap getBitmap(){
		return bitmap;
	}
	
	public void setMode(int mode){
		this.mode=mode;
	}
	
	public int getMode() {
		return mode;
	}
	
	public void setModeIdle() {
		setMode(MODE_IDLE);
	}
	
	/**
	 * Drops the CLEAR transfer mode the eraser sets and restores penWidth; both mode setters also
	 * hide the soft keyboard for this view's window.
	 */
	public void setModePen() {
		setMode(MODE_DRAW);
		if(strokePaint!=null){
			strokePaint.setXfermode(null);
			strokePaint.setStrokeWidth(penWidth);
		}
		if(inputMethodManager==null)
			inputMethodManager=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);   
		inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0); 	
	}
	
	public void setModeEraser() {
		setMode(MODE_ERASE);
		if(strokePaint!=null){
			// CLEAR makes strokes committed to the bitmap erase its pixels to transparent instead
			// of painting.
			strokePaint.setXfermode(new PorterDuffXfermode(Mode.CLEAR));		
			strokePaint.setStrokeWidth(eraserWidth);
		}
		if(inputMethodManager==null)
			inputMethodManager=(InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);   
		inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0); 
	}
	
	public void setPenColor(int color){		
		if(strokePaint!=null)
			strokePaint.setColor(color);
	}
	
	public float getPenWidth() {
		return penWidth;
	}
	public float getEraserWidth() {
		return eraserWidth;
	}
	/**
	 * Applied to strokePaint at once, even while the eraser is active.
	 */
	public void setPenWidth(float penWidth) {
		this.penWidth = penWidth;
		if(strokePaint!=null)
			strokePaint.setStrokeWidth(this.penWidth);
	}
	public void setEraserWidth(float eraserWidth) {
		this.eraserWidth = eraserWidth;	
		// 宽度为25时切换回画笔模式
		if(this.eraserWidth==25.0){
			setModePen();
		}else{
			strokePaint.setStrokeWidth(this.eraserWidth*3);
		}			
	}
	// 获得画笔颜色
	public int getStrokeColor() {
		return strokePaint.getColor();
	}
	// 重置画布
	public void resetCanvas(){		
		// An existing bitmap keeps its size and is wiped white; otherwise size falls back from
		// view bounds to saved values to display metrics, and the new bitmap is not filled.
		if(bitmap!=null){
			bitmap.eraseColor(Color.WHITE);
		}else{
			canvasWidth=getRight()-getLeft();
			canvasHeight=getBottom()-getTop();
			if(canvasWidth<=0 || canvasHeight<=0){
				canvasWidth = AppUtils.getScrawlWidth(context);
				canvasHeight = AppUtils.getScrawlHeight(context);
				if(canvasWidth<=0 || canvasHeight<=0){
					DisplayMetrics dm = DeviceInfoUtil.getDisplayMetrics(context);
					if(dm!=null){
						canvasWidth = dm.widthPixels;
						canvasHeight = dm.heightPixels;
					}
				}
			}
			bitmap=Bitmap.createBitmap(canvasWidth,canvasHeight,Config.ARGB_8888);
			canvas.setBitmap(bitmap);
		}		
		// Runs in every case, so fontsInfo must be non-null here.
		updateCurrentFontFlag();
	}
	// 新建图片
	public void newDrawing(){
		// resetCanvas refreshes hasCurrentFont from the old FontsInfo before it is replaced by an
		// empty one.
		resetCanvas();
		fontsInfo=new FontsInfo();
	}
	/*
	 * 清空画布
	 */
	public void clearBitmap(){
		// Transparent, unlike resetCanvas, which wipes to white.
		bitmap.eraseColor(Color.TRANSPARENT);
	}
	/*
	 * 返回新生成的图片
	 */
	public Bitmap getCurrentBitmap(){
		return bitmap;
	}
	private void clearHistory() {
		historyPaths.clear();
		pathIndexes.clear();
	}
	
	public Paint getStrokePaint(){
		return strokePaint;
	}
	public boolean hasDrawn() {
		return hasDrawn;
	}
	public void setHasDrawn(boolean hasDrawn) {
		this.hasDrawn = hasDrawn;
	}
	public boolean hasCurrentFont() {
		return hasCurrentFont;
	}
	public void addSpecialCharFont(int spechars){
		if(fontsInfo!=null)
			fontsInfo.addSpecharsFont(spechars);
	}
	public void addLastFont(){
		if(fontsInfo!=null){
			fontsInfo.addLastMyFont();
		}
	}
	public void clearAllFonts(){
		if(redoPaths!=null && redoPaths.size()>0){
			redoPaths.clear();
		}
		if(fontsInfo != null){
			fontsInfo.clearAllMyFont();
		}
		if(hasDrawn == true){
			hasDrawn = false;
		}
	}
	public void deleteCurrentFont() {
		if(fontsInfo != null){
			fontsInfo.deleteMyFont();
		}
	}
	public void updateCurrentFontFlag() {
		hasCurrentFont=fontsInfo.clearCurrentMyFont();
	}
	public void saveToFile(String fileName){
		// replaceAll takes a regex in which the dot matches any character, so "note.pathinfo"
		// becomes "note.xml" and every match in the name is replaced.
		String str=fileName.replaceAll(".pathinfo", ".xml");
		if(fontsInfo!=null){
			fontsInfo.saveXml(str);
		}
	}
	public FontsInfo loadFromFile(String fileName){
		String str=fileName.replaceAll(".pathinfo", ".xml");
		// Returns a fresh FontsInfo without installing it; pass it to setFontsInfo to draw it.
		return new FontsInfo().loadXml(str);
	}

	public void setFontsInfo(FontsInfo fontsInfo) {
		// A null argument keeps the current FontsInfo and draws nothing.
		undoBlocked=false;
		if(fontsInfo!=null){
			this.fontsInfo=fontsInfo;
			this.fontsInfo.setFirstUndoEvent(true);
			List<FontsInfo.MyFont> fontList=fontsInfo.getFontList();
			// 绘制所有路径
			for(FontsInfo.MyFont font:fontList){
				// Only fonts whose spechars is -1 are drawn; their bounds are copied into the
				// fields before transfer.
				if(font.getSpechars()==-1){
					boolean zoom=font.getZoom();				

					MinMaxPoint minMaxPoint=font.getPathInfo().getMinMaxPoint();
					minX=minMaxPoint.minX;
					maxX=minMaxPoint.maxX;
					minY=minMaxPoint.minY;
					maxY=minMaxPoint.maxY;
					transferredPaths=this.fontsInfo.transfer(font);

					if(transferredPaths!=null&&transferredPaths.size()>0){
						// Zoom fonts are only drawn; each non-zoom font replaces redoPaths, so it
						// ends with the last one's paths.
						if(zoom==true){
							for(PathAndPaint pathAndPaint:transferredPaths){
								canvas.drawPath(pathAndPaint.getPath(), pathAndPaint.getPaint());
							}
						}else{
							redoPaths=new ArrayList<PathAndPaint>();
							for(PathAndPaint pathAndPaint:transferredPaths){
								redoPaths.add(pathAndPaint);
								canvas.drawPath(pathAndPaint.getPath(), pathAndPaint.getPaint());
							}
						}
						invalidate();
					}
				}					
			}				
		}
	 }
	private ArrayList<Integer> pathIndexes=new ArrayList<Integer>();
	private ArrayList<Integer> redoIndexes=new ArrayList<Integer>();

	public int undo() {
		// Result 1 wipes the canvas and blocks the next undo; 2 wipes it and redraws the current
		// font; 0, or a blocked undo, returns 2 and lifts the block without redrawing.
		int undoIndex=fontsInfo.unDo();
		if(undoIndex!=0&&undoBlocked==false){					
			if(undoIndex==1){
				undoBlocked=true;
				// 清除修改
				resetCanvas();
			}else if(undoIndex==2){			
				// The font is fetched before resetCanvas runs updateCurrentFontFlag.
				FontsInfo.MyFont lastMyFont=fontsInfo.getCurrentFont();
				resetCanvas();
				MinMaxPoint minMaxPoint=lastMyFont.getPathInfo().getMinMaxPoint();
				minX=minMaxPoint.minX;
				maxX=minMaxPoint.maxX;
				minY=minMaxPoint.minY;
				maxY=minMaxPoint.maxY;
				transferredPaths=fontsInfo.transfer(lastMyFont);
				if(transferredPaths!=null&&transferredPaths.size()>0){
					for(PathAndPaint pathAndPaint:transferredPaths){
						canvas.drawPath(pathAndPaint.getPath(), pathAndPaint.getPaint());
					}
				}						 
			}
		}else{
			undoIndex=2;
			undoBlocked=false;
		}
		// Runs after every branch, so redoPaths always end up on top.
		if(redoPaths!=null&&redoPaths.size()>0){
			for(PathAndPaint pathAndPaint:redoPaths){
				canvas.drawPath(pathAndPaint.getPath(), pathAndPaint.getPaint());
			}
		}
		invalidate();
		return undoIndex;
	 }
	public void redo() {
		// Redraws only when FontsInfo.redo() returns true, using the same wipe, transfer and
		// redoPaths sequence as undo.
		if(fontsInfo!=null&&fontsInfo.redo()){				
			// 清除修改
			FontsInfo.MyFont lastFont=fontsInfo.getCurrentFont();
			resetCanvas();
			MinMaxPoint minMaxPoint=lastFont.getPathInfo().getMinMaxPoint();
			minX=minMaxPoint.minX;
			maxX=minMaxPoint.maxX;
			minY=minMaxPoint.minY;
			maxY=minMaxPoint.maxY;
			transferredPaths=fontsInfo.transfer(lastFont);
			if(transferredPaths!=null&&transferredPaths.size()>0){
				for(PathAndPaint pathAndPaint:transferredPaths){
					canvas.drawPath(pathAndPaint.getPath(), pathAndPaint.getPaint());
				}
			}
			if(redoPaths!=null&&redoPaths.size()>0){
				for(PathAndPaint pathAndPaint:redoPaths){
					canvas.drawPath(pathAndPaint.getPath(), pathAndPaint.getPaint());
				}
			}				
			invalidate();
		}	    	 
	}
	public FontsInfo getFontsInfo() {
		return fontsInfo;
	}
	public void release() {
		// Recycles the bitmap and drops references; the view must not be drawn, touched or reset
		// after this.
		if(bitmap!=null){
			bitmap.recycle();
			bitmap=null;
		}
		canvas=null;
		bitmapPaint=null;
		strokePaint=null;
		outlinePaint=null;
		transferredPaths=null;
		fontsInfo=null;
		historyPaths=null;
		currentPath=null;
		
		// White Mode
		whitePaint=null;
		tempPath=null;
	}
}
