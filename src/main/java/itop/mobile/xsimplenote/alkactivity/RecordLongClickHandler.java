package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_RecordShowView;

/**
 * Long-click handler for a recording view. It opens the record item menu for the captured view and
 * item, and does not use the pressed view passed in.
 */
class RecordLongClickHandler implements View.OnLongClickListener {
  final AlkNoteEditActivity activity;
  
  private final EJ_RecordShowView recordView;
  private final NoteItemInfo info;
  
  
  RecordLongClickHandler(AlkNoteEditActivity activity, final EJ_RecordShowView view,final NoteItemInfo _info) {
    this.activity = activity;
    recordView = view;
    info = _info;
  }
  
  @Override
  public boolean onLongClick(View v) {
    activity.showRecordItemMenu(recordView, info);
    // Returning false leaves the event unconsumed, so a click may also fire when the finger lifts.
    return false;
  }
  
}
