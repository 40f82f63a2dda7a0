/*
 * A title-bar button that inflates a layout holding a background text view and a highlight
 * overlay, and shows the overlay while a finger is pressed on it. Setters change the background,
 * the label and the overlay's visibility. When touch highlighting is on, which is the default,
 * onTouchEvent shows the overlay on press and hides it on release, then hands the event to the
 * normal LinearLayout handling.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

public class EasynoteTitleBtn extends LinearLayout {
  
  // 使用控件的 Inflater 来加载自定义布局
  private LayoutInflater inflater           = null;
  
  // 按钮背景控件
  private TextView       funButton          = null; 
  
  // 焦点高亮控件
  private TextView       highlightView      = null;
  
  // 是否启用触摸焦点高亮
  private boolean        highlightOnTouch   = true;
  
  

  /**
   * 构造函数
   */
  public EasynoteTitleBtn(Context context)
  {
    super(context);
    
    // 初始化控件
    initView(context);
  }


  public EasynoteTitleBtn(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    
    // 初始化控件
    initView(context);
  }
  
  
  /**
   * 功能: 初始化控件
   * @param context 上下文环境
   */
  private void initView(Context context)
  {
    inflater = LayoutInflater.from(context);
    // Inflating with this as the root attaches the layout's views as children, so the findViewById
    // calls below can only find them after this step.
    inflater.inflate(R.layout.view_easynote_title_btn, this);
    
    funButton     = (TextView)findViewById(R.id.fun_btn_id);
    highlightView = (TextView)findViewById(R.id.btn_hight_id);
  }
  
  
  
  /**
   * 功能: 设置控件按钮背景
   * @param funBkg 按钮背景图片
   */
  public void setFunBackground(int funBkg)
  {
    // Takes a drawable resource id, not a colour value.
    funButton.setBackgroundResource(funBkg);
  }

  
  /**
   * 功能: 设置按钮是否高亮显示
   * @param hightlightOnTouch 如果为true则启用按钮高亮, false则禁用
   */
  public void setHighlightOnTouch(boolean hightlightOnTouch)
  {
    this.highlightOnTouch = hightlightOnTouch;
  }


  /**
   * 功能: 设置按钮中显示的文字
   */
  public void setFunText(String text)
  {
    // Null or empty text is ignored and the previous label stays, so this method cannot clear the
    // text.
    if (!TextUtils.isEmpty(text)) {
      funButton.setText(text);
    }
  }


  /**
   * Sets the overlay directly; while touch highlighting is on, the next press or release overrides
   * this setting.
   */
  public void setHighlightVisible(boolean visiable)
  {
    if (visiable) {
      highlightView.setVisibility(View.VISIBLE);
    }
    else {
      highlightView.setVisibility(View.GONE);
    }
  }
  
  

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    // The flag is read on every event, so turning highlighting off between press and release
    // leaves the overlay in whatever state the press left it.
    if (highlightOnTouch) {
      if (event.getAction() == MotionEvent.ACTION_DOWN) {
        highlightView.setVisibility(View.VISIBLE);
      }
      else if (event.getAction() == MotionEvent.ACTION_UP || 
               event.getAction() == MotionEvent.ACTION_CANCEL) {
        // Handling ACTION_CANCEL as well as ACTION_UP keeps the overlay from staying lit when a
        // parent takes over the gesture.
        highlightView.setVisibility(View.GONE);
      }
    }
    
    // Release and cancel only arrive here if the down event was consumed, which super.onTouchEvent
    // does when the view is clickable.
    return super.onTouchEvent(event);
  }
  
  

}
