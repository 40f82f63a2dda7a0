/*
 * Closes the batch-export screen with the back_enter/back_exit transition, returning RESULT_OK
 * only when the activity's deleted flag is set so the caller can tell something changed.
 */
package tallaLio.easynote.stuffnreminder;

import android.app.Activity;
import android.view.View;

class BachExportCloseListener implements View.OnClickListener { 
  BachExportCloseListener(final EasyNotePromptBachExportActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onClick(View view) {
    if (activity.deleted)
      activity.setResult(Activity.RESULT_OK);
    activity.finish();
    activity.overridePendingTransition(
        R.animator.back_enter, R.animator.back_exit);
  }
  
  final EasyNotePromptBachExportActivity activity;
}
