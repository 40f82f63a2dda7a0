/*
 * Acts on the menu shown for one item in the note editor, according to the menu position chosen.
 * Position 0 inserts a text field at the item's index, and position 1 deletes the item from the
 * database, its file and the layout. A newly inserted field is focused, registered by id and given
 * a key listener.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.text.TextUtils;
import android.view.View;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkview.AlkNoteEditText;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.FileStorage;

class NoteEditItemMenuListener implements OperActionDialog.OnActionSelectedListener {

    final AlkNoteEditActivity activity;
    private final NoteItemInfo noteItem;
    private final View itemView;
    private final int position;

    NoteEditItemMenuListener(final AlkNoteEditActivity activity, final int position,
            final NoteItemInfo noteItem, final View itemView) {
        this.activity = activity;
        this.position = position;
        this.noteItem = noteItem;
        this.itemView = itemView;
    }

    @Override
    public void onItemSelected(final int arg2) {
        AlkNoteEditText addedText = null;

        if (arg2 == 0) {

            // No field is added when the child just before this item is already text; for example,
            // at position 3 with a text child at index 2, addedText stays null.
            if (!this.activity.isTextChildAt(this.position - 1)) {
                addedText = this.activity.addAlkEditAt(this.position);
            }

        } else if (arg2 == 1) {
            this.activity.noteDb.noteItem_Delete(this.noteItem);
            FileStorage.deleteFile(this.noteItem.fileName);
            this.activity.contentContainer.removeView(this.itemView);

            // Called once the item view is gone; the return then skips the new-field steps below,
            // since no field was added.
            this.activity.mergeAdjacentTexts();

            return;
        } else if (arg2 == 2) {

            final AccountInfo loginInfo = ValritorApplication.getInstance()
                    .getSettingsHolder();
            String path = FileStorage.getAppRootPath();

            if (loginInfo != null && !TextUtils.isEmpty(loginInfo.registId)) {
                path += loginInfo.registId + "/";
            }

            path += this.activity.noteInfo.noteId + "/";

            path += this.noteItem.fileName;
        }

        // The key listener lets a delete on this field, once the field is empty, remove it again.
        if (addedText != null) {
            addedText.requestFocus();
            this.activity.alkEditsById.put(addedText.getId(), addedText);
            addedText.setOnKeyListener(new EmptyTextKeyListener(this));
        }
    }
}
