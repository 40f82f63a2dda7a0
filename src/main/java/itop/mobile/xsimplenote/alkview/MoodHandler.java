/*
 * Acts on mood editor messages by their what code and ignores other codes.
 */
package itop.mobile.xsimplenote.alkview;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import itop.mobile.xsimplenote.R;

class MoodHandler extends Handler {
  final AlkTopMenuView menuView;

  MoodHandler(AlkTopMenuView alkTopMenuView) {
    menuView = alkTopMenuView;
  }

  public void handleMessage(Message msg) {
    if (msg.what == 0) {
      // Code 0 is the message MoodInputClickListener posts to uiHandler one second after editing
      // begins.
      menuView.selectedIndex = 1;
    } else if (msg.what == 1) {
      // Code 1 hides the mood buttons and makes the calendar layout clickable again.
      menuView.findViewById(R.id.mood_btn_layout).setVisibility(View.GONE);
      menuView.calendarLayout.setClickable(true);
    }

  }
}
