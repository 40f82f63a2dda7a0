/*
 * Popup with three shortcut image buttons (photo, record and picture), each given a background
 * built from a normal and an _h drawable resource. Each button has its own listener class, which
 * calls the matching ShortcutListener method when a listener is set and then dismisses the window.
 * show anchors the window directly above or below a view, using the screen height cached at
 * construction.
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
import android.widget.PopupWindow;
import android.widget.TextView;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteDirInfo;
import valritor.note.drawable.DrawableUtil;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("ALl")
public class ShortcutPopup extends PopupWindow {

    LinearLayout layout;
    ImageView photoButton, recordButton, picButton;
    protected final int margin = 10;
    private boolean dirty;

    private Rect rect = new Rect();

    private int offsetY = 0;
    private final int[] location = new int[2];
    private int gravity = 0;
    private int screenWidth;
    private int screenHeight;
    private Context context;
    /**
     * The listener is read at tap time, so setListener may run before or after the popup is shown.
     */
    public interface ShortcutListener {
        void onPhotoClick();
        void onRecordClick();
        void onPicClick();
    }

    private List<NoteDirInfo> dirs = new ArrayList<>();

    ShortcutListener listener;

    private EJ_NoteDB noteDb;

    public ShortcutPopup(Context context) {
        this(context, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

    }

    /**
     * Unlike DirPopup, the width and height arguments stay as the final size, so the one-argument
     * constructor wraps the content.
     */
    @SuppressWarnings("deprecation")
    public ShortcutPopup(Context context, int width, int height) {
        super(context);
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        screenWidth = MediaUtils.getScreenWidth(this.context);
        screenHeight = MediaUtils.getScreenHeight(this.context);
        noteDb = ValritorApplication.getInstance().getNoteDb();
        // An empty background drawable lets outside touches dismiss the window on older platform
        // versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        LayoutInflater inflater = LayoutInflater.from(this.context);
        layout = (LinearLayout) inflater.inflate(R.layout.alk_top_main_shortcut, null);
        photoButton = (ImageView) layout.findViewById(R.id.photo);
        recordButton = (ImageView) layout.findViewById(R.id.record);
        picButton = (ImageView) layout.findViewById(R.id.pic);
        photoButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this.context, R.drawable.alk_top_main_shortcut_photo, R.drawable.alk_top_main_shortcut_photo_h));
        recordButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this.context, R.drawable.alk_top_main_shortcut_record, R.drawable.alk_top_main_shortcut_record_h));
        picButton.setBackgroundDrawable(DrawableUtil.resStateDrawable(this.context, R.drawable.alk_top_main_shortcut_pic, R.drawable.alk_top_main_shortcut_pic_h));

        // The button references come from the inflated layout before it becomes the content view,
        // and bindClicks reuses them.
        this.setContentView(layout);
        this.setWidth(width);
        this.setHeight(height);
        this.setFocusable(true);
        this.setOutsideTouchable(true);

        bindClicks();
    }

    private void bindClicks() {
        photoButton.setOnClickListener(new ShortcutPhotoListener(this));
        recordButton.setOnClickListener(new ShortcutRecordListener(this));
        picButton.setOnClickListener(new ShortcutPicListener(this));
    }

    @SuppressLint("NewApi")
    public void setLayoutBackground(int resId){
        if(layout != null){
            layout.setBackgroundResource(resId);
        }
    }

    public void show(View parent, boolean above) {
        parent.getLocationOnScreen(location);
        // Example: screen height 1920, anchor top 300 and above true give offsetY 1620 measured
        // from the bottom, so the window's bottom sits at y 300. Otherwise y is the anchor's
        // bottom edge.
        if (above) {
            // show above parent
            offsetY = screenHeight - location[1];
            gravity = Gravity.BOTTOM | Gravity.LEFT;
        } else {
            // show below parent
            offsetY = location[1] + parent.getHeight();
            gravity = Gravity.NO_GRAVITY;
        }
        // Runs only after setDirs has stored entries; the note database is fetched again from the
        // application before refresh.
        if (dirty) {
            noteDb = ValritorApplication.getInstance().getNoteDb();
            refresh();
        }
        int x = location[0];
        showAtLocation(parent, gravity, x, offsetY);
        setFocusable(true);
    }

    private void refresh(){
    }

    /**
     * Copies the entries; null or empty input changes nothing and leaves dirty unchanged.
     */
    public void setDirs(List<NoteDirInfo> listSrc) {
        if (listSrc != null && !listSrc.isEmpty()) {
            dirs.clear();
            dirs.addAll(listSrc);
            dirty = true;
        }
    }

    public void setListener(ShortcutListener listener) {
        this.listener = listener;
    }

    public class ViewHolder {
        public TextView title;
        public ImageView icon = null;
        public TextView subtitle = null;
        public ImageView badge = null;
    }
}
