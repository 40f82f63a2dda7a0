/*
 * Opens the calendar screen as PromptListCalendarListener does, but with the
 * forward_enter/forward_exit animation.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.Intent;
import android.view.View;

class PromptListCalendarTransitionListener implements View.OnClickListener {
  PromptListCalendarTransitionListener(final EasyNotePromptListIIActivity argActivity) {
    this.activity = argActivity;
  }

  @Override
  public void onClick(View argView) {
    Intent intent = new Intent(activity, EasyNotePromptCalendarActivity.class);
    activity.startActivity(intent);
    // overridePendingTransition must come right after startActivity to apply to this launch.
    activity.overridePendingTransition(R.animator.forward_enter, R.animator.forward_exit);
  }

  final EasyNotePromptListIIActivity activity;
}
