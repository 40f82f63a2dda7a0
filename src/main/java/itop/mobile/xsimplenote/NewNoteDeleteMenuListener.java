/*
 * Handles the action menu for a note item. Choice 0 inserts a text editor at the item's index
 * unless one already comes just before it. Choice 1 deletes the item from the database, deletes
 * its temporary picture file, removes its view and merges the editors left on either side.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.util.FileStorage;

class NewNoteDeleteMenuListener
        implements OperActionDialog.OnActionSelectedListener {
    final EJ_NewNoteActivity activity;
    private final int index;
    private final NoteItemInfo noteItem;
    private final View view;

    NewNoteDeleteMenuListener(EJ_NewNoteActivity act, int i, NoteItemInfo noteInfo, View view) {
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
            // Returning here skips the editor setup below, which only concerns choice 0.
            return;
        }

        // end of switch-case
        if (editor != null) {
            editor.requestFocus();
            activity.alkEditors.put(editor.getId(), editor);
            editor.setOnKeyListener(new NewNoteDeleteKeyListener(this));
        }
    }
}
