/*
 * Handles a picture item's menu. Choice 0 inserts a text editor at the item's index unless a text
 * editor already precedes it. Choice 1 deletes the item's database row and temporary picture,
 * removes its view and merges the editors around it.
 */
package itop.mobile.xsimplenote;

import android.text.TextUtils;
import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.FileStorage;

class NewNotePicMenuListener
        implements OperActionDialog.OnActionSelectedListener {
    final EJ_NewNoteActivity activity;
    private final int index;
    private final NoteItemInfo noteItem;
    private final View view;

    NewNotePicMenuListener(EJ_NewNoteActivity act, int i, NoteItemInfo noteInfo, View view) {
        activity = act;
        this.index = i;
        this.noteItem = noteInfo;
        this.view = view;
    }

    @Override
    public void onItemSelected(int which) {
        AlkNoteEditText editor = null;
        switch (which) {
        case 0:
            if (!activity.isTextEditorAt(index - 1)) {
                editor = activity.addEditorAt(index);
            }
            break;

        case 1:
            activity.noteDb.noteItem_Delete(noteItem);
            FileStorage.deleteFile(noteItem.picTempPath);
            activity.editorContainer.removeView(view);
            activity.mergeAdjacentEditors();
            // Unlike the other item menus, this case breaks instead of returning, but editor is
            // still null, so the setup below is skipped.
            break;

        case 2:
            AccountInfo settings = ValritorApplication.getInstance()
                    .getSettingsHolder();
            if (settings != null && !TextUtils.isEmpty(settings.registId)) {
                String path = new StringBuilder(
                        String.valueOf(FileStorage.getAppDataPath())).append(
                        settings.registId).append("/").toString();
            }
            break;
        }

        // End of switch-case
        if (editor != null) {
            editor.requestFocus();
            activity.alkEditors.put(editor.getId(), editor);
            editor.setOnKeyListener(new NewNoteEmptyTextKeyListener(this));
        }
    }
}
