/*
 * Closes the batch-delete screen with the back_enter/back_exit transition, setting RESULT_OK first
 * only when the activity's deleted flag is set.
 */
package tallaLio.easynote.stuffnreminder;

import android.app.Activity;
import android.view.View;

class BachDelCloseListener implements View.OnClickListener {

  BachDelCloseListener(final EasyNoteBachDelActivity argActivity) {
      this.activity = argActivity;
    }
  
  @Override
  public void onClick(View view) {
    if (activity.deleted) {
      // When nothing was deleted no result is set, so the caller gets the default result.
      activity.setResult(Activity.RESULT_OK);
    }
    activity.finish();
    activity.overridePendingTransition(
        R.animator.back_enter, R.animator.back_exit);
  }
  
  final EasyNoteBachDelActivity activity;
}
