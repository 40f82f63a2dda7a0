/*
 * Play callback for a record view whose file path is fixed at construction. Each play request
 * builds and shows a new RecordPlayDialog on that path.
 */
package itop.mobile.xsimplenote.alkactivity;

import valritor.note.view.EJ_RecordShowView;
import valritor.note.view.RecordPlayDialog;

class FilePreviewCallback implements EJ_RecordShowView.RecordShowListener{
  /**
   * 当前的AlkNoteEditActivity
   */
  final AlkNoteEditActivity activity;
  
  private final String path;
  
  FilePreviewCallback(final AlkNoteEditActivity activity,final String _path){
    this.activity = activity;
    path = _path;
  }
  
  @Override
  public void onPlay() {
    RecordPlayDialog dialog = new RecordPlayDialog(activity, path);
    dialog.show();
  }

}
