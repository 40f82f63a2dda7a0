/*
 * Play callback that opens a RecordPlayDialog on the item's picTempPath. The field is read each
 * time play is requested, so a later change to it is picked up.
 */
package itop.mobile.xsimplenote.alkactivity;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_RecordShowView;
import valritor.note.view.RecordPlayDialog;

class RecordPreviewCallback implements EJ_RecordShowView.RecordShowListener{
  /**
   * 当前的AlkNoteEditActivity
   */
  final AlkNoteEditActivity activity;
  
  private final NoteItemInfo info;
  
  RecordPreviewCallback(final AlkNoteEditActivity activity,final NoteItemInfo _info){
    this.activity = activity;
    info = _info;
  }
  
  @Override
  public void onPlay() {
    RecordPlayDialog dialog = new RecordPlayDialog(activity, info.picTempPath);
    dialog.show();
  }

}
