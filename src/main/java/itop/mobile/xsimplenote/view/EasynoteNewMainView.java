/*
 * Inflates a card layout with a title, an icon, a count and an add button, and gives setters for
 * each part. Taps on the main area and on the add button each go to a click-listener object built
 * around this view. The OnMainViewListener passed to setListener is kept in the package-visible
 * listener field.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

/**
 * 
 * @ClassName itop.mobile.xsimplenote.view.EasynoteNewMainView
 * @Description 便签主界面展示样式
 *
 */
public class EasynoteNewMainView extends LinearLayout 
{
	private LayoutInflater inflater = null;
	
	private LinearLayout root = null;
	private LinearLayout mainContainer = null;
	private TextView titleView = null;
	private ImageView iconView = null;
	private TextView countView = null;
	private ImageView addButton = null;
    /**
     * Package-visible so the click-listener classes built in initView can reach it through this
     * view. It stays null until setListener is called.
     */
    OnMainViewListener listener = null;
    
	
	public EasynoteNewMainView(Context context) 
	{
		super(context);
		this.initView(context);
		
	}

	public EasynoteNewMainView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.initView(context);
	}

	private void initView(Context context) 
	{
		this.inflater = LayoutInflater.from(context);
		this.inflater.inflate(R.layout.new_easynote_main_view, this);
	
		// 这是最外层的布局
		this.root = (LinearLayout)this.findViewById(R.id.linearlayout_id);
		// 子布局， 表情页面、PEN等，其中有TextView和ImageView
		this.mainContainer = (LinearLayout)this.findViewById(R.id.main_view_linearlayout_id);
		// 文本视图
		this.titleView = (TextView)this.findViewById(R.id.main_view_title_id);
		// 图片视图
		this.iconView = (ImageView)this.findViewById(R.id.main_view_img_id);
		// 便签计数视图
		this.countView = (TextView)this.findViewById(R.id.main_view_count_id);
		// 添加图标
		this.addButton = (ImageView)this.findViewById(R.id.main_view_add_id);
		
		// Both click listeners receive this view rather than the listener, so a listener set later
		// through setListener is still seen.
		this.mainContainer.setOnClickListener(new MainViewSecondaryClickListener(this));
		this.addButton.setOnClickListener(new MainViewPrimaryClickListener(this));
	}

	public void setCount(int count)
	{
		// Negative counts are ignored and the previous text stays shown.
		if (count >= 0) 
		{
			this.countView.setText(String.valueOf(count));
		}
	}


	public void setIconResource(int iconRes)
	{
		this.iconView.setImageResource(iconRes);
	}

	
	public void setTitleAndIcon(String text, int iconRes) 
	{
		// A null or empty title keeps the previous text; the icon is always replaced.
		if(!TextUtils.isEmpty(text))
		{
			this.titleView.setText(text) ;
		}
		
		this.iconView.setImageResource(iconRes) ;
	}

	/**
	 * Each resource is applied only if the matching child was found when the layout was inflated.
	 */
	public void setBackgrounds(int mainBackg, int addBackg)
	{
		if (mainContainer != null) 
		{
			this.mainContainer.setBackgroundResource(mainBackg);
		}
	
		if (addButton != null) 
		{
			this.addButton.setBackgroundResource(addBackg);
		}
	}

	public void setRootBackground(int restID) 
	{
		root.setBackgroundResource(restID);
	}


	public void setListener(OnMainViewListener listener)
	{
		this.listener = listener;
	}
	
	
	public static abstract interface OnMainViewListener
	{
		public abstract void onMainClicked();
		
		public abstract void onAddClicked();
	}
}
