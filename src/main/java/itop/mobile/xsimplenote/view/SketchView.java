/*
 * Provides a finger-drawing surface that keeps finished strokes in an off-screen ARGB bitmap and
 * records each stroke into a FontsInfo so handwriting can be stored, undone, saved as XML and
 * replayed. Touch events flow through touchDown, touchMove and touchUp, which feed both BrushPath
 * (the live stroke preview) and FontsInfo (the recorded points), and commit the stroke to the
 * bitmap on lift. onDraw shows the bitmap plus the stroke still in progress. A Timer posts a
 * commit message through the handler 500 ms after each lift unless a new touch starts first. The
 * bitmap, its canvas and fontsInfo are shared by the drawing, reset, undo and replay paths, and
 * release() must come last.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.font.BrushPath;
import itop.mobile.xsimplenote.font.FontsInfo;
import itop.mobile.xsimplenote.font.PathAndPaint;
import itop.mobile.xsimplenote.font.PathInfo;
import itop.mobile.xsimplenote.util.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Sketch View
 *
 */
public class SketchView extends View {
    /**
     * Touch input is drawn only in MODE_PEN and MODE_ERASER; MODE_NONE passes events to the base
     * View.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_PEN = 1;
    public static final int MODE_ERASER = 2;

    /**
     * Last touch point, updated on down and move and read by touchUp, which gets no coordinates of
     * its own.
     */
    private int lastX, lastY;
    private int midX, midY;
    private Context context;
    /**
     * Backing store for committed strokes; created in onLayout, resetCanvas or replaceBitmap and
     * recycled when replaced or released.
     */
    private Bitmap bitmap;
    private Paint bitmapPaint;
    /**
     * Draws into bitmap; it is re-pointed or recreated whenever bitmap is replaced, so the two
     * always refer to the same pixels.
     */
    private Canvas canvas;
    private Path currentPath;
    /**
     * Copies of each committed stroke since the last clear; commitNow only posts a commit when
     * this is non-empty.
     */
    private ArrayList<Path> paths = new ArrayList<Path>();
    private BrushPath brushPath = new BrushPath();

    private int mode = MODE_PEN;
    /**
     * Stroke widths in pixels; setPenMode and setEraserMode copy the matching value into penPaint.
     */
    private float penWidth = 10;
    private float eraserWidth = 18;
    private int penColor = Color.BLACK;
    private Paint penPaint;
    private InputMethodManager inputMethodManager;
    // view
    private int viewWidth = 0;
    private int viewHeight = 0;
    // undo
    private boolean undoFlag = false;
    private boolean fontCleared = false;
    // / guide
    private Paint guidePaint = null;
    /**
     * Position used for inserting special characters; resetCanvas sets it back to 0.
     */
    int insertIndex = 0;// Insert the starting position
    // gesture
    private Timer timer = null;
    /**
     * Receives the commit message (what 0 means); commitNow and the timer task both post to it.
     */
    Handler handler = new SketchHandler(this);
    /**
     * font
     */
    FontsInfo fontsInfo;
    private List<PathAndPaint> drawnPaths;
    // font min point
    private int minX, maxX;
    private int minY, maxY;
    private ArrayList<Integer> specharList = new ArrayList<Integer>();
    private SketchListener listener = null;

    /**
     * The pen paint uses round joins and caps with stroke style so single taps and sharp turns
     * render as smooth dots and curves.
     */
    public SketchView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        this.context = ctx;

        bitmapPaint = new Paint(Paint.DITHER_FLAG);

        penPaint = new Paint();
        penPaint.setAntiAlias(true);
        penPaint.setDither(true);
        penPaint.setColor(penColor);
        penPaint.setStyle(Paint.Style.STROKE);
        penPaint.setStrokeJoin(Paint.Join.ROUND);
        penPaint.setStrokeCap(Paint.Cap.ROUND);
        penPaint.setStrokeWidth(penWidth);

        canvas = new Canvas();

        currentPath = new Path();

        guidePaint = new Paint(Paint.DITHER_FLAG);
        guidePaint.setAntiAlias(true);
        guidePaint.setDither(true);
        guidePaint.setColor(Color.DKGRAY);
        guidePaint.setStrokeWidth(1f);

        fontsInfo = new FontsInfo();
    }

    /**
     * The bitmap is created lazily here on the first layout, once the view has a size.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getRight() - getLeft();
        viewHeight = getBottom() - getTop();

        // First layout: valid sizes are saved through AppUtils; a zero or negative size falls back
        // to the saved size and then to the display metrics.
        if (bitmap == null) {
            if (viewWidth > 0 && viewHeight > 0) {
                AppUtils.saveSize(viewWidth, viewHeight, context);
            } else {
                // 系统返回的宽、高出现了问题，使用备份数据或默认值
                viewWidth = AppUtils.getWidth(context);
                viewHeight = AppUtils.getHeight(context);
                if (viewWidth <= 0 || viewHeight <= 0) {
                    DisplayMetrics dm = DeviceInfoUtil.getDisplayMetrics(context);
                    if (dm != null) {
                        viewWidth = dm.widthPixels;
                        viewHeight = dm.heightPixels;
                    }
                }
            }
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight,
                    Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
        } else {
            // Later layouts: a new bitmap sized to the current bounds is made and the old content
            // is copied at the origin, so shrinking crops the right and bottom edges.
            Bitmap changeBmp = null;
            Rect oldr = new Rect(0, 0, viewWidth, viewHeight);
            int w = oldr.width();
            int h = oldr.height();
            if (w <= 0 || h <= 0) {
                // 系统返回的宽、高出现了问题，使用备份数据或默认值
                w = AppUtils.getWidth(context);
                h = AppUtils.getHeight(context);
                if (w <= 0 || h <= 0) {
                    DisplayMetrics dm = DeviceInfoUtil.getDisplayMetrics(context);
                    if (dm != null) {
                        w = dm.widthPixels;
                        h = dm.heightPixels;
                    }
                }
            }
            try {
                changeBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } catch (java.lang.OutOfMemoryError E) {
                Log.v("pp", "changeBmp onLayout OutOfMemoryError");
                return;
            }

            // canvas is replaced rather than re-pointed, so it now draws into changeBmp.
            canvas = new Canvas(changeBmp);
            canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
            // The old bitmap is recycled only after its pixels were copied into the new one.
            bitmap.recycle();

            bitmap = changeBmp;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Committed strokes first, then the stroke in progress on top, so the preview is never
        // hidden by the bitmap.
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);
        canvas.drawPath(currentPath, penPaint);
        brushPath.drawPath(canvas, penPaint);
    }

    // draw guides
    private void drawGuides(Canvas canvas) {
        if (canvas != null) {
            canvas.drawLine(0, 0, viewWidth, 0, guidePaint);
            canvas.drawLine(0, viewWidth / 2, viewWidth, viewWidth / 2,
                    guidePaint);
            canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, viewHeight,
                    guidePaint);
        }
    }

    private void touchDown(int tx, int ty) {
        undoFlag = false;
        brushPath.onTouchDown(tx, ty);
        // getFirstPath is asked for the 0..180 range first; only when that returns a path is the
        // 180..360 range added to currentPath.
        if (brushPath.getFirstPath(tx, ty, 10, 0, 180) != null) {
            currentPath.addPath(brushPath.getFirstPath(tx, ty, 10, 180, 360));
        }
        //fontsInfo
        if (fontsInfo != null) {
            fontsInfo.start(tx, ty);
        }
        lastX = tx;
        lastY = ty;
    }

    private void touchMove(int tx, int ty) {
        midX = (tx + lastX) / 2;
        midY = (ty + lastY) / 2;
        // BrushPath collects the moving points itself; currentPath gets them only at touchUp.
        brushPath.onTouchMove(tx, ty);
        // fontsInfo
        if (fontsInfo != null) {
            fontsInfo.move(tx, ty);
        }

        lastX = tx;
        lastY = ty;
    }

    private void touchUp() {
        // Uses the last move point as the end point, since ACTION_UP coordinates are not passed
        // in.
        brushPath.onTouchUp(lastX, lastY);
        currentPath.addPath(brushPath.getPath());
        // fontsInfo
        if (lastY >= 0 && lastY <= viewHeight && fontsInfo != null) {
            fontsInfo.end(lastX, lastY, penPaint.getColor(),
                    (int) penPaint.getStrokeWidth());
        }
        // Commits the stroke onto the backing bitmap; in eraser mode penPaint carries a CLEAR
        // transfer mode, so this makes the covered pixels transparent.
        canvas.drawPath(currentPath, penPaint);
        // A copy is stored because currentPath is reset and reused on the next line.
        paths.add(new Path(currentPath));
        currentPath.reset();
        brushPath.clear();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events are consumed in both drawing modes so that move and up events keep arriving after
        // a down.
        boolean result = true;// true means the event is consumed
        if (mode == MODE_PEN || mode == MODE_ERASER) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:// started to draw
                    touchDown(x, y);
                    // A new stroke cancels any pending commit, so quick successive strokes are
                    // committed together.
                    cancelAutoCommit();
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:// draw in process
                    touchMove(x, y);
                    invalidate();
                    break;
                case MotionEvent.ACTION_UP:// draw completed
                    touchUp();
                    invalidate();
                    // Each lift restarts the 500 ms wait before the commit is posted.
                    scheduleAutoCommit();
                    break;

            }
        } else {
            result = super.onTouchEvent(event);
        }
        return result;
    }

    public void setBitmap(Bitmap initialBitmap) {
        replaceBitmap(initialBitmap);
    }

    /**
     * Dimensions come from initialBitmap, or from the view bounds when it is null, with 480 by 800
     * used for any non-positive side.
     */
    private void replaceBitmap(Bitmap initialBitmap) {
        Bitmap oldBitmap = bitmap;
        try {
            if (initialBitmap != null) {
                viewWidth = initialBitmap.getWidth();
                viewHeight = initialBitmap.getHeight();
            } else {
                viewWidth = getRight() - getLeft();
                viewHeight = getBottom() - getTop();
            }
            if (viewWidth <= 0) {
                viewWidth = 480;
            }
            if (viewHeight <= 0) {
                viewHeight = 800;
            }
            bitmap = Bitmap.createBitmap(viewWidth, viewHeight,
                    Bitmap.Config.ARGB_8888);
        } catch (java.lang.OutOfMemoryError E) {
            return;
        }
        if (oldBitmap != null) {
            oldBitmap.recycle();
        }

        canvas.setBitmap(bitmap);

        if (initialBitmap != null) {
            canvas.drawBitmap(initialBitmap, 0, 0, bitmapPaint);
            // initialBitmap is recycled after copying, so callers must not use it again after
            // setBitmap.
            initialBitmap.recycle();
            System.gc();
        }
    }

    /**
     * get bitmap
     *
     * @return
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }

    public void setIdleMode() {
        setMode(MODE_NONE);
    }

    /**
     * Removes the eraser transfer mode, restores penWidth and hides the soft keyboard.
     */
    public void setPenMode() {
        setMode(MODE_PEN);
        penPaint.setXfermode(null);
        penPaint.setStrokeWidth(penWidth);
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void setEraserMode() {
        setMode(MODE_ERASER);
        // CLEAR makes every pixel the stroke covers fully transparent instead of painting a
        // colour.
        penPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        penPaint.setStrokeWidth(eraserWidth);
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void setPenColor(int color) {
        if (penPaint != null) {
            penPaint.setColor(color);
        }
    }

    public float getPenWidth() {
        return penWidth;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    /**
     * Applies the width immediately even when eraser mode is active.
     */
    public void setPenWidth(float penWidth) {
        this.penWidth = penWidth;
        penPaint.setStrokeWidth(this.penWidth);
    }

    /**
     * A width of exactly 25 switches to pen mode; any other value sets the stroke to three times
     * the width, for example 6 gives 18 pixels.
     */
    public void setEraserWidth(float eraserWidth) {
        this.eraserWidth = eraserWidth;
        if (this.eraserWidth == 25) {
            setPenMode();
        } else {
            penPaint.setStrokeWidth(this.eraserWidth * 3);
        }

    }

    public int getPenColor() {
        return penPaint.getColor();
    }

    // clear canvas
    public void resetCanvas() {
        insertIndex = 0;
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        } else {
            viewWidth = getRight() - getLeft();
            viewHeight = getBottom() - getTop();
            if (viewWidth <= 0 || viewHeight <= 0) {
                // 系统返回的宽、高出现了问题，使用备份数据或默认值
                viewWidth = AppUtils.getWidth(context);
                viewHeight = AppUtils.getHeight(context);
                if (viewWidth <= 0 || viewHeight <= 0) {
                    DisplayMetrics dm = DeviceInfoUtil.getDisplayMetrics(context);
                    if (dm != null) {
                        viewWidth = dm.widthPixels;
                        viewHeight = dm.heightPixels;
                    }
                }
            }
            try {
                bitmap = Bitmap.createBitmap(viewWidth, viewHeight,
                        Bitmap.Config.ARGB_8888);
                canvas.setBitmap(bitmap);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

        }
        clearCurrentFont();
    }

    /**
     * Unlike resetCanvas, this also discards every recorded font by starting a fresh FontsInfo.
     */
    public void resetAll() {
        resetCanvas();
        fontsInfo = new FontsInfo();
    }

    public void clearBitmap() {
        if (bitmap != null) {

            bitmap.eraseColor(Color.TRANSPARENT);
        }
    }

    public Bitmap getCurrentBitmap() {

        return bitmap;
    }

    private void clearPaths() {
        paths.clear();
    }

    public Paint getPenPaint() {
        return penPaint;
    }

    // auto commit
    public void scheduleAutoCommit() {
        // One Timer is reused across lifts; it is cancelled and dropped by cancelAutoCommit and
        // created again here on the next call.
        if (timer == null) {
            timer = new Timer();
        }
        timer.schedule(new SketchTimerTask(this), 500);
    }

    /** The finish button: commits what was drawn since the last commit now, as the auto-commit would. */
    public void commitNow() {
        cancelAutoCommit();
        // Removing any queued message 0 first keeps one commit from being delivered twice.
        handler.removeMessages(0);
        if (!paths.isEmpty()) {
            handler.sendEmptyMessage(0);
        }
    }

    private void cancelAutoCommit() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Handle completely erase drawing
     */
    final void onClearAll() {
        System.out.println("mListener = " + listener);
        if (listener != null) {
            listener.onCleared();
        }
        // clear list
        clearPaths();

        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
    }

    /**
     * Unlike onClearAll, this does not notify the listener, and it repaints the view.
     */
    public void clearDrawing() {
        clearPaths();
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        invalidate();
    }

    public interface SketchListener {
        /**
         * complete clear
         */
        void onCleared();

        /**
         * 特殊字符0
         */
        void onSpecialType0();

        /**
         * 特殊字符1
         */
        void onSpecialType1();
    }

    private void notifySpecialType0() {
        if (listener != null) {
            listener.onSpecialType0();
        }
    }

    private void notifySpecialType1() {
        if (listener != null) {
            listener.onSpecialType1();
        }
    }

    public boolean isFontCleared() {
        return fontCleared;
    }

    public void addFont() {
        if (fontsInfo != null) {
            fontsInfo.addMyFont();
        }
    }

    /**
     * Appends a special character entry at the end of fontsInfo.
     */
    public void addSpechar(int type) {
        if (fontsInfo != null) {
            fontsInfo.addSpecharsFont(type);
        }
    }

    // insert spechar
    public void insertSpechar(int type, int insertIndex) {
        // An index of 0 means append, the same as addSpechar; any other index is stored and passed
        // to fontsInfo for insertion.
        if (insertIndex != 0) {
            this.insertIndex = insertIndex;
            if (fontsInfo != null) {
                fontsInfo.inSertSpecharsFont(type, insertIndex);
            }
        } else {
            if (fontsInfo != null) {
                fontsInfo.addSpecharsFont(type);
            }
        }
    }

    // add last font
    public void addLastFont() {
        if (fontsInfo != null) {
            fontsInfo.addLastMyFont();
        }
    }

    public void deleteFont() {
        if (fontsInfo != null) {
            fontsInfo.deleteMyFont();
        }
    }

    /**
     * fontCleared keeps the result of the last clear, read through isFontCleared.
     */
    public void clearCurrentFont() {
        if (fontsInfo != null) {
            fontCleared = fontsInfo.clearCurrentMyFont();
        }
    }

    public void deleteFontAt(int deleteIndex) {
        if (fontsInfo != null) {
            fontsInfo.deleteCurFont(deleteIndex);
        }
    }

    /**
     * save fonts to file
     *
     * @param savePath
     */
    public void saveFont(String savePath) {
        // replaceAll takes a regular expression; for example "note.pathinfo" becomes "note.xml",
        // and every match in the path is replaced.
        String tmp = savePath.replaceAll(".pathinfo", ".xml");
        if (fontsInfo != null) {
            fontsInfo.saveXml(tmp);
        }
    }

    /**
     * load fonts from file
     *
     * @param loadPath
     * @return
     */
    public FontsInfo loadFont(String loadPath) {
        String tmp = loadPath.replaceAll(".pathinfo", ".xml");
        // Loads into a new FontsInfo and leaves the view's own fontsInfo unchanged; use
        // loadFontsInfo to display the result.
        return new FontsInfo().loadXml(tmp);
    }

    /**
     * return and finish fonts info
     *
     * @return
     */
    public FontsInfo finishFont() {
        // The last font still being drawn is added before the whole set is handed back.
        if (fontsInfo != null) {
            // add last font
            fontsInfo.addLastMyFont();
        }
        return fontsInfo;
    }

    public void setFontsInfo(FontsInfo fontsInfo) {
        this.fontsInfo = fontsInfo;
    }

    /**
     * Replays a loaded font set: spechars -1 entries are drawn strokes, while 0 and 1 are
     * forwarded to the listener without drawing.
     */
    public void loadFontsInfo(FontsInfo fontsInfo) {
        if (fontsInfo != null) {
            this.fontsInfo = fontsInfo;
            List<FontsInfo.MyFont> myFontsList = fontsInfo.getFontList();
            if (myFontsList == null || myFontsList.isEmpty()) {
                return;
            }

            for (int i = 0; i < myFontsList.size(); i++) {
                FontsInfo.MyFont font = myFontsList.get(i);
                int spechar = font.getSpechars();
                if (spechar == -1) {
                    boolean isZoom = font.getZoom();
                    // The font's bounding box is kept in minX through maxY.
                    PathInfo.MinMaxPoint minMaxPoint = font.getPathInfo().getMinMaxPoint();
                    minX = minMaxPoint.minX;
                    maxX = minMaxPoint.maxX;
                    minY = minMaxPoint.minY;
                    maxY = minMaxPoint.maxY;

                    drawnPaths = this.fontsInfo.transfer1(font);
                    System.out.println("isZoom = " + isZoom);
                    // draw font image
                    if (drawnPaths != null && drawnPaths.size() > 0) {

                        // Zoomed fonts are drawn and then onClearAll runs, which notifies the
                        // listener and erases the bitmap and stroke list.
                        if (isZoom) {// zoom
                            for (int m = 0; m < drawnPaths.size(); m++) {
                                PathAndPaint pp = drawnPaths.get(m);
                                if (pp != null) {
                                    canvas.drawPath(pp.getPath(), pp.getPaint());
                                }
                            }
                            System.out.println("displayBitmapOnText");

                            // clear the drawing after display text
                            onClearAll();
                        } else {// no zoom
                            for (int m = 0; m < drawnPaths.size(); m++) {
                                PathAndPaint pp = drawnPaths.get(m);
                                if (pp != null) {
                                    canvas.drawPath(pp.getPath(), pp.getPaint());
                                }
                            }
                        }

                        invalidate();
                    }
                } else if (spechar == 0) {
                    notifySpecialType0();
                } else if (spechar == 1) {
                    notifySpecialType1();
                }
            }
        }
    }

    // Undo Last Font
    public int undo() {
        // fontsInfo.unDo returns 0 for nothing to undo, 1 when the last font was removed and 2
        // when a current font remains to be redrawn.
        int ret = 0; // Invalid
        ret = fontsInfo.unDo();
        if (ret == 0) {// return 0 Invalid
        } else if (ret == 1 && !undoFlag) {// return 1 First time Cleared
            undoFlag = true;
            resetCanvas();
            invalidate();
        } else if (ret == 1 && undoFlag) {// return 1 Second time no need to work
											// any more
        } else if (ret == 2) {// return 2 redraw the current font
            // The current font is fetched before resetCanvas, because resetCanvas calls
            // clearCurrentFont on the same fontsInfo.
            FontsInfo.MyFont currentFont = fontsInfo.getCurrentFont();
            undoFlag = false; // reset
            resetCanvas();
            PathInfo.MinMaxPoint minMaxPoint = currentFont.getPathInfo().getMinMaxPoint();
            minX = minMaxPoint.minX;
            maxX = minMaxPoint.maxX;
            minY = minMaxPoint.minY;
            maxY = minMaxPoint.maxY;
            // Redraws the remaining font from its recorded paths onto the freshly cleared bitmap.
            drawnPaths = fontsInfo.transfer(currentFont);
            // draw font image
            if (drawnPaths != null && drawnPaths.size() > 0) {
                for (PathAndPaint pp : drawnPaths) {
                    canvas.drawPath(pp.getPath(), pp.getPaint());
                }
            }
            invalidate();
        }
        return ret;
    }

    public FontsInfo getFontsInfo() {
        return fontsInfo;

    }

    /**
     * Frees the bitmap and drops the drawing state; the view should not be drawn or touched
     * afterwards, because onDraw and the touch handlers use these fields.
     */
    public void release() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        canvas = null;
        bitmapPaint = null;
        penPaint = null;
        drawnPaths = null;
        fontsInfo = null;
        paths = null;
        currentPath = null;
        brushPath.clear();
    }

    public int getViewWidth() {
        return viewWidth;
    }

    public int getViewHeight() {
        return viewHeight;
    }

    public void setListener(SketchListener listener) {
        this.listener = listener;
    }

    /**
     * Sets the insert position without inserting; insertSpechar also updates it when given a
     * non-zero index.
     */
    public void setInsertIndex(int insertIndex) {
        this.insertIndex = insertIndex;
    }
}
