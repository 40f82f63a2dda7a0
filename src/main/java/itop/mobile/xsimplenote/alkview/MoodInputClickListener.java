/*
 * Puts the mood text field into editing mode on click. It shows the cursor, clears the prompt
 * text, shows the action buttons and highlights the background.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;

class MoodInputClickListener implements View.OnClickListener {
  final AlkTopMenuView menuView;

  MoodInputClickListener(AlkTopMenuView alkTopMenuView) {
    menuView = alkTopMenuView;
  }

  public void onClick(View paramView) {
    menuView.moodText.setCursorVisible(true);
    // Only the exact write-something prompt is cleared, so text the user typed stays.
    if (menuView.moodText.getText().toString().equals(menuView.context.getString(R.string.ej_write_something)))
    {
      menuView.moodText.setText("");
    }
    // lastText keeps the text as it stood when editing began.
    menuView.lastText = menuView.moodText.getText().toString();
    menuView.moodLayout.setBackgroundResource(R.drawable.alk_top_menu_mood_bg);
    menuView.findViewById(R.id.mood_btn_layout).setVisibility(View.VISIBLE);
    menuView.moodLayout.setBackgroundResource(R.drawable.alk_top_menu_mood_bg_h);
    // Calendar clicks stay blocked until something sets the layout clickable again, such as
    // MoodHandler's code 1.
    menuView.uiHandler.sendEmptyMessageDelayed(0, 1000);
    menuView.calendarLayout.setClickable(false);
  }
}
