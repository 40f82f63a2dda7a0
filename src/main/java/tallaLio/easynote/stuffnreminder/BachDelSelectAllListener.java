package tallaLio.easynote.stuffnreminder;

import android.view.View;

/**
 * Toggles select-all and applies the new state to every item.
 */
class BachDelSelectAllListener implements View.OnClickListener {
  BachDelSelectAllListener(final EasyNoteBachDelActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onClick(View view) {
    activity.allSelected = !activity.allSelected;
    activity.setOption(activity.allSelected);
  }
  
  final EasyNoteBachDelActivity activity; 
}
