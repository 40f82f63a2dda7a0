package itop.mobile.xsimplenote.alkactivity;

import android.text.Editable;
import android.text.TextWatcher;

//a text watcher that just sets dirty to true when changes occur
class NoteTextWatcher implements TextWatcher {
  
  
  final AlkNoteEditActivity activity;
  
  /**
   * Any text change marks the note as modified; the before and after callbacks do nothing.
   */
  NoteTextWatcher(AlkNoteEditActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    activity.dirty = true; 
  }
  
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
  }
  
  @Override
  public void afterTextChanged(Editable s) {
    
  }
  
}
