package tallaLio.easynote.stuffnreminder;

import android.view.View;

/**
 * Toggles select-all (pendingDelete: delete every record of the account) and applies the new state
 * to every item.
 */
class BachDelSelectAllListener implements View.OnClickListener {
  BachDelSelectAllListener(final EasyNoteBachDelActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onClick(View view) {
    activity.pendingDelete = !activity.pendingDelete;
    activity.setAllSelected(activity.pendingDelete);
  }
  
  final EasyNoteBachDelActivity activity; 
}
