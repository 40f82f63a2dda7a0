/*
 * Click handler for a picture view. It stores the clicked view as the current picture view, then
 * opens the image item menu for the view and item captured at construction, passing false as the
 * menu's flag.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.EJ_PicShowView;

class PicShowClickListener2 implements View.OnClickListener {
  
  final AlkNoteEditActivity activity;
  
  private final NoteItemInfo info;  
  private final EJ_PicShowView picView;
  
  PicShowClickListener2(AlkNoteEditActivity activity,final EJ_PicShowView view,final NoteItemInfo _info){
    this.activity = activity;
    picView = view;
    info = _info;
  }
  
  @Override
  public void onClick(View v) {
    // The clicked view v is what gets stored, while the menu is opened for picView.
    activity.picShowView = (EJ_PicShowView)v;
    activity.showImageItemMenu(picView, info, false);
  }

}
