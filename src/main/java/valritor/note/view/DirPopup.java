/*
 * Popup that lists note directories and has buttons for directory and label management. setDirs
 * copies a list into dirs and marks it dirty; show rebuilds the ListView adapter only in that
 * case, so the rows reflect the last setDirs call before showing. Row and button taps go to
 * separate listener classes. These read the package-private dirs, listener and context fields,
 * call back through DirListener and, except for the label button, dismiss the popup.
 */
package valritor.note.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import itop.mobile.xsimplenote.MediaUtils;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteDirInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALl")
public class DirPopup extends PopupWindow {

    private LinearLayout layout = null;
    private TextView dirButton = null, allButton = null;
    Context context;
    private ListView dirListView;
    protected final int margin = 10;
    /**
     * True between a setDirs call that stored entries and the next adapter rebuild in show.
     */
    private boolean dirty;

    public interface DirListener {
        void onDirManage();

        /**
         * Receives the tapped row's position in dirs.
         */
        void onDirSelected(int mode);

        void onDirReset();
    }

    /**
     * Rows for the adapter; DirItemClickListener2 rewrites each entry's isChecked flag on a tap.
     */
    List<NoteDirInfo> dirs = new ArrayList<>();

    DirListener listener;

    private Rect rect = new Rect();

    private int offsetY = 0;
    private final int[] location = new int[2];
    private int gravity = Gravity.NO_GRAVITY;
    private int screenWidth;
    private int screenHeight;
    EJ_NoteDB noteDb;

    public DirPopup(Context context) {
        this(context, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
    }

    /**
     * The empty BitmapDrawable background is what lets outside touches dismiss a PopupWindow on
     * older platform versions.
     */
    @SuppressWarnings("deprecation")
    public DirPopup(Context context, int width, int height) {
        super(context);
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        screenWidth = MediaUtils.getScreenWidth(this.context);
        screenHeight = MediaUtils.getScreenHeight(this.context);
        noteDb = ValritorApplication.getInstance().getNoteDb();

        this.setWidth(width);
        this.setHeight(height);

        this.setBackgroundDrawable(new BitmapDrawable());
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(this.context);
        layout = (LinearLayout) inflater.inflate(R.layout.alk_main_dir_view2, null);
        LayoutParams pop_Params = layout.getLayoutParams();


        this.setContentView(layout);
        // layout is re-pointed from the inflated root to its inner popmenu_layout_id view, which
        // is the one setLayoutBackground recolors.
        layout = (LinearLayout) this.getContentView().findViewById(R.id.popmenu_layout_id);
        dirListView = (ListView) this.getContentView().findViewById(R.id.dir_listview);


        // The final size is 160 by 260 times density, which replaces the width and height set
        // above. At density 2.0 that is 320 by 520 pixels.
        this.setHeight((int) (260 * MediaUtils.getDensity(this.context)));
        this.setWidth((int) (160 * MediaUtils.getDensity(this.context)));

        this.setFocusable(true);
        this.setOutsideTouchable(true);

        // Must follow setContentView, because the buttons are looked up in the content view.
        bindClicks();
    }

    private void bindClicks() {
        dirListView.setOnItemClickListener(new DirItemClickListener2(this));

        dirButton = (TextView) this.getContentView().findViewById(R.id.dir_btn);
        dirButton.setText(R.string.ej_dir_manager_title);
        dirButton.setOnClickListener(new DirManageClickListener2(this));
        allButton = (TextView) this.getContentView().findViewById(R.id.all_btn);
        allButton.setOnClickListener(new LabelManageClickListener(this));
        allButton.setText(context.getString(R.string.ej_label_manager_title));
    }

    @SuppressLint("NewApi")
    public void setLayoutBackground(int resId) {
        if (layout != null) {
            layout.setBackgroundResource(resId);
        }
    }


    public void show(View parent, boolean above) {
        parent.getLocationOnScreen(location);
        // Above: BOTTOM gravity measures y up from the screen bottom, so screenHeight minus the
        // anchor's top puts the popup's bottom on that edge (e.g. 1920 - 1700 = 220). Below: y
        // from the top is the anchor's bottom edge.
        if (above) {
            // show above parent
            offsetY = screenHeight - location[1];
            gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else {
            // show below parent
            offsetY = location[1] + parent.getHeight();
            gravity = Gravity.NO_GRAVITY;
        }
        // Until a setDirs call stores entries, the list has no adapter and shows empty.
        if (dirty) {
            noteDb = ValritorApplication.getInstance().getNoteDb();
            refreshAdapter();
        }
        int x = location[0];
        showAtLocation(parent, gravity, x, offsetY);
        setFocusable(true);
    }

    private void refreshAdapter() {
        dirty = false;
        dirListView.setAdapter(new DirAdapter2(DirPopup.this));
    }

    /**
     * Null or empty input is ignored and the previous entries are kept, so the list cannot be
     * cleared through this method.
     */
    public void setDirs(List<NoteDirInfo> listSrc) {
        if (listSrc != null && !listSrc.isEmpty()) {
            dirs.clear();
            dirs.addAll(listSrc);
            dirty = true;
        }
    }

    public void setListener(DirListener listener) {
        this.listener = listener;
    }

    public class ViewHolder {
        public TextView title;
        public ImageView icon = null;
        public TextView subtitle = null;
        public ImageView badge = null;
    }

}
