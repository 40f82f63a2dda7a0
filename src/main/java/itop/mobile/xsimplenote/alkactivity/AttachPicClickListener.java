/*
 * Click handler for an attached picture. It records the clicked view as the activity's current
 * picture view, then opens the sketch item menu for that item.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_PicShowView;

class AttachPicClickListener implements View.OnClickListener {
  
  final AlkNoteEditActivity activity;
  
  private final NoteItemInfo info;

  AttachPicClickListener(AlkNoteEditActivity activity,final NoteItemInfo picInfo) {
    this.activity = activity;
    info = picInfo;
  }
  
  @Override
  public void onClick(View view) {
    // The cast requires the listener to sit on an EJ_PicShowView; any other view would throw
    // ClassCastException.
    activity.picShowView = (EJ_PicShowView) view;
    activity.showSketchItemMenu(view, info);
  }
  
}
