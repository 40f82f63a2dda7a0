/*
 * Started by UpdateHandler for message 0. It creates the main view's DAO if needed and corrects
 * note files from the database. Unless the table is empty and no text files exist, it sends
 * message 1 back so the handler shows the update prompt.
 */
package itop.mobile.xsimplenote.alkview;

import valritor.note.data.EJ_NoteDBUtils;
import itop.mobile.xsimplenote.database.EasyNoteDao;

/**
 * database check thread
 */
class DatabaseCheckThread extends Thread {

    final UpdateHandler handler;

    DatabaseCheckThread(UpdateHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        // dbHelper is created lazily and assigned from this background thread.
        if ( handler.mainView.dbHelper == null ) 
        	handler.mainView.dbHelper = new EasyNoteDao(handler.mainView.context);
        if ( handler.mainView.dbHelper.isTableEmpty() && !EJ_NoteDBUtils.checkExsitsTxt() ) {// empty database
            EJ_NoteDBUtils.correctFileFromDatabase();
        } else {
            EJ_NoteDBUtils.correctFileFromDatabase();
            handler.sendEmptyMessage(1);
        }
    }
}
