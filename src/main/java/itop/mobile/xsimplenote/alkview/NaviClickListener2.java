/*
 * Starts AlkNaviActivity from the menu view's context on each click, with no extras added to the
 * intent.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkNaviActivity;

class NaviClickListener2 implements View.OnClickListener {
  final AlkTopMenuView menuView;

  NaviClickListener2(AlkTopMenuView alkTopMenuView) {
    menuView = alkTopMenuView;
  }

  public void onClick(View v) {
    Intent intent7 = new Intent(menuView.context, AlkNaviActivity.class);
    menuView.context.startActivity(intent7);
  }
}
