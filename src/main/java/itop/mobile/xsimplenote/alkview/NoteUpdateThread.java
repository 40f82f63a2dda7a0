/*
 * Runs the note update off the UI thread. It sends loadHandler message 4 first, migrates old
 * prompts, updates notes from the database, and sends message 5 when done. It then queries notes
 * again with the current sort type.
 */
package itop.mobile.xsimplenote.alkview;

import tallaLio.easynote.stuffnreminder.utils.CommonUtils;
import valritor.note.data.EJ_NoteDBUtils;

/**
 * AlkMainView note update
 */
class NoteUpdateThread extends Thread {

    final AlkMainView mainView;

    NoteUpdateThread(AlkMainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void run() {
        if ( mainView.loadHandler != null )
            mainView.loadHandler.sendEmptyMessage(4);
        CommonUtils.migrateOldPrompts(mainView.context);
        EJ_NoteDBUtils.onNoteUpdate(mainView.context);

        if ( mainView.loadHandler != null )
            mainView.loadHandler.sendEmptyMessage(5);
        // The query runs on this background thread, after message 5 has been sent.
        mainView.queryNotes(mainView.sortType);

    }
}
