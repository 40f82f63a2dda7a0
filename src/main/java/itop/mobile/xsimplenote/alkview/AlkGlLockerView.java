/*
 * Lets the upper child of a frame be dragged sideways across the content layer beneath it,
 * switching between a closed and an open state. dispatchTouchEvent watches each gesture: once the
 * finger passes the slop distance in the expected direction, it takes the gesture, cancels the
 * children's touch, and reports moves to an optional SlideListener. On release it starts a
 * TranslateAnimation of the slide. State and direction values are bitwise complements of each
 * other, so the non-animated open and close calls flip both with ~. While locked is set, no touch
 * reaches the children or the slide.
 */
package itop.mobile.xsimplenote.alkview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import itop.mobile.xsimplenote.util.AppUtils;

public class AlkGlLockerView extends FrameLayout
{
    View slideView;
    private View contentView;
    private Context context;
    private boolean sized;
    /**
     * Both stay -1 until the first onSizeChanged. slideWidth is the full travel: offset 0 when
     * closed, -slideWidth when open.
     */
    private int slideWidth = -1;
    private int slideHeight = -1;
    /**
     * The drag direction that dispatchTouchEvent will accept for the next gesture.
     */
    int direction;
    private int offsetX;
    private int offsetY;
    private int lastX;
    private int lastY;
    /**
     * Sum of movement along the drag axis since ACTION_DOWN, kept unclamped, unlike offsetX.
     */
    private int dragOffset;
    /**
     * Set when a gesture passed the slop in the wrong direction; the rest of that gesture goes
     * straight to the children.
     */
    private boolean passThrough;
    private boolean animating;
    private Paint paint;
    /**
     * Holds STATE_CLOSED or STATE_OPEN; animateSlide picks its start and end offsets from it.
     */
    int state;

    /**
     * Straight-line distance, in pixels, from the down point that must be reached before a gesture
     * is judged as a drag or a pass-through.
     */
    private final int TOUCH_SLOP = 30;
    /**
     * LEFT and RIGHT are bitwise complements of each other, as are UP and DOWN, so ~direction
     * swaps within each pair.
     */
    public final int DIRECTION_LEFT = 0x0000FFFE;
    public final int DIRECTION_RIGHT = 0xFFFF0001;
    public final int DIRECTION_UP = 0x0000FFEF;
    public final int DIRECTION_DOWN = 0xFFFF0010;
    public final int DURATION_MS = 350;
    public final int MIN_STEP = 15;
    public final float SCALE_FACTOR = 0.5f;
    public int slideThreshold = 60;
    /**
     * STATE_OPEN equals ~STATE_CLOSED (~1 is -2), so ~state toggles between the two.
     */
    public static final int STATE_OPEN = -2; // open
    public static final int STATE_CLOSED = 1; // close

    boolean locked = false; // 是否被锁定标志，被锁定后解锁前不进行抽屉的滑动操作
    private long downTime; // dispatchTouchEvent中，按下时间触发时间
    private int pendingOffset;
    boolean dragging;

    /**
     * This constructor inflates the content layer immediately; the XML constructor leaves that to
     * setContentView or setContentLayout.
     */
    public AlkGlLockerView(Context context, int contentLayoutId)
    {
        super(context);
        this.context = context;
        this.initState();
        this.setContentLayout(contentLayoutId);
    }

    public AlkGlLockerView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        this.initState();
    }

    @SuppressLint("NewApi")
	private void initState()
    {
        direction = DIRECTION_LEFT;
        state = STATE_CLOSED;
        paint = new Paint();
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.FILL);
        
        dragOffset = 0;    
        setClickable(true);
        // 根据屏幕的scaledense 调整slide threshold大小
        slideThreshold = (int) (slideThreshold * AppUtils
                .getScreenScale(context));
        
        setFocusableInTouchMode(true);
    }

    public boolean isOpened()
    {
        return state == STATE_OPEN;
    }

    /**
     * Index 0 puts the content under any existing children, so it is never taken as slideView.
     * Unlike setContentLayout, this leaves the view enabled.
     */
    public void setContentView(View contentView)
    {
        this.contentView = contentView;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        this.contentView.setLayoutParams(params);
        this.addView(contentView, 0);
    }

    public void setContentLayout(int Layout)
    {
        // Inflated without a parent, so the match-parent layout params are set by hand before
        // adding.
        contentView = LayoutInflater.from(context).inflate(Layout, null);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT);
        contentView.setLayoutParams(params);
        // The inflated content layer is disabled.
        contentView.setEnabled(false);
        this.addView(contentView, 0);
    }

    /**
     * Forces v to exactly w by h with EXACTLY measure specs and a layout at the origin, then draws
     * it into a transparent ARGB_8888 bitmap. Afterwards the view keeps that size and position.
     */
    private Bitmap createBitmapFromView(View v, int w, int h)
    {
        System.out.println("getBitmapFromView");
        v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
        v.layout(0, 0, w, h);

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // 利用bitmap生成画布
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(0x00000000);
        // 这行代码比较关键，抗锯齿
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));

        v.draw(canvas);
        return bmp;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldwidth, int oldheight)
    {
        super.onSizeChanged(w, h, oldwidth, oldheight);
        // Only the first size change is recorded; later resizes leave slideWidth, slideHeight and
        // slideView as they were.
        if (!sized)
        {
            sized = true;
            slideWidth = w;
            slideHeight = h;

            switch (direction)
            {
            case DIRECTION_LEFT:
                offsetX = 0;
                offsetY = 0;
                break;
            case DIRECTION_RIGHT:
                offsetX = 0;
                offsetY = 0;
                break;
            case DIRECTION_UP:
                offsetX = 0;
                offsetY = 0;
                break;
            case DIRECTION_DOWN:
                offsetX = 0;
                offsetY = 0;
                break;
            }
            // The slide is the second child, above the content layer at index 0. It is null if the
            // frame holds fewer than two children.
            slideView = this.getChildAt(1);

        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        System.out.println("AlklockerView onLayout");
        super.onLayout(changed, l, t, r, b);
    }

    public void setDirection(int direction)
    {
        this.direction = direction;
        if (slideWidth != -1 && slideHeight == -1)
        {
        }
    }

    /**
     * Keys go to the content layer only while open, and true is returned then. While closed, false
     * is returned and nothing is dispatched.
     */
    public boolean dispatchKeyToContent(KeyEvent event)
    {
        boolean ret = false;
        if (isOpened())
        {
            contentView.dispatchKeyEvent(event);
            ret = true;
        }
        return ret;
    }

    /**
     * Slide Listener used for callbacks.
     */
    public interface SlideListener
    {

        /**
         * Called when the slide starts moving.
         */
        public void onSlideStart(int state);

        /**
         * Called during the slide move.
         * 
         * @param offsetX
         *            current horizontal offset of the slide.
         * @param offsetY
         *            current vertical offset of the slide.
         */
        public void onSlideMoved(int offsetX, int offsetY, int state);

        /**
         * called when slide closes or opens
         */
        public void onSlideEnd(int state);
    }

    SlideListener listener;

    public void setSlideListener(SlideListener listener)
    {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event)
    {
        boolean ret = true;
        // While locked, every event is consumed and none reaches the children.
        if (locked == false)
        {
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

            /* On Touch Down */
            if (event.getAction() == MotionEvent.ACTION_DOWN)
            {
                // A new press resets drag tracking and records the start point. The event then
                // falls through to the children.
                passThrough = false;
                lastX = eventX;
                lastY = eventY;
                dragOffset = 0;
                dragging = false;
                downTime = System.currentTimeMillis();;
            } 
            /* On Touch Move */
            else if (event.getAction() == MotionEvent.ACTION_MOVE)
            {

                /* if we passed through, just dispatch to children */
                if (passThrough)
                {
                    return super.dispatchTouchEvent(event);
                }

                // Distance from the down point: going from (100,100) to (70,110) gives
                // sqrt(900+100) = 31, which passes the slop of 30.
                int eventMoveSpeed = (int) Math.sqrt(Math.pow(lastX - eventX,
                        2) + Math.pow(lastY - eventY, 2));
                int absDx = Math.abs(lastX - eventX);
                int absDy = Math.abs(lastY - eventY);

                if ((eventMoveSpeed >= TOUCH_SLOP)
                        && (dragging == false))
                {
                    // The movement must point the expected way and lie mostly on the drag axis. In
                    // the example, with direction LEFT, x went down and |dx| 30 is at least |dy|
                    // 10, so the drag starts.
                    switch (direction)
                    {
                    case DIRECTION_LEFT:
                        if (eventX < lastX && absDx >= absDy)
                        {
                            dragging = true;

                        }
                        break;
                    case DIRECTION_RIGHT:
                        if (eventX > lastX && absDx >= absDy)
                        {
                            dragging = true;
                        }
                        break;
                    case DIRECTION_UP:
                        if (eventY < lastY && absDx <= absDy)
                        {
                            dragging = true;

                        }
                        break;
                    case DIRECTION_DOWN:
                        if (eventY > lastY && absDx <= absDy)
                        {
                            dragging = true;
                        }
                        break;
                    }

                    // do first action
                    if (dragging)
                    {
                        if (listener != null)
                        {
                            listener.onSlideStart(state);
                        }
                        // The children get ACTION_CANCEL instead of the move, ending their own
                        // handling of the gesture before the drag takes over.
                        event.setAction(MotionEvent.ACTION_CANCEL);
                    } else
                    { // passing through
                        // Under the slop, neither flag is set and events keep reaching the
                        // children, so the decision waits for a longer move.
                        passThrough = true;
                    }
                    return super.dispatchTouchEvent(event);

                } else if (dragging)
                {
                    // do real movement
                    switch (direction)
                    {
                    case DIRECTION_LEFT:
                        // On the first move after the drag starts, lastX and lastY still hold the
                        // down point. That move adds the whole distance since ACTION_DOWN, slop
                        // included.
                        dragOffset += eventX - lastX;
                        offsetX += eventX - lastX;
                        // For LEFT, the offset cannot go past 0, the closed position.
                        if (offsetX >= 0)
                        {
                            offsetX = 0;
                        }

                        break;
                    case DIRECTION_RIGHT:
                        dragOffset += eventX - lastX;
                        offsetX += eventX - lastX;
                        // For RIGHT, the offset cannot go past -slideWidth, the open position.
                        if (offsetX <= -slideWidth)
                        {
                            offsetX = -slideWidth;
                        }

                        break;
                    case DIRECTION_UP:
                        dragOffset += eventY - lastY;
                        // Vertical offsets are not clamped.
                        offsetY += eventY - lastY;

                        break;
                    case DIRECTION_DOWN:
                        dragOffset += eventY - lastY;
                        offsetY += eventY - lastY;

                        break;
                    }

                    if (listener != null)
                    {
                        listener.onSlideMoved(offsetX, offsetY, state);
                    }
                    // The last point is updated only while dragging, so each later move adds just
                    // its own step.
                    lastX = eventX;
                    lastY = eventY;

                }

            } else
            {
                /* On Touch Up */
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    if (passThrough)
                    {
                        return super.dispatchTouchEvent(event);

                    } else if (dragging)
                    {
                        // Release after a drag starts the animation. dragging stays true here, so
                        // this event is not passed to the children.
                        animateSlide();
                    }

                }
            }
            // While a drag is active, events are kept from the children and true is returned.
            if (dragging != true){
                ret = super.dispatchTouchEvent(event);
            }
        }
        return ret;

    }

    /**
     * Slides from 0 to -slideWidth when closed, and from -slideWidth back to 0 when open. The
     * animation runs for 500 ms, and its end is handled by the shared animation listener.
     */
    public void animateSlide()
    {
        animating = true;
        int targetOffsetX = 0;
        int startOffsetX = 0;
        if (state == STATE_CLOSED)
        {
            // close->open -x
            startOffsetX = 0;
            targetOffsetX = -slideWidth;

        } else if (state == STATE_OPEN)
        {
            // open->close
            startOffsetX = -slideWidth;
            targetOffsetX = 0;
        }

        if (state == STATE_CLOSED)
        {

            TranslateAnimation translationAnimation = new TranslateAnimation(
                    startOffsetX, targetOffsetX, 0, 0);

            translationAnimation.setDuration(500);

            translationAnimation.setAnimationListener(animationListener);
            slideView.startAnimation(translationAnimation);

        } else
        {
            TranslateAnimation translationAnimation = new TranslateAnimation(
                    startOffsetX, targetOffsetX, 0, 0);

            translationAnimation.setDuration(500);

            translationAnimation.setAnimationListener(animationListener);
            slideView.startAnimation(translationAnimation);

        }
    }


    /**
     * A single listener instance, built with this view, serves both the opening and the closing
     * animation.
     */
    Animation.AnimationListener animationListener = new LockerAnimationListener(this);

    

    /**
     * Does nothing while locked or when not open. The listener, if set, is told the state before
     * it flips.
     */
    public void close(boolean animated)
    {
        if (!locked && state == STATE_OPEN)
        {
            if (animated == false)
            {

                dragging = false;
                offsetX = 0;
                slideView.setVisibility(View.VISIBLE);
                // The listener is optional, so it is called only when one has been set.
                if (listener != null)
                {
                    listener.onSlideEnd(state);
                }
                // ~ maps STATE_OPEN (-2) to STATE_CLOSED (1) and DIRECTION_RIGHT to
                // DIRECTION_LEFT, so the next drag is expected the other way.
                state = ~state;
                direction = ~direction;
            } else
            {

                animateClose();
            }
        }
    }

    /**
     * Sets the same dragging flag a finger drag sets before animateSlide runs on release.
     */
    public void animateClose()
    {
        if (!locked && state == STATE_OPEN)
        {
            dragging = true;

            animateSlide();
        }
    }

    /**
     * Does nothing while locked or when already open.
     */
    public void open(boolean animated)
    {
        if (!locked && state == STATE_CLOSED)
        {
            if (animated == false)
            {
                // Only the offset field, state and direction change here; nothing in this method
                // moves slideView.
                offsetX = -slideWidth;
                dragging = false;
                if (listener != null)
                {
                    listener.onSlideEnd(state);
                }
                state = ~state;
                direction = ~direction;
            } else
            {

                animateOpen();
            }
        }
    }

    /**
     * Marks a drag in progress and animates from the closed offset to -slideWidth, as a finger
     * release would.
     */
    public void animateOpen()
    {
        if (!locked && state == STATE_CLOSED)
        {
            dragging = true;

            animateSlide();
        }
    }

}
