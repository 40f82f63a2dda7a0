/*
 * Opens the picture options for a note item and path that are fixed at construction, so every
 * click acts on the same pair.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteItemInfo;

/** Click listener for the note action button. */
class NoteActionClickListener implements View.OnClickListener {
    final EJ_NoteShowActivity activity;
    private final NoteItemInfo info;
    /**
     * Passed unchanged as the second argument to showPicOptions.
     */
    private final String path;

    NoteActionClickListener(EJ_NoteShowActivity activity, NoteItemInfo info, String path) {
        this.activity = activity;
        this.info = info;
        this.path = path;
    }

    @Override
    public void onClick(View v) {
        activity.showPicOptions(info, path);
    }
}
