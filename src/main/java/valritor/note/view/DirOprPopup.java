/*
 * Popup offering rename and delete actions for a folder. The constructor inflates the layout and
 * wires the two buttons to DirOprRenameClick and DirOprDeleteClick. Those handlers call the
 * listener given to setListener and then dismiss the popup. showAt places the popup relative to an
 * anchor view's position on screen.
 */
package valritor.note.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

public class DirOprPopup extends PopupWindow {
    private int screenWidth;
    private int screenHeight;
    private Rect rect = new Rect();
    private int yOffset = 0;
    private final int[] location = new int[2];
    private int gravity = 0;
    protected final int margin = 10;
    private LinearLayout rootLayout = null;
    private LinearLayout renameBtn = null,deleteBtn = null;
    private boolean needRefresh;
    private Context context;
    DirOprListener listener = null;

    /**
     * Width is always the screen width whatever width is passed; only the height comes from the
     * argument.
     */
    public DirOprPopup(Context context, int width, int height){
        super(context);
        this.context = context;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);

        screenWidth = MediaUtils.getScreenWidth(this.context);
        screenHeight = MediaUtils.getScreenHeight(this.context);

        setWidth(screenWidth);
        setHeight(height);

        // PopupWindow needs a background drawable for outside touches and the back key to dismiss
        // it on older platform versions.
        setBackgroundDrawable(new BitmapDrawable());
        View contentView = LayoutInflater.from(this.context).inflate(R.layout.ej_dir_opr_view,null);
        setContentView(contentView);
        initViews();
    }

    public DirOprPopup(Context context){
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void initViews(){
        rootLayout = (LinearLayout) getContentView().findViewById(
                R.id.dir_opr_view_id);
        renameBtn = (LinearLayout) getContentView().findViewById(
                R.id.rename);
        deleteBtn = (LinearLayout) getContentView().findViewById(
                R.id.delete);
		
		/* 重命名和删除方法*/
        renameBtn.setOnClickListener(new DirOprRenameClick(this));

		
        deleteBtn.setOnClickListener(new DirOprDeleteClick(this));
    }

    public void setBackgroundRes(int resId) {
        if (rootLayout != null) {
            rootLayout.setBackgroundResource(resId);
        }
    }

    /**
     * With below true, the BOTTOM gravity measures yOffset up from the screen's bottom edge. The
     * popup's bottom edge then sits at the anchor's top, so it appears above the anchor. Otherwise
     * its top sits at the anchor's bottom. For an anchor top of 400, height 50 and screen height
     * 1920: true gives 1520, false gives 450.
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

        if (needRefresh) {
            clearRefresh();
        }

        // The x position is screenWidth - margin - width/2, and width is the screen width here.
        // For 1080 that is 1080 - 10 - 540 = 530.
        showAtLocation(view, gravity, screenWidth - margin - getWidth() / 2, yOffset);
        setFocusable(true);
    }

    private void clearRefresh() {
        needRefresh = false;
    }

    public void setListener(DirOprListener listener){
        this.listener = listener;
    }

    public interface DirOprListener {
        void onRename();

        void onDelete();
    }
}
