/*
 * Handles choices from the operation menu for a picture item. Action 1 deletes it, action 0 opens
 * EJ_NoteScawlActivity on it with request code 4, action 2 shares it, actions 3 and 4 insert a
 * text box before or after it, and action 5 opens the file browser with request code 16. An
 * unsaved item, one with an empty noteId, is served from its temp paths. A saved item lives in a
 * note directory built from noteDirId and noteId, with bindUserId added in front when it is set.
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
import valritor.note.view.EJ_PicShowView;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.alkactivity.AlkFileBrowserActivity;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.view.TextNoteEditText;

class PicMenuActionListener implements OperActionDialog.OnActionSelectedListener {

    /**
     * view is the picture view the menu was opened for and position is its index in the container.
     */
    PicMenuActionListener(EJ_NoteEditActivity activity,
                          NoteItemInfo info, View view, int position) {
        this.activity = activity;
        this.info = info;
        this.view = view;
        this.position = position;
    }

    @Override
    public void onItemSelected(int actionId) {
        TextNoteEditText editText = null;
        if (actionId == 1) { // 删除
            // A synced item keeps its row and is only flagged with actionFlag 1 and updated, while
            // an unsynced one loses its row. Either way, the files in its note directory are
            // deleted.
            if (!TextUtils.isEmpty(info.noteId)) {
                if (info.bSyncFlag) { // 同步过
                    info.actionFlag = 1;
                    activity.noteDB.noteItem_Update(info);
                } else { // 没同步此tab删除
                    activity.noteDB.noteItem_Delete(info);
                }
                String path;
                if (TextUtils.isEmpty(activity.noteInfo.bindUserId)) {
                    path = NoteUtils.onGetNoteDir(
                            activity.noteInfo.noteDirId, info.noteId);
                } else {
                    path = NoteUtils.onGetNoteDir(
                            activity.noteInfo.bindUserId,
                            activity.noteInfo.noteDirId, info.noteId);
                }
                EJ_NoteDBUtils.onDeleteNoteItemFile(info, path);
            } else {
                // 没有同步的tab直接删除
                activity.noteDB.noteItem_Delete(info);
                // 删除对应的临时文件
                FileStorage.deleteFile(info.picTempPath);
                // An unsaved picture has two temp files, the picture itself and its doodle, and
                // both are removed.
                FileStorage.deleteFile(info.doodleTempPath);
            }
            // The view leaves the container in both branches.
            activity.container.removeView(view);
        }
        else if (actionId == 0) { // 编辑
            // Records the edited view as the activity's selected picture view before the editor
            // starts.
            activity.selectedPicView = (EJ_PicShowView) view;

            Intent i = new Intent(activity,
                    EJ_NoteScawlActivity.class);
            i.putExtra("easy_note_model_data", info);
            String path;
            // The editor receives the note's directory root, built without noteId, together with
            // the item under "easy_note_model_data".
            if (TextUtils.isEmpty(activity.noteInfo.bindUserId)) {
                path = NoteUtils.onGetNoteDir(
                        activity.noteInfo.noteDirId);
            } else {
                path = NoteUtils.onGetNoteDir(
                        activity.noteInfo.bindUserId,
                        activity.noteInfo.noteDirId);
            }
            i.putExtra("easy_note_dir_root", path);
            activity.startActivityForResult(i,
                    4);
        }
        else if (actionId == 2) { // 分享
            ShareData shareData = new ShareData();
            // An unsaved picture is shared from its temp file; a saved one is shared from its note
            // directory plus fileName.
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
                shareData.imagePath = path + info.fileName;
            }
            ShareHelper.shareNoteWithDefaults(shareData,
                    activity);
        }
        else if (actionId == 3) { // 在前面插入文本框
            // Inserts a box at position only when the slot before is not already a text view.
            if (!activity.isTextViewAt(position - 1)) {
                editText = activity.addTextViewAt(position);
            }
        }
        else if (actionId == 4) { // 在后面插入文本框
            // Inserts at position + 1 only when that slot is not already a text view.
            if (!activity.isTextViewAt(position + 1)) {
                editText = activity.addTextViewAt(position + 1);
            }
        }
        else if (actionId == 5) { // 打开文件浏览器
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
                // Here the browser path is built from the item id instead of fileName; for
                // example, an id of 7 gives the note directory followed by "7.jpg".
                path = filePath + info.id + ".jpg";
            }

            Intent in = new Intent(activity, AlkFileBrowserActivity.class);
            in.putExtra("fileName", path);
            activity.startActivityForResult(in, 16);
        }
        // The new box gets focus, the shared text watcher, an entry in textViews by id, and a
        // backspace listener tied to this menu.
        if (editText != null) {
            editText.requestFocus();
            editText.addTextChangedListener(activity.textWatcher);
            activity.textViews.put(editText.getId(), editText);
            editText.setOnKeyListener(new PicMenuBackspaceKeyListener(this));
        }
    }

    /**
     * Package-private so PicMenuBackspaceKeyListener can reach the activity.
     */
    final EJ_NoteEditActivity activity;
    private final NoteItemInfo info;
    private final View view;
    private final int position;
}
