/*
 * On click, shows the picture options for its note item, passing the stored content string as the
 * second argument.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteItemInfo;

/** Click listener for the note info/actions area. */
class NoteInfoClickListener implements View.OnClickListener {
    final EJ_NoteShowActivity activity;
    private final NoteItemInfo info;
    /**
     * The same string is used on every click, in the position where showPicOptions takes its
     * second argument.
     */
    private final String content;

    NoteInfoClickListener(EJ_NoteShowActivity activity, NoteItemInfo info, String content) {
        this.activity = activity;
        this.info = info;
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        activity.showPicOptions(info, content);
    }
}
