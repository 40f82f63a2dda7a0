/*
 * A colour swatch button: the image view's background carries a colour drawable and its foreground
 * image shows either an empty mark or a selected mark. It starts out unselected.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.R;

public class GraffitiButton extends LinearLayout {
  
  /** 用户给内容上色的图片控件 */
  private ImageView colorImage;
  private Context context;
  
  
  public GraffitiButton(Context context)
  {
    super(context);
    // The context is stored because initView reads it from the field instead of taking it as a
    // parameter.
    this.context = context;
    initView();
  }


  public GraffitiButton(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initView();
  }


  private void initView()
  {
    LayoutInflater.from(context).inflate(R.layout.view_graffiti_color_button, this);
    colorImage = (ImageView)findViewById(R.id.color_button_id);
    colorImage.setImageResource(R.drawable.color_empty_icon);
  }
  
  
  
  /**
   * 功能: 设置按钮的背景颜色
   * @param backgroud 背景资源Id
   */
  public void setButtonBackground(int backgroud)
  {
    // Only the background changes, so the selection mark drawn as the image stays on top of the
    // new colour.
    colorImage.setBackgroundResource(backgroud);
  }
  
  
  /**
   * 功能: 设置按钮选中状态
   * @param selected 如果为true: 设置按钮为选中状态, false:取消选择状态
   */
  public void setSelectedState(boolean selected)
  {
    if (selected) {
      // Swapping the image resource is the only sign of selection; the button keeps no selected
      // flag of its own.
      colorImage.setImageResource(R.drawable.color_select_icon);
    }
    else {
      colorImage.setImageResource(R.drawable.color_empty_icon);
    }
  }
  
  
  

}
