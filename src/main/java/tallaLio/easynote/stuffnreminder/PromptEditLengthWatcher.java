/*
 * Limits the title field to 20 characters and clears the activity's saved flag on any edit.
 */
package tallaLio.easynote.stuffnreminder;

import android.text.Editable;
import android.text.TextWatcher;

class PromptEditLengthWatcher implements TextWatcher {
  PromptEditLengthWatcher(final EasyNotePromptEditActivity argActivity) {
    this.activity = argActivity;
  }
  
  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count) {
    // Example: typing a 21st character shows the limit message and keeps the first 20 characters;
    // pasting 30 characters is cut the same way.
    if (text.length() >= 21) {
      activity.showMessage(activity.getString(R.string.lengthLimitMessage));
      CharSequence lt = text.subSequence(0,
          20); // reduce length
      // setText calls this watcher again, but a length of 20 fails the check, so it runs only one
      // more pass.
      activity.titleEdit.setText(lt.subSequence(0, 20));
      // Places the cursor after the 20th character.
      activity.titleEdit.setSelection(lt.length());
    }
  }
  
  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    activity.saved = false;
  }
  
  @Override
  public void afterTextChanged(Editable editable) {
    activity.saved = false;
  }
  
  final EasyNotePromptEditActivity activity;
}
