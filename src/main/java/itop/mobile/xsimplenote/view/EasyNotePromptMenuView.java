/*
 * Draws a menu of item bitmaps, each at its own rectangle from itemRects, and tracks which item id
 * is selected. onDraw paints every item, or only itemIds[0] when showAll is false. For the
 * selected id it draws the highlightBitmaps image in place of the normal one, and it centres a
 * string from labelResIds over most items. A touch down hit-tests the same rectangles in
 * selectItem to set selectedId, and the following lift clears it again unless keepSelection is
 * set. The value 0 serves as the no-selection id throughout.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppContexts;

import java.util.Map;

public class EasyNotePromptMenuView extends View {
    private int[] itemIds = null;
    private int[] itemOrder = null;
    /**
     * Maps each item id to its rectangle and normal bitmap. Both drawing and hit-testing walk its
     * keySet, so the map's iteration order decides which label each item gets and which of two
     * overlapping items wins a touch.
     */
    private Map<Integer, Pair<Rect, Bitmap>> itemRects = null;
    /**
     * String resources for the labels, used in iteration order but skipping the third item, so
     * they are indexed by a separate counter rather than by item position.
     */
    private int[] labelResIds = null;
    private Map<Integer, Bitmap> highlightBitmaps = null;
    private Context context = null;
    private int itemWidth = 150;
    private int anchorX = 0;
    private int anchorY = 0;
    private Paint paint = null;
    /**
     * Id of the highlighted item, where 0 means none; that is why ACTION_UP ignores a zero
     * selection and resets to 0.
     */
    private int selectedId = 0;
    /**
     * When false, only itemIds[0] is drawn and hit-tested.
     */
    private boolean showAll = true;
    private double scale = 1.0;
    /**
     * Keeps selectedId after the finger lifts instead of resetting it to 0.
     */
    private boolean keepSelection = false;

    private MenuSelectListener listener = null;

    /**
     * Told the id of the item chosen when the finger lifts.
     */
    public interface MenuSelectListener {
        void onItemSelected(int id);
    }

    public EasyNotePromptMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public EasyNotePromptMenuView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Sets the highlighted item and requests a redraw; passing 0 clears the highlight as long as
     * no item uses id 0.
     */
    public final void setSelectedId(int id) {
        selectedId = id;
        this.invalidate();
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (itemRects == null || itemRects.isEmpty()) {
            return;
        }
        if (showAll) {
            int index = 0;
            int counter = 0;
            for (Integer id : itemRects.keySet()) {
                if (id == null) {
                    continue;
                }
                Pair<Rect, Bitmap> pair = itemRects.get(id);
                if (pair == null) {
                    continue;
                }
                Rect r = pair.first;
                Bitmap b = pair.second;
                if (r != null && b != null) {
                    // The selected item shows only its highlight bitmap, so if no highlight is
                    // mapped for that id, nothing is drawn there.
                    if (selectedId == id.intValue()) {
                        Bitmap bitmap = highlightBitmaps.get(id);
                        if (bitmap != null) {
                            canvas.drawBitmap(bitmap, r.left, r.top, null);
                        }
                    } else {
                        canvas.drawBitmap(b, r.left, r.top, null);
                    }
                }
                System.out.println("posistion = " + r.left + " " + r.top);
                // the third item gets no label
                if (index != 2 && counter < labelResIds.length) {
                	System.out.println("index = " + counter);
                    String text = context.getString(labelResIds[counter]);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(Color.WHITE);
                    // Publishes this view's context into the static AppContexts.context field
                    // before the dimension lookup.
                    AppContexts.context = context;
                    float textSize = context.getResources().getDimension(R.dimen.menu_text_size);
                    paint.setTextSize(textSize);

                    Paint.FontMetrics fm = paint.getFontMetrics();
                    float tw = paint.measureText(text);
                    float th = fm.bottom - fm.top;

                    // Centres the text horizontally on the bitmap: a bitmap width of 150 and a
                    // text width of 50 give tx = left + 50.
                    float tx = r.left + (b.getWidth() - tw) / 2;
                    // Centres the text box vertically, and because ascent is negative, subtracting
                    // it moves the baseline down: height 100, th 40 and ascent -30 give ty = top +
                    // 60.
                    float ty = r.top + (b.getHeight() - th) / 2 - paint.getFontMetrics().ascent;
                    canvas.drawText(text, tx, ty, paint);
                    counter++;
                }
                index++;
            }
        } else {
            // Single-item mode, which needs itemIds to hold at least one entry.
            Integer id = itemIds[0];
            Pair<Rect, Bitmap> pair = itemRects.get(id);
            if (pair == null) {
                return;
            }
            Rect r = pair.first;
            Bitmap b = pair.second;
            if (r != null && b != null) {
                if (selectedId == id.intValue()) {
                    Bitmap bitmap = highlightBitmaps.get(id);
                    if (bitmap != null) {
                        canvas.drawBitmap(bitmap, r.left, r.top, null);
                    }
                } else {
                    canvas.drawBitmap(b, r.left, r.top, null);
                }
            }
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean res = false;
        // A down that misses every item returns false, so Android withholds the rest of that
        // gesture and the ACTION_UP branch only runs after a hit.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            res = selectItem(event);
            this.invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                && listener != null && selectedId != 0) {
            int id = selectedId;
            res = true;
            // On lift, with a listener set and a non-zero selection, this clears the selection
            // unless keepSelection is set, then redraws; other lifts fall through to the View
            // default.
            if (!keepSelection) {
                selectedId = 0;
            }
            this.invalidate();
        } else {
            res = super.onTouchEvent(event);
        }
        return res;
    }

    /**
     * Hit-tests the touch point and stores the first containing id in selectedId. It returns false
     * and leaves selectedId unchanged for a null event, no items, or a miss.
     */
    private boolean selectItem(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // Truncates to ints for Rect.contains, which includes the left and top edges but not the
        // right and bottom ones.
        int x = (int) event.getX();
        int y = (int) event.getY();

        if (itemRects == null || itemRects.isEmpty()) {
            return false;
        }
        if (showAll) {
            for (Integer id : itemRects.keySet()) {
                if (id == null) {
                    continue;
                }
                Pair<Rect, Bitmap> pair = itemRects.get(id);
                if (pair == null) {
                    continue;
                }
                Rect r = pair.first;
                if (r != null && r.contains(x, y)) {
                    selectedId = id;
                    return true;
                }
            }
        } else {
            Integer id = itemIds[0];
            Pair<Rect, Bitmap> pair = itemRects.get(id);
            Rect r = null;
            if (pair != null && (r = pair.first) != null && r.contains(x, y)) {
                selectedId = id;
                return true;
            }
        }
        return false;
    }
}
