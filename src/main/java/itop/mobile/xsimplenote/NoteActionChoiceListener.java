/*
 * Turns the action dialog's choice into a viewer call: position 0 shares the note item with its
 * content, and position 1 opens a save location browser for it.
 */
package itop.mobile.xsimplenote;

import valritor.note.data.NoteItemInfo;
import valritor.note.view.OperActionDialog;

/** Listener for the share/save action dialog. */
class NoteActionChoiceListener implements OperActionDialog.OnActionSelectedListener {
    final EJ_NoteShowActivity activity;
    private final NoteItemInfo info;
    private final String content;

    NoteActionChoiceListener(EJ_NoteShowActivity activity, NoteItemInfo info, String content) {
        this.activity = activity;
        this.info = info;
        this.content = content;
    }

    @Override
    public void onItemSelected(int position) {
        if (position == 0) {
            activity.shareItem(info, content);
        } else if (position == 1) {
            activity.browseSaveLocation(info, content);
        }
    }
}
