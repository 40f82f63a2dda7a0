/*
 * Asks for the settings screen by broadcasting a go_to_setting intent, then hides the update icon
 * in the menu view.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.R;

class SettingClickListener implements View.OnClickListener {
  final AlkTopMenuView menuView;

  SettingClickListener(AlkTopMenuView alkTopMenuView) {
    menuView = alkTopMenuView;
  }

  public void onClick(View v) {
    Intent setIntent = new Intent("go_to_setting");
    menuView.context.sendBroadcast(setIntent);
    menuView.findViewById(R.id.update_icon).setVisibility(View.GONE);
  }
}
