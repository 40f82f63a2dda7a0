package itop.mobile.xsimplenote.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * ListView that lays out every row at full height so it can sit inside a ScrollView.
 */
public class MyListView extends ListView {

  
  public MyListView(Context context, AttributeSet attrs) {  
    super(context, attrs);  
  }  
  
  
  @Override  
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {  
    
    // 高度不受限制, 展开显示全部条目
   int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >>2,  
                     View.MeasureSpec.AT_MOST);  
   // The shifted value stays within the MeasureSpec size bits; AT_MOST lets the list report the
   // height of all its rows.
   super.onMeasure(widthMeasureSpec, expandSpec);

  }  
  
}
