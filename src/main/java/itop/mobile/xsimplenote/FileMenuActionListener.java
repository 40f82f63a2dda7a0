/*
 * Handles choices from the operation menu for a file attachment item. Action 0 deletes the item,
 * action 1 shares it, actions 2 and 3 insert a text box around it, and action 4 opens the file
 * browser with request code 16. An unsaved item, meaning one with an empty noteId, is served from
 * picTempPath. A saved item's file sits in a note directory built from noteDirId and noteId, with
 * bindUserId added in front when it is set; this rule is repeated in three branches.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteUtils;
import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.alkactivity.AlkFileBrowserActivity;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.view.TextNoteEditText;

class FileMenuActionListener implements OperActionDialog.OnActionSelectedListener {


    /**
     * deleteTempFile decides whether deleting the item also removes the file at picTempPath.
     */
    FileMenuActionListener(EJ_NoteEditActivity activity,
                           NoteItemInfo info, boolean deleteTempFile, View view, int position) {
        this.activity = activity;
        this.info = info;
        this.deleteTempFile = deleteTempFile;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onItemSelected(int actionId) {
        TextNoteEditText editText = null;
        if (actionId == 0) { // 删除
            // The database row of an unsaved item is deleted first; the temp file goes too only when
            // the creator asked for it.
            if (TextUtils.isEmpty(info.noteId)) {
                activity.noteDB.noteItem_Delete(info);
            }
            // This check does not depend on noteId, so a saved item's temp file is also removed
            // when the flag is set.
            if (deleteTempFile) {
                FileStorage
                        .deleteFile(info.picTempPath);
            }

            // For a saved item, a synced one keeps its row, is flagged with actionFlag 1 and
            // updated, while an unsynced one loses its row. In both cases the files in its note
            // directory are deleted.
            if (!TextUtils.isEmpty(info.noteId)) {
                if (info.bSyncFlag) { // 同步过
                    info.actionFlag = 1;
                    activity.noteDB.noteItem_Update(info);
                } else { // 没同步此tab删除
                    activity.noteDB.noteItem_Delete(info);
                }
                String path;
                // With no bound user, the two-argument directory form is used; otherwise the
                // directory is scoped by bindUserId.
                if (TextUtils.isEmpty(activity.noteInfo.bindUserId)) {
                    path = NoteUtils.onGetNoteDir(
                            activity.noteInfo.noteDirId, info.noteId);
                } else {
                    path = NoteUtils.onGetNoteDir(
                            activity.noteInfo.bindUserId,
                            activity.noteInfo.noteDirId, info.noteId);
                }
                EJ_NoteDBUtils.onDeleteNoteItemFile(info, path);
            }
            // Every delete path ends by removing the view and marking the note modified.
            activity.container.removeView(view);
            activity.modified = true;
        }
        else if (actionId == 1) { // 分享
            ShareData shareData = new ShareData();
            if (TextUtils.isEmpty(info.noteId)) {
                shareData.imagePath = info.picTempPath;
            } else {
                String path;
                if (TextUtils.isEmpty(activity.noteInfo.bindUserId)) {
                    path = NoteUtils.onGetNoteDir(
                            activity.noteInfo.noteDirId, info.noteId);
                } else {
                    path = NoteUtils.onGetNoteDir(
                            activity.noteInfo.bindUserId,
                            activity.noteInfo.noteDirId, info.noteId);
                }
                // The file name is appended straight to the directory string; no separator is
                // added here.
                shareData.imagePath = path + info.fileName;
            }
            ShareHelper.shareNoteWithDefaults(shareData,
                    activity);
        }
        else if (actionId == 2) { // 在前面插入文本框
            if (!activity.isTextViewAt(position - 1)) {
                editText = activity.addTextViewAt(position);
            }
        }
        else if (actionId == 3) { // 在后面插入文本框
            if (!activity.isTextViewAt(position + 1)) {
                editText = activity.addTextViewAt(position + 1);
            }
        }
        else if (actionId == 4) { // 打开文件浏览器
            String path;
            if (TextUtils.isEmpty(info.noteId)) {
                path = info.picTempPath;
            } else {
                String filePath;
                if (TextUtils.isEmpty(activity.noteInfo.bindUserId)) {
                    filePath = NoteUtils.onGetNoteDir(
                            activity.noteInfo.noteDirId, info.noteId);
                } else {
                    filePath = NoteUtils.onGetNoteDir(
                            activity.noteInfo.bindUserId,
                            activity.noteInfo.noteDirId, info.noteId);
                }
                path = filePath + info.fileName;
            }
            // The browser gets the full file path as the "fileName" extra, and its result returns
            // to the activity under request code 16.
            Intent in = new Intent(activity, AlkFileBrowserActivity.class);
            in.putExtra("fileName", path);
            activity.startActivityForResult(in, 16);
        }
        // The new box gets focus, the shared text watcher, an entry in textViews by id, and a
        // backspace listener; unlike the handwriting menu, the keyboard is not toggled here.
        if (editText != null) {
            editText.requestFocus();
            editText.addTextChangedListener(activity.textWatcher);
            activity.textViews.put(editText.getId(), editText);
            editText.setOnKeyListener(new FileMenuBackspaceKeyListener(this));
        }
    }

    /**
     * Package-private so FileMenuBackspaceKeyListener can reach the activity.
     */
    final EJ_NoteEditActivity activity;
    private final NoteItemInfo info;
    private final boolean deleteTempFile;
    private final View view;
    private final int position;
}
