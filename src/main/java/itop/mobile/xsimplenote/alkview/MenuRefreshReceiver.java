/*
 * Calls the menu view's initExtra for every broadcast received. Which intents arrive depends on
 * the filter used when it is registered.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MenuRefreshReceiver extends BroadcastReceiver {
  final AlkTopMenuView menuView;

  MenuRefreshReceiver(AlkTopMenuView alkTopMenuView) {
    menuView = alkTopMenuView;
  }

  public void onReceive(Context paramContext, Intent paramIntent) {
    menuView.initExtra();
  }


}
