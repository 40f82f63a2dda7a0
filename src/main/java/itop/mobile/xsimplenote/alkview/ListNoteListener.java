package itop.mobile.xsimplenote.alkview;

import valritor.note.data.NoteInfo;

/**
 * Forwards note actions from the list view to the main view.
 */
class ListNoteListener implements AlkScrollListView.NoteActionListener {
    final AlkMainView mainView;

    ListNoteListener(AlkMainView f1) {
        this.mainView = f1;
    }

    public void onNoteOpen(NoteInfo arg2) {
        AlkMainView.openNote(this.mainView, arg2);
    }

    public void onNoteShare(NoteInfo arg2) {
        AlkMainView.shareNote(this.mainView, arg2);
    }

    public void onNoteMove(NoteInfo arg2) {
        this.mainView.showMoveDialog(arg2);
    }

    public void onNoteDelete(NoteInfo arg2) {
        AlkMainView.deleteNote(this.mainView, arg2);
    }

    public void onNoteDeleteRequest(NoteInfo arg2) {
        this.mainView.showDeleteDialog(arg2);
    }
}
