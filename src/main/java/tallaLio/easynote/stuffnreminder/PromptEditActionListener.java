/*
 * Forwards a click on its view to the edit activity's handleAction; the listener keeps no state of
 * its own.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class PromptEditActionListener implements View.OnClickListener {
  PromptEditActionListener(final EasyNotePromptEditActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onClick(View argView) {
    activity.handleAction();  
  }
  
  final EasyNotePromptEditActivity activity;
}
