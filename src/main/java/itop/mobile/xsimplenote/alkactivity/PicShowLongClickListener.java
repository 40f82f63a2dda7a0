/*
 * Long-click counterpart of PicShowClickListener2. It stores the pressed view as the activity's
 * current picture view, then opens the image item menu for the captured view and item with false
 * as the flag.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_PicShowView;

class PicShowLongClickListener implements View.OnLongClickListener{
  
  final AlkNoteEditActivity activity;
  
  private final NoteItemInfo info;
  private final EJ_PicShowView picView;

  PicShowLongClickListener(AlkNoteEditActivity activity,final EJ_PicShowView view,final NoteItemInfo _info) {
    this.activity = activity;
    picView = view;
    info = _info;
  }
  
  @Override
  public boolean onLongClick(View v) {
    activity.picShowView = (EJ_PicShowView)v;
    activity.showImageItemMenu(picView, info, false);
    // Returning false leaves the long click unconsumed, so a click may also follow on release.
    return false;
  }
  
}
