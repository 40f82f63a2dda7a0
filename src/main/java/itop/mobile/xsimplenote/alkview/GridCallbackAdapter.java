/*
 * Routes the grid's popup menu actions to its note listener for the note last long-pressed. Each
 * action is forwarded only when both gridView.listener and gridView.lastNote are set. Each one
 * then calls clearInsertState, so the grid leaves its insert state even when nothing is forwarded.
 */
package itop.mobile.xsimplenote.alkview;

class GridCallbackAdapter implements PopupMenuView.MenuActionListener {

    final AlkScrollGridView gridView;

    GridCallbackAdapter(AlkScrollGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public void onShare() {
        // lastNote is set by GridItemLongClickListener. When it is null, no note was long-pressed
        // and the share is skipped.
        if (gridView.listener != null && gridView.lastNote != null) {
            gridView.listener.onShareNote(gridView.lastNote);
        }
        gridView.clearInsertState();
    }

    @Override
    public void onTag() {
        if (gridView.listener != null && gridView.lastNote != null) {
            gridView.listener.onTagNote(gridView.lastNote);
        }
        gridView.clearInsertState();
    }

    @Override
    public void onDir() {
        if (gridView.listener != null && gridView.lastNote != null) {
            gridView.listener.onDirNote(gridView.lastNote);
        }
        gridView.clearInsertState();
    }

    @Override
    public void onRename() {
        if (gridView.listener != null && gridView.lastNote != null) {
            gridView.listener.onRenameNote(gridView.lastNote);
        }
        gridView.clearInsertState();
    }

    @Override
    public void onDelete() {
        if (gridView.listener != null && gridView.lastNote != null) {
            gridView.listener.onDeleteNote(gridView.lastNote);
        }
        gridView.clearInsertState();
    }
}
