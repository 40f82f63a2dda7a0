/*
 * Handles the menu for a text item in the show screen: position 0 shares the edit field's text,
 * position 1 copies the item's stored content to the clipboard, and other positions do nothing.
 */
package itop.mobile.xsimplenote.alkactivity;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.alkview.AlkNoteEditText;

class NoteItemMenuListener implements OperActionDialog.OnActionSelectedListener {
    final AlkNoteShowActivity activity;
    private final NoteItemInfo noteItem;
    private final AlkNoteEditText editText;

    NoteItemMenuListener(final AlkNoteShowActivity activity,
            final AlkNoteEditText editText, final NoteItemInfo noteItem) {
        this.activity = activity;
        this.editText = editText;
        this.noteItem = noteItem;
    }

    @Override
    public void onItemSelected(int position) {

        if (position == 0) {
            this.activity.shareTextContent(this.editText);
        } else if (position == 1) {
            // Copies the stored content rather than reading the edit field.
            this.activity.copyToClipboard(this.noteItem.content);
        }
    }
}
