/*
 * Carries out the action picked in an item's operation dialog in the note editor: index 0 deletes
 * the item, 1 inserts a text view above it and 2 inserts one below it. Deletion depends on whether
 * the item has a noteId. Saved items are updated or deleted in the database and their files
 * removed from the note directory. Unsaved items are deleted along with their temporary file. Both
 * paths mark the note modified. A new text view gets focus, the shared text watcher, an entry in
 * textViews and a key listener that removes it when it is emptied.
 */
package itop.mobile.xsimplenote;

import android.text.TextUtils;
import android.view.View;

import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteUtils;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.view.TextNoteEditText;

class TextEditMenuCallback implements OperActionDialog.OnActionSelectedListener {
    final EJ_NoteEditActivity activity;
	private final NoteItemInfo info;
	private final View view;
	private final int position;

	TextEditMenuCallback(EJ_NoteEditActivity activity, NoteItemInfo info, View view, int position) {
		this.activity = activity;
		this.info = info;
		this.view = view;
		this.position = position;
	}

	@Override
	public void onItemSelected(int idx) {
		TextNoteEditText newTextNote = null;
		if (idx == 0) { // 删除
			if (!TextUtils.isEmpty(info.noteId)) {
				// A synced item keeps its database row and is only updated with actionFlag set to
				// 1, instead of being deleted outright.
				if (info.bSyncFlag) {
					info.actionFlag = 1;
					activity.noteDB.noteItem_Update(info);
				} else {
					activity.noteDB.noteItem_Delete(info);
				}
				// The directory path includes the bound user id only when the note has one; an
				// empty bindUserId selects the two-argument form.
				String noteDir = TextUtils.isEmpty(activity.noteInfo.bindUserId) ? NoteUtils.onGetNoteDir(activity.noteInfo.noteDirId, info.noteId) : NoteUtils.onGetNoteDir(activity.noteInfo.bindUserId, activity.noteInfo.noteDirId, info.noteId);
				EJ_NoteDBUtils.onDeleteNoteItemFile(info, noteDir);
				activity.container.removeView(view);
				activity.modified = true;
			} else {
				activity.noteDB.noteItem_Delete(info);
				FileStorage.deleteFile(info.picTempPath);
				activity.container.removeView(view);
				activity.modified = true;
			}
		} else if (idx == 1) { // 上方插入
			// Nothing is inserted when slot position - 1 already holds a text view, so no two text
			// views end up next to each other there.
			boolean noTextViewAbove = !activity.isTextViewAt(position - 1);
			if (noTextViewAbove) {
				newTextNote = activity.addTextViewAt(position);
			}
		} else if (idx == 2) { // 下方插入
			// The check and the insertion both use position + 1. For example, position 4 checks
			// slot 5 and, if it is free, adds the view at 5.
			boolean noTextViewBelow = !activity.isTextViewAt(position + 1);
			if (noTextViewBelow) {
				newTextNote = activity.addTextViewAt(position + 1);
			}
		}

		if (newTextNote != null) {
			newTextNote.requestFocus();
			newTextNote.addTextChangedListener(activity.textWatcher);
			activity.textViews.put(newTextNote.getId(), newTextNote);
			newTextNote.setOnKeyListener(new TextEditKeyListener(this));
		}
	}
}
