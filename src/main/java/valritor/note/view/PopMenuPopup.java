/*
 * Popup list menu. addItem and resetItems change the shared items list and flag a refresh. showAt
 * then installs a new PopMenuAdapter before showing, so changes made while hidden appear on the
 * next show. Clicks go through PopMenuItemClick, which dismisses the popup and calls the
 * PopMenuListener.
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
import android.widget.ListView;
import android.widget.PopupWindow;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

import java.util.ArrayList;

public class PopMenuPopup extends PopupWindow {

	private int screenWidth;
	private ListView titleList;
	private int screenHeight;
	private Rect rect = new Rect();
	private int yOffset = 0;
	private final int[] location = new int[2];
	private int gravity = 0;
	protected final int margin = 10;
	private LinearLayout rootLayout = null;
	private boolean needRefresh;
	/**
	 * Shared with PopMenuAdapter and PopMenuItemClick, which both index it by list position.
	 */
	ArrayList<MenuItem> items = new ArrayList<MenuItem>();
	boolean showIcons = false;
	Context context;
	PopMenuListener listener = null;

	public PopMenuPopup(Context context, int width, int height){
		super(context);
		this.context = context;
		
		setFocusable(true);
		setTouchable(true);
		setOutsideTouchable(true);
		
		screenWidth = MediaUtils.getScreenWidth(this.context);
		screenHeight = MediaUtils.getScreenHeight(this.context);
		
		setWidth(width);
		setHeight(height);
		
		setBackgroundDrawable(new BitmapDrawable());
		View contentView = LayoutInflater.from(this.context).inflate(R.layout.ej_popmenu_dlg,null);
		setContentView(contentView);
		initViews();
	}
	
	public PopMenuPopup(Context context){
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	private void initViews(){
		rootLayout = (LinearLayout) getContentView().findViewById(
				R.id.popmenu_layout_id);
		titleList = (ListView) getContentView().findViewById(
				R.id.title_list);
		titleList.setOnItemClickListener(new PopMenuItemClick(this));
	}
	
	public void setBackgroundRes(int resId) {
		if (rootLayout != null) {
			rootLayout.setBackgroundResource(resId);
		}
	}
	
	/**
	 * above true bottom-aligns the popup to the anchor's top; false puts its top at the anchor's
	 * bottom. For an anchor top of 300, height 60 and screen height 1280: true gives an offset of
	 * 980 from the bottom, false gives 360 from the top.
	 */
	public void showAt(View view, boolean above) {
		view.getLocationOnScreen(location);

		if (above) {
			yOffset = screenHeight - location[1];
			gravity = Gravity.LEFT | Gravity.BOTTOM;
		} else {
			yOffset = location[1] + view.getHeight();
			gravity = Gravity.NO_GRAVITY;
		}

	
		if (needRefresh) {
			refreshList();
		}

		// x uses getWidth(), which with WRAP_CONTENT is -2, and -2/2 is -1. So x becomes
		// screenWidth - 10 + 1, which is 1071 on a 1080-wide screen.
		showAtLocation(view, gravity, screenWidth - margin - getWidth() / 2,
				yOffset);
		setFocusable(true);
	
	}
	
	/**
	 * Public, so callers can force a rebuild at any time; each call builds a new adapter instead
	 * of notifying the old one.
	 */
	public void refreshList(){
		needRefresh = false;
		titleList.setAdapter(new PopMenuAdapter(this));
	}

	public void addItem(MenuItem item){
		if(item != null){
			items.add(item);
			needRefresh = true;
		}
	}
	
	/**
	 * Clearing a list that is already empty does not set the refresh flag.
	 */
	public void resetItems(){
		if(!items.isEmpty()){
			items.clear();
			needRefresh = true;
		}
	}
	
	/**
	 * Returns null instead of throwing when the index is outside 0 to size-1.
	 */
	public MenuItem getItem(int index){
		if(index >= 0 && index < items.size()) {
			return items.get(index);
		} else
			return null;
		
	}
	
	
	public void setListener(PopMenuListener listener){
		this.listener = listener;
	}
	
	public interface PopMenuListener {
		void onPopItemClick(MenuItem item, int position);
	}
}
