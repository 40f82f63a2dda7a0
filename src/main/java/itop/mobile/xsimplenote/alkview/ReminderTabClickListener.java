package itop.mobile.xsimplenote.alkview;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;

/**
 * Switches the top menu to the gengduo tab. gengduo gets the highlighted background and text color
 * rgb(80,196,211), and jieritixing goes back to its selector with white text.
 */
class ReminderTabClickListener implements View.OnClickListener {
  final AlkTopMenuView menuView;

  ReminderTabClickListener(AlkTopMenuView alkTopMenuView) {
    menuView = alkTopMenuView;
  }

  public void onClick(View v) {
    TextView tv1 = (TextView)menuView.findViewById(R.id.jieritixing);
    TextView tv2 = (TextView)menuView.findViewById(R.id.gengduo);
    tv1.setBackgroundResource(R.drawable.alk_top_tixing_selector);
    tv2.setBackgroundResource(R.drawable.alk_top_main_gengduo_h);
    tv2.setTextColor(Color.rgb(80, 196, 211));
    tv1.setTextColor(Color.rgb(255, 255, 255));
    // plugin_layout takes the place of jieri_layout, and GONE frees that layout's space.
    menuView.findViewById(R.id.plugin_layout).setVisibility(View.VISIBLE);
    menuView.findViewById(R.id.jieri_layout).setVisibility(View.GONE);
  }
}
