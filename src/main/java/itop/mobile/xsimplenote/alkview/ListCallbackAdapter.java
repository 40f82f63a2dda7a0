/*
 * Routes the list's popup menu actions to its note listener for pendingNote, the note last
 * long-pressed. Each action first hides the tag popup, then forwards only when both the listener
 * and pendingNote are set.
 */
package itop.mobile.xsimplenote.alkview;

class ListCallbackAdapter implements PopupMenuView.MenuActionListener {

    final AlkScrollListView listView;

    ListCallbackAdapter(AlkScrollListView listView) {
        this.listView = listView;
    }

    @Override
    public void onShare() {
        // The popup is hidden even when nothing is forwarded, so a missing listener or note still
        // closes the menu.
        listView.hideTagPopup();
        if (listView.listener != null && listView.pendingNote != null) {
            listView.listener.onShareNote(listView.pendingNote);
        }
    }

    @Override
    public void onTag() {
        listView.hideTagPopup();
        if (listView.listener != null && listView.pendingNote != null) {
            listView.listener.onTagNote(listView.pendingNote);
        }
    }

    @Override
    public void onDir() {
        listView.hideTagPopup();
        if (listView.listener != null && listView.pendingNote != null) {
            listView.listener.onDirNote(listView.pendingNote);
        }
    }

    @Override
    public void onRename() {
        listView.hideTagPopup();
        if (listView.listener != null && listView.pendingNote != null) {
            listView.listener.onRenameNote(listView.pendingNote);
        }
    }

    @Override
    public void onDelete() {
        listView.hideTagPopup();
        if (listView.listener != null && listView.pendingNote != null) {
            listView.listener.onDeleteNote(listView.pendingNote);
        }
    }
}
