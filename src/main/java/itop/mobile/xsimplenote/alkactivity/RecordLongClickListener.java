package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_RecordShowView;

/**
 * Long-click handler for a recording view. It opens the record item menu for the view and item
 * fixed at construction, whichever view raised the event.
 */
class RecordLongClickListener implements View.OnLongClickListener{
  final AlkNoteEditActivity activity;
  
  private final EJ_RecordShowView recordView;
  private final NoteItemInfo info;
  
  
  RecordLongClickListener(final AlkNoteEditActivity activity, final EJ_RecordShowView _view, final NoteItemInfo _info) {
    this.activity = activity;
    recordView = _view;
    info = _info;
  }
  
  @Override
  public boolean onLongClick(View v) {
    activity.showRecordItemMenu(recordView, info);
    // False is returned, so the long click is not consumed and a click may follow on release.
    return false;
  }
  
}
