package tallaLio.easynote.stuffnreminder;

import android.view.View;

/**
 * Hands the click on to the batch-delete activity's delete confirmation.
 */
class BachDelActionListener implements View.OnClickListener {
  
  BachDelActionListener(final EasyNoteBachDelActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onClick(View view) {
    activity.showDeleteDialog();
  }
  
  final EasyNoteBachDelActivity activity;
}
