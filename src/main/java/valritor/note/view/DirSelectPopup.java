/*
 * Folder chooser popup: a list of folders plus manage and "all" buttons, each reported through
 * DirSelectListener before the popup closes. setDirs copies the caller's folders into the shared
 * dirs list and flags a refresh. The next showAt then installs a fresh adapter, so setDirs must
 * come before showAt for new data to appear. DirAdapter, DirItemClick, DirManageClick and
 * DirAllClick all read this popup's package-private fields.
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

public class DirSelectPopup extends PopupWindow {
    private int screenWidth;
    private int screenHeight;
    private Rect rect = new Rect();
    private int yOffset = 0;
    private final int[] location = new int[2];
    private int gravity = 0;
    protected final int margin = 10;
    private LinearLayout rootLayout = null;
    private boolean needRefresh;
    /**
     * Database that DirAdapter uses for per-folder note counts; it is fetched again from the
     * application on each refresh.
     */
    EJ_NoteDB db;
    Context context;
    DirSelectListener listener = null;
    private ListView dirList;
    /**
     * The list belongs to the popup, but its entries are the caller's objects. The isChecked
     * changes made by DirItemClick therefore show in the caller's entries too.
     */
    List<NoteDirInfo> dirs = new ArrayList<NoteDirInfo>();
    private TextView dirManageBtn = null;
    private TextView allBtn = null;

    public DirSelectPopup(Context context, int width, int height){
        super(context);
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        screenWidth = MediaUtils.getScreenWidth(this.context);
        screenHeight = MediaUtils.getScreenHeight(this.context);

        db = ValritorApplication.getInstance().getNoteDb();

        setBackgroundDrawable(new BitmapDrawable());
        // The inflated root is kept only long enough to become the content view. rootLayout is
        // then reassigned to the inner popmenu_layout_id view, which is the view setBackgroundRes
        // styles.
        rootLayout = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.alk_main_dir_view, null);
        rootLayout.getLayoutParams();
        setContentView(rootLayout);
        rootLayout = (LinearLayout) getContentView().findViewById(R.id.popmenu_layout_id);
        dirList = (ListView) getContentView().findViewById(R.id.dir_listview);
        // The size is fixed at 300 by 160 density-independent units scaled by screen density,
        // whatever width and height were passed. A density of 3.0 gives 900 by 480 pixels.
        setHeight((int) (300 * MediaUtils.getDensity(this.context)));
        setWidth((int) (160 * MediaUtils.getDensity(this.context)));
        setFocusable(true);
        setOutsideTouchable(true);
        initViews();

    }

    public DirSelectPopup(Context context){
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initViews(){
        dirList.setOnItemClickListener(new DirItemClick(this));

        dirManageBtn = (TextView) getContentView().findViewById(R.id.dir_btn);
        dirManageBtn.setText(R.string.ej_dir_manager_title);

        dirManageBtn.setOnClickListener(new DirManageClick(this));

        allBtn = (TextView) getContentView().findViewById(R.id.all_btn);

        allBtn.setOnClickListener(new DirAllClick(this));

    }

    public void setBackgroundRes(int resId) {
        if (rootLayout != null) {
            rootLayout.setBackgroundResource(resId);
        }
    }

    /**
     * Vertical placement works as in DirOprPopup: below true puts the popup's bottom at the
     * anchor's top, false puts its top at the anchor's bottom. Horizontally the popup lines up
     * with the anchor's left edge.
     */
    public void showAt(View view, boolean below) {
        view.getLocationOnScreen(location);
        if (below) {
            yOffset = screenHeight - location[1];
            gravity = Gravity.LEFT | Gravity.BOTTOM;
        } else {
            yOffset = location[1] + view.getHeight();
            gravity = Gravity.NO_GRAVITY;
        }
        // A pending refresh re-fetches the database and installs a new adapter, so folders passed
        // to setDirs appear only from this point.
        if (needRefresh) {
            db = ValritorApplication.getInstance().getNoteDb();
            clearRefresh();
        }

        int offset = location[0];
        showAtLocation(view, gravity, offset, yOffset);
        setFocusable(true);
    }

    private void clearRefresh() {
        needRefresh = false;
        dirList.setAdapter(new DirAdapter(this));
    }

    /**
     * A null list is ignored and the previous folders are kept. An empty list clears them and
     * still flags a refresh.
     */
    public void setDirs(List<NoteDirInfo> dirs){
        if(dirs != null){
            this.dirs.clear();
            this.dirs.addAll(dirs);
            needRefresh = true;
        }
    }

    public void setListener(DirSelectListener listener){
        this.listener = listener;
    }

    public interface DirSelectListener {
        void onManage();

        void onItemSelected(int position);

        void onAll();
    }

    /**
     * View holder that DirAdapter caches as each row's tag. As an inner class it is created with
     * popup.new DirItemHolder().
     */
    public class DirItemHolder{

        public ImageView checkIcon = null;
        public TextView countText;
        public TextView nameText = null;
        public ImageView defaultIcon = null;

    }
}
