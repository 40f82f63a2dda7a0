/*
 * A GridView that grows to the full height of all its items instead of scrolling, by measuring
 * with an AT_MOST height that has a very large limit.
 */
package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {  
  
  
  public MyGridView(Context context, AttributeSet attrs) {  
    super(context, attrs);  
  }  
  
  
  @Override  
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
    
    // MeasureSpec keeps the size in the low 30 bits and the mode in the top two, so
    // Integer.MAX_VALUE >> 2 is the largest size that fits.
    int  sizeSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >>2, View.MeasureSpec.AT_MOST);  
    
    super.onMeasure(widthMeasureSpec, sizeSpec);  
  }  
  
}
