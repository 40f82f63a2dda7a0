/*
 * Closes the list screen with the back animation; no result is set, so the caller receives the
 * default result.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class PromptListCloseListener implements View.OnClickListener {
  PromptListCloseListener(final EasyNotePromptListIIActivity argActivity) {
    this.activity = argActivity;
  }

  @Override
  public void onClick(View argView) {
    activity.finish();
    activity.overridePendingTransition(R.animator.back_enter, R.animator.back_exit);
  }

  final EasyNotePromptListIIActivity activity;
}
