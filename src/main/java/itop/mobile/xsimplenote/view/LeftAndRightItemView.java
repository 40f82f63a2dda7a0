/*
 * A row with a title on the left and content text on the right, inflated from its own layout.
 * Setters change both texts, their sizes and their colours.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

public class LeftAndRightItemView extends LinearLayout {

  // 使用控件的 Inflater 来加载自定义布局
  private LayoutInflater inflater      = null;

  // 用于显示按钮文字的 TextView 控件
  private TextView       titleView     = null;
  private TextView       contentView   = null;

  

  /**
   * 构造函数
   */
  public LeftAndRightItemView(Context context)
  {
    super(context);

    // 初始化控件
    initView(context);
  }


  public LeftAndRightItemView(Context context, AttributeSet attrs)
  {
    super(context, attrs);

    // 初始化控件
    initView(context);
  }


  /**
   * 功能：初始化控件
   * @param context 传入 View 的上下文环境
   */
  private void initView(Context context)
  {
    inflater = LayoutInflater.from(context);
    // The two text views can only be found after the layout has been inflated into this container.
    inflater.inflate(R.layout.view_left_right_text, this);

    titleView   = (TextView)findViewById(R.id.text_title_id);
    contentView = (TextView)findViewById(R.id.text_content_id);
  }


  /**
   * 功能: 设置左侧标题和右侧内容的文字
   * @param title 标题文字
   * @param content 内容文字
   */
  public void setTitleAndContent(String title, String content)
  {
    // Each text is checked separately, so null or empty for one leaves that view unchanged and
    // still updates the other.
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
    
    if (!TextUtils.isEmpty(content)) {
      contentView.setText(content);
    }
  }
  
  
  
  public void setTextSizes(int titleSize, int contentSize)
  {
    // The one-argument setTextSize reads each value as scaled pixels.
    titleView.setTextSize(titleSize);
    contentView.setTextSize(contentSize);
  }
  
  
  
  public void setTextColors(int titleColor, int contentColor)
  {
    // Both arguments are colour values such as 0xff333333, not colour resource ids.
    titleView.setTextColor(titleColor);
    contentView.setTextColor(contentColor);
  }

}
