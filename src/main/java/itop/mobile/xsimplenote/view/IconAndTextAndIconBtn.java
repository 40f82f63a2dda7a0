/*
 * A button made of a left icon, a text label and a right icon, inflated from a layout in which the
 * left icon is forced visible. Setters change the label, its colour or either icon. The combined
 * setters only update the text and icons when the given text is non-empty.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

public class IconAndTextAndIconBtn extends LinearLayout {

	// 使用控件的 Inflater 来加载自定义布局
	private LayoutInflater inflater       = null;
	
	/** 用于显示按钮文字的 TextView 控件 */
	private TextView       textView       = null;
	/** 右侧图标控件 */
	private ImageView      rightIcon      = null;
	
	private Context        context        = null;
	/** 按钮背景控件容器 */
	private LinearLayout   container      = null;
	private ImageView      leftIcon       = null;
	
	
	/**
	 * 构造函数
	 */
	public IconAndTextAndIconBtn(Context context) {
		super(context);
		this.context = context;
		
		// 初始化控件
		initView();
	}

	
	
	public IconAndTextAndIconBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		
		// 初始化控件
		initView();
	}
	
	
	
	/**
	 * 功能: 初始化控件
	 */
	private void initView() {
		inflater = LayoutInflater.from(context);
		// Views become reachable through findViewById only after the layout has been inflated into
		// this container.
		inflater.inflate(R.layout.text_and_icon_btn, this);
		
		container = (LinearLayout)findViewById(R.id.btn_linearlayout_id);
		
		textView = (TextView)findViewById(R.id.text_id);
		rightIcon  = (ImageView)findViewById(R.id.icon_id);
		
		leftIcon  = (ImageView)findViewById(R.id.left_icon_id);
		// The left icon is made visible here, whatever the layout file sets.
		leftIcon.setVisibility(View.VISIBLE);
		
		// Long clicks are enabled so that an OnLongClickListener set on this view can fire.
		setLongClickable(true);
	}
	
	
	public void setTextColor(int rgb)
	{
	  if (textView != null) {
      // The argument is a colour value such as 0xff000000, not a colour resource id.
      textView.setTextColor(rgb);
    }
	}
	
	
	
	/**
	 * 功能: 单独设置按钮的文字
	 * @param text 文字内容
	 */
	public void setText(String text) {
		// Null or empty text leaves the current label unchanged.
		if (!TextUtils.isEmpty(text)) {
			textView.setText(text);
		}
	}
	
	
	
	/**
	 * 功能：设置按钮需要显示的文字以及右侧图标 
	 * @param text 需要显示的文字
	 * @param iconRes 右侧图标的资源Id, 小于0时不设置
	 */
	public void setTextAndRightIcon(String text, int iconRes) {
		if (!TextUtils.isEmpty(text)) {
			textView.setText(text);
			// The icon is only set after a non-empty text, so empty text skips both updates, and a
			// negative iconRes keeps the old icon.
			if (iconRes >= 0) {
				rightIcon.setImageResource(iconRes);
			}
		}
	}


	
	public void setLeftIcon(int iconRes) {
	  // Unlike the combined setters, this one has no text condition and sets the icon in every
	  // case.
	  leftIcon.setImageResource(iconRes);
	}
	
	
	public void setRightIcon(int iconRes) {
	  rightIcon.setImageResource(iconRes);
	}
	
	
	/**
	 * 功能: 设置按钮需要显示的文字以及图标 
	 * @param text 需要显示的文字
	 * @param leftIconRes     左边的图标
	 * @param rightIconRes    右边的图标
	 */
	public void setTextAndIcons(String text, int leftIconRes, int rightIconRes) {
	  if (!TextUtils.isEmpty(text)) {
	    // Null or empty text skips all three updates, including both icons.
	    textView.setText(text);
	    leftIcon.setImageResource(leftIconRes);
	    rightIcon.setImageResource(rightIconRes);
	  }
	}


}
