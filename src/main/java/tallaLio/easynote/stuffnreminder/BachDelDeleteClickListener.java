package tallaLio.easynote.stuffnreminder;

import android.view.View;

/**
 * Ignores taps on delete while the activity has deleting switched off.
 */
class BachDelDeleteClickListener implements View.OnClickListener {
  BachDelDeleteClickListener(final EasyNoteBachDelActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onClick(View view) {
    if (activity.deleteEnabled) {
      activity.onDeleteClick();
    }
  }
  
  final EasyNoteBachDelActivity activity;
}
