/*
 * Popup as wide as the screen that holds one share row, placed directly above or below an anchor
 * view. A tap on the row goes to ShareClickListener, which calls the registered ShareListener and
 * dismisses the window.
 */
package valritor.note.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

@SuppressWarnings("ALl")
public class SharePopup extends PopupWindow {

    private LinearLayout layout = null;
    protected final int margin = 10;
    private boolean pending;

    public interface ShareListener {
        void onShare();
    }

    ShareListener shareListener = null;

    private Rect rect = new Rect();

    private int offsetY = 0;
    private final int[] location = new int[2];
    private int gravity = Gravity.NO_GRAVITY;

    private int screenWidth;
    private int screenHeight;
    private Context context;

    public SharePopup(Context context) {
        this(context, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    @SuppressWarnings("deprecation")
    public SharePopup(Context context, int width, int height) {
        super(context);

        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        screenWidth = MediaUtils.getScreenWidth(this.context);
        screenHeight = MediaUtils.getScreenHeight(this.context);
        // Width is always the screen width, so only the height argument has an effect.
        this.setWidth(screenWidth);
        this.setHeight(height);

        // The empty background lets outside touches dismiss the popup on older platform versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(this.context);
        this.setContentView(inflater.inflate(R.layout.ej_text_oper_view, null));

        layout = (LinearLayout) this.getContentView().findViewById(R.id.share_btn_id);
        layout.setOnClickListener(new ShareClickListener(this));

    }


    public void show(View parent, boolean above) {
        parent.getLocationOnScreen(location);
        // Above: y counts up from the screen bottom, so screenHeight minus the anchor's top puts
        // the popup just over the anchor (e.g. 1920 - 1500 = 420). Below: y is the anchor's bottom
        // edge, measured from the top.
        if (above) {
            // show above parent
            offsetY = screenHeight - location[1];
            gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else {
            // show below parent
            offsetY = location[1] + parent.getHeight();
            gravity = Gravity.NO_GRAVITY;
        }
        int x = location[0];
        showAtLocation(parent, gravity, x, offsetY);
        setFocusable(true);
    }


    /**
     * ShareClickListener reads this at tap time, so it may be set after the popup is shown.
     */
    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }


}
