/*
 * Opens the calendar screen on click with the default transition, leaving the list screen on the
 * back stack.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.Intent;
import android.view.View;

class PromptListCalendarListener implements View.OnClickListener {
  PromptListCalendarListener(final EasyNotePromptListIIActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onClick(View argView) {
    Intent intent = new Intent(activity, EasyNotePromptCalendarActivity.class);
    activity.startActivity(intent);
  }
  
  final EasyNotePromptListIIActivity activity;
}
