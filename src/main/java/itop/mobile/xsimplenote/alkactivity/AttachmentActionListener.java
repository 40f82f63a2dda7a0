/*
 * Handles the choice made in the action dialog for one attachment in the note editor. Index 0 may
 * insert a text block at the attachment's position, index 1 removes the attachment's database row,
 * files and view, and any other index does nothing. It changes the activity's content container,
 * dirty flag and edit registry directly.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.text.TextUtils;
import android.view.View;

import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteUtils;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.util.FileStorage;

class AttachmentActionListener implements
        OperActionDialog.OnActionSelectedListener {

    private final NoteItemInfo noteInfo;
    private final int position;
    private final View view;
    final AlkNoteEditActivity activity;

    /**
     * position is the child index used both to look at the preceding child and to insert a new
     * text block; view is the attachment's own view, removed on delete.
     */
    AttachmentActionListener(AlkNoteEditActivity activity, int position, NoteItemInfo noteInfo, View view) {
        this.activity = activity;
        this.position = position;
        this.noteInfo = noteInfo;
        this.view = view;
    }

    @Override
    public void onItemSelected(int index) {
        AlkNoteEditText textEdit = null;
        if (index == 0) {
            // a new text edit is only inserted when the previous item is not one already
            if (activity.isTextChildAt(position - 1)) {
                textEdit = null;
            } else {
                textEdit = activity.addAlkEditAt(position);
            }
        } else if (index == 1) {
            // With a noteId, the files are looked up in the note's directory and adjacent text
            // blocks are merged after removal; without one, only the temporary picture file is
            // deleted and no merge happens.
            if (!TextUtils.isEmpty(noteInfo.noteId)) {
                // When bSyncFlag is set, the row is kept and updated with actionFlag 1 instead of
                // being deleted.
                if (noteInfo.bSyncFlag) {
                    noteInfo.actionFlag = 1;
                    activity.noteDb.noteItem_Update(noteInfo);
                } else {
                    activity.noteDb.noteItem_Delete(noteInfo);
                }
                // The directory includes the bound user id when the parent note has one, otherwise
                // only the folder id and item id.
                String noteDir = TextUtils.isEmpty(activity.noteInfo.bindUserId) ? NoteUtils
                        .onGetNoteDir(activity.noteInfo.noteDirId, noteInfo.noteId)
                        : NoteUtils.onGetNoteDir(activity.noteInfo.bindUserId,
                                activity.noteInfo.noteDirId, noteInfo.noteId);
                EJ_NoteDBUtils.onDeleteNoteItemFile(noteInfo, noteDir);
                activity.contentContainer.removeView(view);
                activity.dirty = true;
                activity.mergeAdjacentTexts();
            } else {
                activity.noteDb.noteItem_Delete(noteInfo);
                FileStorage.deleteFile(noteInfo.picTempPath);
                activity.contentContainer.removeView(view);
                activity.dirty = true;
            }
            // Returning here skips the focus and registration step below, which applies only to a
            // newly inserted text edit.
            return;
        }

        // textEdit stays null when index 0 found a text block just before the position, or for any
        // index other than 0 and 1.
        if (textEdit != null) {
            textEdit.requestFocus();
            // The new edit gets the activity's shared text watcher and is stored in alkEditsById
            // under its view id.
            textEdit.addTextChangedListener(activity.textWatcher);
            activity.alkEditsById.put(textEdit.getId(), textEdit);
        }
    }
}
