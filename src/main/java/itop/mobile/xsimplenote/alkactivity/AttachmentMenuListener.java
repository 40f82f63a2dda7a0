/*
 * Acts on the choice made in the menu for a selected attachment: add a text block before it (0),
 * delete it (1), share it (2) or open it in the file browser (3). The item data, its view and its
 * position are fixed at construction. A text block created by item 0 is focused and registered
 * with the activity's text watcher and edit map at the end.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteUtils;
import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.util.FileStorage;

/**
 * 选中附件后弹出菜单点击事件
 */
class AttachmentMenuListener implements OperActionDialog.OnActionSelectedListener {
  /**
   * 当前的AlkNoteEditActivity
   */
final AlkNoteEditActivity activity;
  
  /**
   * Position of the attachment among the content container's children, passed to addAlkEditAt when
   * text is added.
   */
  private final int textIndex;
  private final NoteItemInfo info;
  /**
   * When true, deleting also removes the file at picTempPath.
   */
  private final boolean isPhoto;
  private final View itemView;

	AttachmentMenuListener(AlkNoteEditActivity activity,final int textIndex, final NoteItemInfo _info,final boolean isPhoto, final View ims) {
    this.activity = activity;
    this.textIndex = textIndex;
    info = _info;
    this.isPhoto = isPhoto;
    itemView = ims;
  }
  
  @Override
  public void onItemSelected(int item) {
    AlkNoteEditText newTextView = null;

    // Text is added only if the child just before the attachment is not already text, so two text
    // blocks are not placed side by side. For example, an attachment at index 3 checks child 2.
    if(item == 0) { // 0 = Add Text
      if(!activity.isTextChildAt(textIndex - 1))
      {
        newTextView = activity.addAlkEditAt(textIndex);
      }
    }
    else if(item == 1) { // 1 = Delete
      // An item without a noteId is deleted from the database here; a saved item is handled below
      // according to its sync state.
      if(TextUtils.isEmpty(info.noteId)){
      	activity.noteDb.noteItem_Delete(info);
      }
      if(isPhoto){
      	FileStorage.deleteFile(info.picTempPath);
      }
      
      // A saved item still marked as synced is given actionFlag 1 and updated instead of removed;
      // an unsynced one is deleted. Either way its files in the note's directory are removed.
      if(!TextUtils.isEmpty(info.noteId)){
      	if(info.bSyncFlag){
      		info.actionFlag = 1;
      		activity.noteDb.noteItem_Update(info);
      	}else{
      		activity.noteDb.noteItem_Delete(info);
      	}
      	String noteDir = "";
        // The bound user id becomes part of the directory only when the note has one.
        if(TextUtils.isEmpty(activity.noteInfo.bindUserId)){
        	noteDir = NoteUtils.onGetNoteDir(activity.noteInfo.noteDirId, info.noteId);
        }else{
        	noteDir = NoteUtils.onGetNoteDir(activity.noteInfo.bindUserId, activity.noteInfo.noteDirId, info.noteId);
        }
        EJ_NoteDBUtils.onDeleteNoteItemFile(info, noteDir);
      }
    
      // Every delete removes the view, marks the note dirty and merges neighbouring text blocks.
      // The return skips the new-text step below.
      activity.contentContainer.removeView(itemView);
      activity.dirty = true;
      activity.mergeAdjacentTexts();
      return;
    }
    else if(item == 2) { // share
      ShareData shareData = new ShareData();
      // An unsaved item is shared from its temporary path; a saved one from its file name inside
      // the note's directory.
      if(TextUtils.isEmpty(info.noteId))
      {
      	shareData.imagePath = info.picTempPath;
      }else{
      	String shareDir = "";
      	if(TextUtils.isEmpty(activity.noteInfo.bindUserId)){
      		shareDir = NoteUtils.onGetNoteDir(activity.noteInfo.noteDirId, info.noteId);
        }else{
        	shareDir = NoteUtils.onGetNoteDir(activity.noteInfo.bindUserId, activity.noteInfo.noteDirId, info.noteId);
        }
        shareData.imagePath = shareDir + info.fileName;
      }
      ShareHelper.shareNoteWithDefaults(shareData, activity);
    }
    else if(item == 3) { // open in file browser
			String imagePath = "";
			if (TextUtils.isEmpty(info.noteId)) {
				imagePath = info.picTempPath;
			} else {
				String shareDir = "";
				if (TextUtils.isEmpty(activity.noteInfo.bindUserId)) {
					shareDir = NoteUtils.onGetNoteDir(activity.noteInfo.noteDirId, info.noteId);
				} else {
					shareDir = NoteUtils.onGetNoteDir(activity.noteInfo.bindUserId, activity.noteInfo.noteDirId, info.noteId);
				}
				imagePath = shareDir + info.fileName;
			}
			Intent sintent = new Intent(activity, AlkFileBrowserActivity.class);
			sintent.putExtra("fileName", imagePath);
			// Request code 16 tags the file browser's result when it comes back to the activity.
			activity.startActivityForResult(sintent, 16);
		}
    
    // Only item 0 can set newTextView, and only when a text block was actually added.
    if(newTextView != null)
    {
      newTextView.requestFocus();
      newTextView.addTextChangedListener(activity.textWatcher);
      activity.alkEditsById.put(newTextView.getId(), newTextView);
    }
  }
  
}
