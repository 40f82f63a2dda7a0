/*
 * A ScrollView that starts each fling at five times the gesture's velocity, so the content travels
 * farther per swipe.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class HighSpeedScrollView extends ScrollView {

  public HighSpeedScrollView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }

  public HighSpeedScrollView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }

  public HighSpeedScrollView(Context context)
  {
    super(context);
  }
  
  
  @Override
  public void fling(int velocityY)
  {
    // For example, a fling of 800 pixels per second is passed on as 4000; the sign, and with it
    // the direction, is kept.
    super.fling(velocityY * 5);
  }

}
