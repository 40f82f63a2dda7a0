/*
 * A row of six colour swatch buttons for graffiti drawing, with black marked as selected at the
 * start. All six buttons share one click listener that is constructed with this toolbar.
 * selectColor marks the button whose layout id matches a colour constant and clears the others.
 * The package-private fields hold the button list, the current selection, the colour-change
 * callback and a locked flag, so code in the same package, such as that listener, can read and
 * change them.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import itop.mobile.xsimplenote.R;

import java.util.ArrayList;
import java.util.List;

public class GraffitiColorToolbar extends LinearLayout {
  
  /**
   * These are ARGB colour values used as switch keys in selectColor, and each one maps to exactly
   * one button id.
   */
  public static final int COLOR_BLACK  = 0xff000000;
  public static final int COLOR_RED    = 0xffff0000;
  public static final int COLOR_BLUE   = 0xff0000ff;
  public static final int COLOR_GREEN  = 0xff07d701;
  public static final int COLOR_YELLOW = 0xff8400ff;
  public static final int COLOR_PINK   = 0xffff00ff;
  
  
  private GraffitiButton blackButton;
  private GraffitiButton blueButton;
  private GraffitiButton redButton;
  private GraffitiButton greenButton;
  private GraffitiButton yellowButton;
  private GraffitiButton pinkButton;
  private Context context;
  
  /**
   * Filled by initButtons in the order black, blue, red, green, yellow, pink; selectColor walks
   * this list.
   */
  List<GraffitiButton> colorButtons;
  /**
   * Stays null until selectColor finds a match; black is shown as selected at the start but is not
   * stored here.
   */
  GraffitiButton selectedButton;
  
  /** 颜色改变回调接口 */
  ColorChangeListener colorChangeListener;
  boolean locked = false;
  
  /**
   * One shared instance serves all six buttons. It is created during field initialisation, before
   * the constructor body runs, so it already exists when bindClickListeners uses it.
   */
  private View.OnClickListener colorClickListener = new ColorToolbarClickListener(this);
  
  
  
  public GraffitiColorToolbar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    // initButtons must run first because bindClickListeners uses the button fields that it fills.
    initButtons();
    bindClickListeners();
  }
  
  
  
  
  /**
   * 功能: 初始化按钮, 见 R.layout.view_graffiti_toolbar 中组件的配置
   */
  private void initButtons()
  {
    LayoutInflater.from(context).inflate(R.layout.view_graffiti_toolbar, this);
    
    blackButton = (GraffitiButton)findViewById(R.id.color_toolbar_black_id);
    blackButton.setButtonBackground(R.drawable.color_black_icon);
    // Black is marked as the starting colour; the other buttons keep the empty mark set by
    // GraffitiButton's own initView.
    blackButton.setSelectedState(true);
    
    blueButton  = (GraffitiButton)findViewById(R.id.color_toolbar_blue_id);
    blueButton.setButtonBackground(R.drawable.color_blue_icon);
    
    redButton   = (GraffitiButton)findViewById(R.id.color_toolbar_red_id);
    redButton.setButtonBackground(R.drawable.color_red_icon);
    
    greenButton = (GraffitiButton)findViewById(R.id.color_toolbar_green_id);
    greenButton.setButtonBackground(R.drawable.color_green_icon);
    
    yellowButton= (GraffitiButton)findViewById(R.id.color_toolbar_yellow_id);
    yellowButton.setButtonBackground(R.drawable.color_yellow_icon);
    
    pinkButton  = (GraffitiButton)findViewById(R.id.color_toolbar_pink_id);
    pinkButton.setButtonBackground(R.drawable.color_pink_icon);
    
    colorButtons = new ArrayList<GraffitiButton>();
    colorButtons.add(blackButton);
    colorButtons.add(blueButton);
    colorButtons.add(redButton);
    colorButtons.add(greenButton);
    colorButtons.add(yellowButton);
    colorButtons.add(pinkButton);
  }
  
  
  private void bindClickListeners()
  {
    blackButton.setOnClickListener(colorClickListener);
    blueButton.setOnClickListener(colorClickListener);
    redButton.setOnClickListener(colorClickListener);
    greenButton.setOnClickListener(colorClickListener);
    yellowButton.setOnClickListener(colorClickListener);
    pinkButton.setOnClickListener(colorClickListener);
  }
  
  
  public void selectColor(int color)
  {
    // -1 remains when the colour matches no constant, and no generated id equals it, so every
    // button is cleared and selectedButton keeps its old value.
    int selectId = -1;
    
    switch (color) {
    case COLOR_BLACK   : selectId = R.id.color_toolbar_black_id;  break;
    case COLOR_RED     : selectId = R.id.color_toolbar_red_id ;   break;
    case COLOR_BLUE    : selectId = R.id.color_toolbar_blue_id;   break;
    case COLOR_GREEN   : selectId = R.id.color_toolbar_green_id;  break;
    case COLOR_YELLOW  : selectId = R.id.color_toolbar_yellow_id; break;
    case COLOR_PINK    : selectId = R.id.color_toolbar_pink_id;   break;
    }
    
    // For example, selectColor(COLOR_RED) marks redButton, stores it in selectedButton and clears
    // the other five buttons.
    for (GraffitiButton btn : colorButtons) {
      if (selectId == btn.getId()) {
        btn.setSelectedState(true);
        selectedButton = btn;
      }
      else {
        btn.setSelectedState(false);
      }
    }
  }
  
  
  public boolean isLocked()
  {
    return locked;
  }


  /**
   * 功能: 设置颜色改变监视器
   * @param colorChangeListener 颜色改变回调
   */
  public void setColorChangeListener(ColorChangeListener colorChangeListener)
  {
    // Stores the callback; passing null removes it.
    this.colorChangeListener = colorChangeListener;
  }
  
  
  public interface ColorChangeListener {
    public void onColorSelected(int color);
  }
  

}
