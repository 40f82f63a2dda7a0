/*
 * Shows a popup with a list of note folders and two buttons, one for folder management and one for
 * all folders. The list adapter and the three click listener classes share this window's package
 * fields: dirs holds the entries, db supplies per-folder note counts, menuListener receives the
 * choices, and each listener dismisses the window afterwards. setDirs copies in a new list and
 * marks it dirty. showAtAnchor rebuilds the adapter only when dirty, so setDirs must come first
 * for a change to appear.
 */
package valritor.note.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteDirInfo;

import itop.mobile.xsimplenote.MediaUtils;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单 - 文件夹列表
 * <p/>
 * ---------------- <br/>
 * | 文件夹列表 |
 * ----------------<br/>
 * |文件夹管理 | |全部| <br/>
 * ---------------- <br/>
 */
public class DirPopupWindow extends PopupWindow {
    
	public interface DirMenuListener {
		public void onManageClick();
		public void onDirSelected(int i);
		public void onAllClick();
	}
    Context context;
    protected final int maxVisibleItems = 10;
    /**
     * May be null; each listener checks it before calling.
     */
    DirMenuListener menuListener;
    /**
     * True after setDirs stored a list that the ListView has not been bound to yet.
     */
    private boolean dirty;
    /**
     * setDirs refills this list in place rather than replacing it, so the adapter and listeners
     * always read the same object.
     */
    List<NoteDirInfo> dirs = new ArrayList<NoteDirInfo>();
    private Rect bounds = new Rect();
    
    private int yOffset = 0;
    private final int[] location = new int[2];
    
    EJ_NoteDB db;
    private int gravity = 0;
    private LinearLayout popupLayout = null;
    private int screenWidth, screenHeight;
    private TextView dirBtn = null, allBtn = null;
    private ListView listView;

	public DirPopupWindow(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public DirPopupWindow(Context context, int width, int height) {
		super(context);
		this.context = context;
		setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        screenWidth = MediaUtils.getScreenWidth(this.context);
        screenHeight = MediaUtils.getScreenHeight(this.context);
        
        db = ValritorApplication.getInstance().getNoteDb();
        setWidth(width);
        setWidth(width);
        setHeight(height);
        
        setBackgroundDrawable(new BitmapDrawable());
        
        // 布局
        popupLayout = (LinearLayout) LayoutInflater.from(this.context)
                .inflate(R.layout.alk_main_dir_view2, null);
        popupLayout.getLayoutParams();
        
        setContentView(popupLayout);
        // popupLayout now refers to the inner layout, the one setBackgroundRes paints.
        popupLayout = (LinearLayout) getContentView().findViewById(R.id.popmenu_layout_id);
        listView = (ListView) getContentView().findViewById(R.id.dir_listview);
        
        // This fixed 160 by 260 dp size replaces the width and height passed to the constructor;
        // at density 2.0 it is 320 by 520 pixels.
        setHeight((int)(260.0f * MediaUtils.getDensity(this.context)));
        setWidth((int)(160.0f * MediaUtils.getDensity(this.context)));

		setFocusable(true);
		setOutsideTouchable(true);
		bindViews();
	}

	private void bindViews() {
		listView.setOnItemClickListener(new DirItemClickListener(this));

		dirBtn = (TextView) getContentView().findViewById(R.id.dir_btn);
		dirBtn.setText(R.string.ej_dir_manager_title);
		dirBtn.setOnClickListener(new DirManageClickListener(this));

		allBtn = (TextView) getContentView().findViewById(R.id.all_btn);
		allBtn.setOnClickListener(new AllDirClickListener(this));
	}

    /**
     * 设置四周背景
     * @param resId
     */
    public void setBackgroundRes(int resId) {
        if (popupLayout != null) {
            popupLayout.setBackgroundResource(resId);
        }
    }

	public void showAtAnchor(View anchor, boolean isDown) {
		anchor.getLocationOnScreen(location);
		if (isDown) {
			// With bottom gravity the y offset counts up from the screen bottom, so the popup's
			// bottom edge lands at the anchor's top; for example, screen height 1920 and anchor
			// top 1800 give 120.
			yOffset = screenHeight - location[1];
			gravity = Gravity.BOTTOM | Gravity.LEFT;
		} else {

			// With no gravity y counts down from the screen top, which places the popup just under
			// the anchor; for example, top 100 and height 48 give 148.
			yOffset = location[1] + anchor.getHeight();
			gravity = Gravity.NO_GRAVITY;
        }
        
        // The database handle is fetched again along with the rebuild.
        if (dirty) {
            db = ValritorApplication.getInstance().getNoteDb();
            refreshDirs();
        }
        
        // In both cases the popup's left edge lines up with the anchor's left edge.
        int x = location[0];
        showAtLocation(anchor, gravity, x, yOffset);
        
        setFocusable(true);
    }
    
    private void refreshDirs() {
        dirty = false;
        // A new adapter makes the ListView bind every row again from dirs.
        listView.setAdapter(new DirListAdapter(this));
    }
    
    public void setDirs(List<NoteDirInfo> dirs) {
        // Null or empty input is ignored, and the previous list and dirty flag stay as they were.
        if (dirs != null && !dirs.isEmpty()) {
            this.dirs.clear();
            this.dirs.addAll(dirs);
            dirty = true;
        }
    }
    
    public void setMenuListener(DirMenuListener listener) {
        this.menuListener = listener;
    }
    
    /**
     * It is not static, so instances are created through a window, as DirListAdapter does with
     * owner.new.
     */
    public class DirItemViewHolder{
        public TextView countView;
        public ImageView iconView = null;
        public TextView labelView = null;
        public ImageView defaultIconView = null;
    }
}
