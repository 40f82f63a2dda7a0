/*
 * A row with a title on the left, content text on the right and an icon, all inflated from one
 * layout. Setters change the two texts, their sizes and colours, the icon image and whether the
 * icon is shown.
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

public class LeftAndRightAndIconItemView extends LinearLayout {

  // 使用控件的 Inflater 来加载自定义布局
  private LayoutInflater inflater      = null;

  // 用于显示按钮文字的 TextView 控件
  private TextView       titleView     = null;
  private TextView       contentView   = null;
  private ImageView      iconView      = null;

  

  /**
   * 构造函数
   */
  public LeftAndRightAndIconItemView(Context context)
  {
    super(context);

    // 初始化控件
    initView(context);
  }


  public LeftAndRightAndIconItemView(Context context, AttributeSet attrs)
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
    // The three views below can only be found after this inflation.
    inflater.inflate(R.layout.view_left_right_icon_text, this);

    titleView   = (TextView)findViewById(R.id.text_title_id);
    contentView = (TextView)findViewById(R.id.text_content_id);
    iconView    = (ImageView)findViewById(R.id.text_icon_id);
  }


  /**
   * 功能: 设置左侧标题和右侧内容的文字
   * @param title 标题文字
   * @param content 内容文字
   */
  public void setTitleAndContent(String title, String content)
  {
    // Each text is checked separately, so passing null or empty for one updates only the other.
    if (!TextUtils.isEmpty(title)) {
      titleView.setText(title);
    }
    if (!TextUtils.isEmpty(content)) {
      contentView.setText(content);
    }
  }


  public void setTextSizes(int titleSize, int contentSize)
  {
    // The one-argument setTextSize reads the value as scaled pixels, so 14 means 14sp.
    titleView.setTextSize(titleSize);
    contentView.setTextSize(contentSize);
  }


  public void setTextColors(int titleColor, int contentColor)
  {
    // These take colour values, not resource ids; a resource id passed here would be read as a
    // colour.
    titleView.setTextColor(titleColor);
    contentView.setTextColor(contentColor);
  }


  public void setIconResource(int resId)
  {
    if (iconView != null) {
      // This null check covers a layout without the icon view; setIconVisible has no such check.
      iconView.setImageResource(resId);
    }
  }


  /**
   * 功能: 设置图标是否可见
   * @param visible 如果为true则显示图标, 否则隐藏
   */
  public void setIconVisible(boolean visible)
  {
    if (visible) {
      iconView.setVisibility(View.VISIBLE);
    }
    else {
      // GONE takes the icon out of the layout entirely, rather than leaving an empty gap as
      // INVISIBLE would.
      iconView.setVisibility(View.GONE);
    }
  }

}
