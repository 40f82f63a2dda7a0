/*
 * Acts on the note context menu choice: position 0 opens the share dialog for the text view, and
 * position 1 copies the note item's content to the clipboard. Any other position does nothing.
 */
package itop.mobile.xsimplenote;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.view.TextNoteEditText;

/** Listener for note context menu actions. */
class NoteShowMenuListener implements OperActionDialog.OnActionSelectedListener {
    final EJ_NoteShowActivity activity;
    private final TextNoteEditText textView;
    private final NoteItemInfo info;

    NoteShowMenuListener(EJ_NoteShowActivity activity, TextNoteEditText textView, NoteItemInfo info) {
        this.activity = activity;
        this.textView = textView;
        this.info = info;
    }

    @Override
    public void onItemSelected(int position) {
        if (position == 0) {
            activity.showShareDialog(textView);
        } else if (position == 1) {
            // The copied text is info.content as stored on the note item, not the text view's
            // current text.
            activity.copyToClipboard(info.content);
        }
    }
}
