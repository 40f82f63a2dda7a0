/*
 * Builds a vertical white menu of text rows that share its height equally. setItems stores the
 * labels, rebuilds one TextView per label, and gives each row a PopupItemClickListener made from
 * this view and the row's index. setOnItemClickListener stores the callback in the package-visible
 * listener field. show, hide and isHidden only set and read visibility.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹出式菜单选择区
 * 
 * 使用方法：
 *  1.调用setItems传入菜单文字列表
 *  2.调用setOnItemClickListener设置点击回调
 *
 */
public class AlkPopupMenuView extends LinearLayout{
	
	private Context context;
	
	private List<String> items; // 要构建的按钮文字
	private List<TextView> itemViews;
	
	OnItemClickListener listener;
	
	public AlkPopupMenuView(Context context,AttributeSet attrs){
		super(context, attrs);
		
		this.context = context;
		
		// 白色背景
		setBackgroundColor(0xFFFFFFFF);
	}
	
	public AlkPopupMenuView(Context context){
		super(context);
		
		this.context = context;
		
		// 白色背景
		setBackgroundColor(0xFFFFFFFF);
	}
	
	/**
	 * 建立菜单选项，每一项等分高度垂直排列
	 */
	public void buildMenuItems(){
		this.setOrientation(LinearLayout.VERTICAL);
		itemViews = new ArrayList<TextView>();
		// items must have been set and be non-null. Each call replaces the TextViews of the last.
		removeAllViews();
		for(int i = 0;i < items.size();i++){
			TextView btn = new TextView(context);
			btn.setText(items.get(i));
			btn.setTextSize(10);
			btn.setGravity(Gravity.CENTER);
			// -1 is MATCH_PARENT for both sides; with weight 1 on each row the height is split
			// evenly, e.g. 4 labels in 200 px give 50 px rows.
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(-1, -1);
			lParams.weight = 1.0f ;
			addView(btn,lParams);
			itemViews.add(btn);
		}
	}
	
	public void setItems(List<String> items){
		this.items = items;
		
		buildMenuItems();
		
		// Must follow buildMenuItems, which creates the itemViews this walks.
		bindClickListeners();
	}
	
	private void bindClickListeners(){
		for(int i = 0;i < itemViews.size();i++){
			itemViews.get(i).setOnClickListener(new PopupItemClickListener(this,i));
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.listener = listener;
	}
	
	
	public static interface OnItemClickListener{
		public void onItemClick(int id);
	}
	
	public void show(){
		setVisibility(VISIBLE);
	}
	
	public void hide(){
		setVisibility(GONE);
	}
	
	public boolean isHidden(){
		// INVISIBLE counts as hidden too, though hide sets GONE.
		return getVisibility() == GONE || getVisibility() == INVISIBLE;
	}

}
