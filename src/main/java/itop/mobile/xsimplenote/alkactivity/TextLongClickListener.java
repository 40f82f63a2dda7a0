/*
 * Long-click handler for a text edit. It makes the captured text view the activity's focused edit,
 * then shows the text item menu for the pressed view.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import itop.mobile.xsimplenote.view.TextNoteEditText;

class TextLongClickListener implements View.OnLongClickListener {
  
  final AlkNoteEditActivity activity;
  
  private final TextNoteEditText textView;
  
  TextLongClickListener(AlkNoteEditActivity activity,final TextNoteEditText textView) {
    this.activity = activity;
    this.textView = textView;
  }

//long click to show menu
  @Override
  public boolean onLongClick(final View view) {
    activity.focusedTextEdit = textView;
    activity.showTextItemMenu(view);
    // Returning true consumes the long click, so no click follows when the finger lifts.
    return true;
  }
  
}
