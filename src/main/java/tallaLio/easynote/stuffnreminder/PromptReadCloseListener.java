/*
 * Closes the read screen on click with the default transition, without setting a result.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class PromptReadCloseListener implements View.OnClickListener {
  PromptReadCloseListener(final EasyNotePromptReadActivity argActivity) {  
    this.activity = argActivity;
  }
  
  @Override
  public void onClick(View view) {
    activity.finish();
  }
  
  final EasyNotePromptReadActivity activity; 
}
