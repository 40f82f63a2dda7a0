/*
 * Saves the reminder on click and, unless saveReminder reports failure, marks the activity as
 * saved and closes it.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class PromptEditDoneListener implements View.OnClickListener {
  PromptEditDoneListener(final EasyNotePromptEditActivity argActivity) {
    this.activity = argActivity;
  }

  @Override
  public void onClick(View argView) {
    // -2 signals that saving did not succeed
    if (activity.saveReminder() == -2L)
      return;
    // saved is set only after a successful save.
    activity.saved = true;
    activity.finish();
  }
  
  final EasyNotePromptEditActivity activity;
}
