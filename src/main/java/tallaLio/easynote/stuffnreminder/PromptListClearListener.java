/*
 * Empties the list screen's inputText field on click; any TextWatchers on that field fire as they
 * would for typed input.
 */
package tallaLio.easynote.stuffnreminder;

import android.view.View;

class PromptListClearListener implements View.OnClickListener {
  PromptListClearListener(final EasyNotePromptListIIActivity argActivity) {
    this.activity = argActivity;
  }

  @Override
  public void onClick(View argView) {
    activity.inputText.setText("");
  }
  
  final EasyNotePromptListIIActivity activity;
}
