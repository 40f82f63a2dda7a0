/*
 * Flips the activity's exported flag on each click and passes the new value to setAllSelected, so
 * successive clicks alternate between the two states.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class BachExportSelectAllListener implements View.OnClickListener {
  BachExportSelectAllListener(final EasyNotePromptBachExportActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onClick(View view) {
    activity.exported = !activity.exported;
    activity.setAllSelected(activity.exported);    
  }
  
  final EasyNotePromptBachExportActivity activity;
}
