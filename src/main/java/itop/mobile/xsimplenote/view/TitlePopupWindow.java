/*
 * A focusable popup that lists text-and-icon items and reports a tapped item to
 * OnItemSelectedListener. addItem and resetItems only change the list and mark it dirty; the
 * adapter is rebuilt lazily in showAt, so changes made while the popup is showing appear on the
 * next showAt. showAt places the popup just below an anchor view or, when inverted, just above it,
 * using the screen size read once in the constructor.
 */
package itop.mobile.xsimplenote.view;

import itop.mobile.xsimplenote.MediaUtils;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import itop.mobile.xsimplenote.R;

import java.util.ArrayList;

public class TitlePopupWindow extends PopupWindow {

    /**
     * Subtracted from the screen width when showAt computes the popup's x offset.
     */
    protected final int margin = 10;
    private ListView listView;
    private Rect bounds = new Rect();
    ;
    private int yOffset = 0;
    private int screenHeight;
    private int screenWidth;
    private boolean adapterDirty;

    private final int[] location = new int[2];

    private int gravity = 0;
    Context context = null;
    private LinearLayout menuLayout = null;

    ArrayList<TextIconItem> items = new ArrayList<TextIconItem>();

    public interface OnItemSelectedListener {
        void onItemSelected(TextIconItem item, int index);
    }

    ;

    OnItemSelectedListener listener = null;

    public TitlePopupWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TitlePopupWindow(Context context, int w, int h) {
        super(context);
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        // Lets get screen size
        screenWidth = MediaUtils.getScreenWidth(this.context);
        screenHeight = MediaUtils.getScreenHeight(this.context);

        setWidth(w);
        setHeight(h);

        setBackgroundDrawable(new BitmapDrawable());

        View view = LayoutInflater.from(this.context).inflate(R.layout.title_popup, null);

        setContentView(view);
        initViews();
    }

    private void initViews() {
        menuLayout = (LinearLayout) getContentView().findViewById(R.id.popmenu_layout_id);
        listView = (ListView) getContentView().findViewById(R.id.title_list);
        listView.setOnItemClickListener(new TitleItemClickListener(this));
    }

    public void setMenuBackground(int resId) {
        if (menuLayout != null) {
            menuLayout.setBackgroundResource(resId);
        }
    }

    public void showAt(View anchor, boolean inverted) {

        anchor.getLocationOnScreen(location);

        // Inverted: the popup sits above the anchor, otherwise below it
        if (inverted) {
            // With BOTTOM gravity, y is measured up from the screen bottom, so this puts the
            // popup's bottom at the anchor's top. For example, a screen height of 1920 and an
            // anchor top of 1800 give 120.
            yOffset = screenHeight - location[1];
            gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else {
            // With no gravity, y is measured from the top, so the popup starts at the anchor's
            // bottom edge. For example, an anchor at y 200 with height 60 gives 260.
            yOffset = location[1] + anchor.getHeight();
            gravity = Gravity.NO_GRAVITY;
        }

        // The adapter is rebuilt only when items changed since the last rebuild.
        if (adapterDirty) {
            refreshAdapter();
        }
        // x is screenWidth - margin - width / 2. For example, a 1080-pixel screen and a popup
        // width of 400 give 1080 - 10 - 200 = 870.
        showAtLocation(anchor, gravity, screenWidth - margin - this.getWidth() / 2, yOffset);
        setFocusable(true);
    }

    private void refreshAdapter() {
        // The flag is cleared here, and the new TitleAdapter reads the items list directly rather
        // than a copy.
        adapterDirty = false;
        listView.setAdapter(new TitleAdapter(this));
    }

    public void addItem(TextIconItem item) {
        // null items are ignored and do not mark the list dirty.
        if (item != null) {
            items.add(item);
            adapterDirty = true;
        }
    }

    public void resetItems() {
        // Clearing an already empty list leaves the dirty flag alone, so no needless adapter
        // rebuild happens.
        if (!items.isEmpty()) {
            items.clear();
            adapterDirty = true;
        }
    }

    public TextIconItem getItem(int index) {
        // An out-of-range index returns null instead of throwing.
        if (index < 0 || index >= items.size()) {
            return null;
        }

        return items.get(index);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }
}
