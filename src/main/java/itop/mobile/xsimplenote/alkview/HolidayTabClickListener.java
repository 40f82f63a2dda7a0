/*
 * Switches the top menu to the jieritixing tab. That tab gets the highlighted background and text
 * color rgb(80,196,211), while gengduo returns to its selector with white text.
 */
package itop.mobile.xsimplenote.alkview;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

class HolidayTabClickListener implements View.OnClickListener {
  final AlkTopMenuView menuView;

  HolidayTabClickListener(AlkTopMenuView alkTopMenuView) {
    menuView = alkTopMenuView;
  }

  public void onClick(View paramView) {
    TextView localTextView1 = (TextView)menuView.findViewById(R.id.jieritixing);
    TextView localTextView2 = (TextView)menuView.findViewById(R.id.gengduo);
    localTextView1.setBackgroundResource(R.drawable.alk_top_main_tixing_h);
    localTextView1.setTextColor(Color.rgb(80, 196, 211));
    localTextView2.setBackgroundResource(R.drawable.alk_top_gengduo_selector);
    localTextView2.setTextColor(Color.rgb(255, 255, 255));
    // GONE rather than INVISIBLE lets jieri_layout take the space that plugin_layout gives up.
    menuView.findViewById(R.id.plugin_layout).setVisibility(View.GONE);
    menuView.findViewById(R.id.jieri_layout).setVisibility(View.VISIBLE);
  }
}
