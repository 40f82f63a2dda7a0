/*
 * Acts on the menu for a selected image: add text before it (0), edit it (1), delete it (2), share
 * it (3) or open it in the file browser (4). Its numbering differs from the attachment menu, where
 * 1 is delete. Editing hands the item and the note's root directory to EJ_NoteScawlActivity and
 * waits for its result. Deleting clears database rows and files and removes the view.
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
import valritor.note.view.EJ_PicShowView;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.EJ_NoteScawlActivity;
import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.util.FileStorage;

/**
 * 图片选中菜单点击事件
 */
class ImageMenuListener implements OperActionDialog.OnActionSelectedListener {
	/**
	 * 当前的AlkNoteEditActivity
	 */
	final AlkNoteEditActivity activity;

	/**
	 * Position of the image among the content container's children.
	 */
	private final int textIndex;
	private final NoteItemInfo info;
	private final View itemView;

	ImageMenuListener(AlkNoteEditActivity activity, final int textIndex, final NoteItemInfo _info, final View ims) {
		this.activity = activity;
		this.textIndex = textIndex;
		info = _info;
		itemView = ims;
	}

	@Override
	public void onItemSelected(int item) {
		AlkNoteEditText newTextView = null;

		if (item == 0) { // 0 = Add Text
			// Text is inserted only if the child just before the image is not already text. For
			// example, an image at index 4 checks child 3.
			if (!activity.isTextChildAt(textIndex - 1)) {
				newTextView = activity.addAlkEditAt(textIndex);
			}
		} else if (item == 2) { // 2 = Delete
			// A saved image follows the sync rule: if synced, it gets actionFlag 1 and an update;
			// if not, it is deleted. Its saved files under the note's directory are then removed.
			if (!TextUtils.isEmpty(info.noteId)) {
				if (info.bSyncFlag) {
					info.actionFlag = 1;
					activity.noteDb.noteItem_Update(info);
				} else {
					activity.noteDb.noteItem_Delete(info);
				}
				activity.mergeAdjacentTexts();
				String noteDir = "";
				if (TextUtils.isEmpty(activity.noteInfo.bindUserId)) {
					noteDir = NoteUtils.onGetNoteDir(activity.noteInfo.noteDirId, info.noteId);
				} else {
					noteDir = NoteUtils.onGetNoteDir(activity.noteInfo.bindUserId, activity.noteInfo.noteDirId, info.noteId);
				}
				EJ_NoteDBUtils.onDeleteNoteItemFile(info, noteDir);
			} else {
				activity.noteDb.noteItem_Delete(info);
				FileStorage.deleteFile(info.picTempPath);
				FileStorage.deleteFile(info.doodleTempPath);
			}

			// The view leaves the layout in both delete cases, and the return skips the new-text
			// step.
			activity.contentContainer.removeView(itemView);
			return;
		} else if (item == 1) { // 1 = Edit
			// The view is kept on the activity while the editor runs.
			activity.picShowView = (EJ_PicShowView) itemView;
			Intent intent = new Intent(activity, EJ_NoteScawlActivity.class);
			intent.putExtra("easy_note_model_data", info);
			// The editor gets the note's root directory without an item id. Share and browse use
			// the item's own directory instead.
			String dirNote = "";
			if (TextUtils.isEmpty(activity.noteInfo.bindUserId)) {
				dirNote = NoteUtils.onGetNoteDir(activity.noteInfo.noteDirId);
			} else {
				dirNote = NoteUtils.onGetNoteDir(activity.noteInfo.bindUserId, activity.noteInfo.noteDirId);
			}
			intent.putExtra("easy_note_dir_root", dirNote);
			// Request code 4 tags the editor's result.
			activity.startActivityForResult(intent, 4);
		} else if (item == 3) { // share
			ShareData shareData = new ShareData();
			// An unsaved image is shared from picTempPath; a saved one from its file name in the
			// note's directory.
			if (TextUtils.isEmpty(info.noteId)) {
				shareData.imagePath = info.picTempPath;
			} else {
				String shareDir = "";
				if (TextUtils.isEmpty(activity.noteInfo.bindUserId)) {
					shareDir = NoteUtils.onGetNoteDir(activity.noteInfo.noteDirId, info.noteId);
				} else {
					shareDir = NoteUtils.onGetNoteDir(activity.noteInfo.bindUserId, activity.noteInfo.noteDirId, info.noteId);
				}
				shareData.imagePath = shareDir + info.fileName;
			}
			ShareHelper.shareNoteWithDefaults(shareData, activity);
		} else if (item == 4) { // open in file browser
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
				// The file browser path is built from info.fileName, as sharing does.
				imagePath = shareDir + info.fileName;
			}
			Intent sintent = new Intent(activity, AlkFileBrowserActivity.class);
			sintent.putExtra("fileName", imagePath);
			// Request code 16, also used by the attachment menu, tags the file browser's result.
			activity.startActivityForResult(sintent, 16);
		}

		// Only the add-text branch can leave newTextView set, and then only if a block was added.
		if (newTextView != null) {
			newTextView.requestFocus();
			newTextView.addTextChangedListener(activity.textWatcher);
			activity.alkEditsById.put(newTextView.getId(), newTextView);
		}
	}

}
