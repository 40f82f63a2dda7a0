/*
 * Acts on the menu shown for a picture in the note editor, by position. Choice 0 inserts a text
 * editor before the picture unless one is already there. Choice 1 opens the sketch screen on the
 * picture and choice 2 deletes it. Choice 3 shares its image and choice 4 opens it in the file
 * browser; higher positions do nothing. An inserted editor is focused, registered by id and given
 * a key listener that removes it again when it is empty and delete is pressed.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteUtils;
import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import valritor.note.view.EJ_PicShowView;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.alkactivity.AlkFileBrowserActivity;
import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.FileStorage;

class NewNotePicActionListener
        implements OperActionDialog.OnActionSelectedListener {
    final EJ_NewNoteActivity activity;
    private final int index;
    private final NoteItemInfo noteItem;
    private final View view;

    NewNotePicActionListener(EJ_NewNoteActivity act, int i, NoteItemInfo noteInfo, View view) {
        activity = act;
        this.index = i;
        this.noteItem = noteInfo;
        this.view = view;
    }

    @Override
    public void onItemSelected(int which) {
        AlkNoteEditText editor = null;
        if (which == 0) { // prepend.
            if (!activity.isTextEditorAt(index - 1)) {
                editor = activity.addEditorAt(index);
            }
        } else if (which == 1) { // sketch.
            // The tapped view is stored as pendingPicView while the sketch screen runs; the
            // insert-menu handlers set it back to null before their own flows.
            activity.pendingPicView = (EJ_PicShowView) view;
            Intent intent = new Intent(activity, EJ_NoteScawlActivity.class);
            intent.putExtra("easy_note_model_data", noteItem);
            AccountInfo settings = ValritorApplication.getInstance()
                    .getSettingsHolder();
            // With a non-empty registId, the note directory path comes from onGetNoteDir with that
            // id; otherwise onCreateDir builds it from the directory id alone.
            intent.putExtra("easy_note_dir_root",
                    settings != null && !TextUtils.isEmpty(settings.registId)
                            ? NoteUtils.onGetNoteDir(settings.registId, activity.currentDir.dirId)
                            : NoteUtils.onCreateDir(activity.currentDir.dirId));
            activity.startActivityForResult(intent, 4);
        } else if (which == 2) { // delete image.
            // Both the picture and the doodle temp files are deleted, then the view is removed and
            // the editors around it merged; the return skips the editor setup below.
            activity.noteDb.noteItem_Delete(noteItem);
            FileStorage.deleteFile(noteItem.picTempPath);
            FileStorage.deleteFile(noteItem.doodleTempPath);
            activity.editorContainer.removeView(view);
            activity.mergeAdjacentEditors();
            return;
        } else {
            // share image and edit image with system's viewer.
            if (which == 3) {
                ShareData share = new ShareData();
                share.imagePath = noteItem.picTempPath;
                ShareHelper.shareNoteWithDefaults(share, activity);
            } else {
                if (which == 4) {
                    Intent intent = new Intent(activity,
                            AlkFileBrowserActivity.class);
                    intent.putExtra("fileName", noteItem.picTempPath);
                    // The file browser receives the picture path under fileName and is started
                    // with request code 16.
                    activity.startActivityForResult(intent, 16);
                }
            }
        }

        // end of switch-case
        if (editor != null) {
            editor.requestFocus();
            activity.alkEditors.put(editor.getId(), editor);
            editor.setOnKeyListener(new NewNotePicKeyListener(this));
        }
    }
}
