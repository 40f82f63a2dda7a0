/*
 * Long-click handler doing what AttachPicClickListener does: it remembers the picture view on the
 * activity and opens the sketch item menu for its item.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_PicShowView;

class AttachPicLongClickListener implements View.OnLongClickListener {
  
  final AlkNoteEditActivity activity;
  
  private final NoteItemInfo info;
  
  AttachPicLongClickListener(AlkNoteEditActivity activity, final NoteItemInfo picInfo) {
    this.activity = activity;
    info = picInfo;
  }
  
  @Override
  public boolean onLongClick(View view) {
    activity.picShowView = (EJ_PicShowView) view;
    activity.showSketchItemMenu(view, info);
    // Returning false leaves the long click unconsumed, so a click may also be delivered when the
    // finger lifts.
    return false;
  }
  
}
