/*
 * Turns the share menu choice for a text view into a viewer call: position 0 shares it as plain
 * text and position 1 as an image. Any other position does nothing.
 */
package itop.mobile.xsimplenote;

import valritor.note.view.OperActionDialog;

import itop.mobile.xsimplenote.view.TextNoteEditText;

/** Listener for the share/copy menu. */
class TextMenuListener implements OperActionDialog.OnActionSelectedListener {
    final EJ_NoteShowActivity activity;
    private final TextNoteEditText textView;

    TextMenuListener(EJ_NoteShowActivity activity, TextNoteEditText textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onItemSelected(int position) {
        if (position == 0) {
            activity.shareTextAsText(textView);
        } else if (position == 1) {
            activity.shareTextAsImage(textView);
        }
    }
}
