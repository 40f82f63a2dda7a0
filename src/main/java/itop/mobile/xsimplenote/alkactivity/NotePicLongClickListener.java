/*
 * Long-click handler for a note picture. It stores the view as the activity's current picture view
 * and opens the sketch item menu for the item given at construction.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_PicShowView;

class NotePicLongClickListener implements View.OnLongClickListener{
  final AlkNoteEditActivity activity;
  
  private final NoteItemInfo info;

  NotePicLongClickListener(AlkNoteEditActivity activity,final NoteItemInfo _info){
    this.activity = activity;
    info = _info;
  }
  
  @Override
  public boolean onLongClick(View v) {
    activity.picShowView = (EJ_PicShowView) v;
    activity.showSketchItemMenu(v,info);
    // Returning false leaves the event unconsumed, so a click may follow when the finger lifts.
    return false;
  }
  
}
