/*
 * On click, opens the text menu for the note content area, handing it the note item, content
 * string and text view that were fixed when the listener was built.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteItemInfo;

import itop.mobile.xsimplenote.view.TextNoteEditText;

/** Click listener for the note text content area. */
class NoteTextClickListener implements View.OnClickListener {
    final EJ_NoteShowActivity activity;
    private final NoteItemInfo info;
    private final String content;
    /**
     * The same view instance is passed on every click; it is stored here, not looked up again.
     */
    private final TextNoteEditText textView;

    NoteTextClickListener(EJ_NoteShowActivity activity, NoteItemInfo info, String content, TextNoteEditText textView) {
        this.activity = activity;
        this.info = info;
        this.content = content;
        this.textView = textView;
    }

    @Override
    public void onClick(View v) {
        activity.showTextMenu(info, content, textView);
    }
}
