/*
 * Forwards the grid view's per-note actions to the main view. Share, tag, move, rename and delete
 * each map to one main-view method, and ListNoteListener does the same for the list view.
 */
package itop.mobile.xsimplenote.alkview;

import valritor.note.data.NoteInfo;

class GridNoteListener implements AlkScrollGridView.NoteActionListener {
    final AlkMainView mainView;

    GridNoteListener(AlkMainView f1) {
        this.mainView = f1;
    }

    /**
     * Sharing goes through a static helper that takes the view as an argument, unlike the other
     * four actions.
     */
    public void onShareNote(NoteInfo arg2) {
        AlkMainView.shareNote(this.mainView, arg2);
    }

    public void onTagNote(NoteInfo arg2) {
        this.mainView.showLabelDialog(arg2);
    }

    public void onDirNote(NoteInfo arg2) {
        this.mainView.showMoveDialog(arg2);
    }

    public void onRenameNote(NoteInfo arg2) {
        this.mainView.showRenameDialog(arg2);
    }

    public void onDeleteNote(NoteInfo arg2) {
        this.mainView.showDeleteDialog(arg2);
    }
}
