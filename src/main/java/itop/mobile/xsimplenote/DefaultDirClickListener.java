/*
 * Makes the chosen directory the default. It sets the directory's type to 1, stamps its modify
 * time with the current milliseconds and sets its sync time to "0". It then resets the default
 * directory in the database, writes this directory, reloads the list, broadcasts the change and
 * dismisses the dialog.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteDirInfo;
import valritor.note.view.CustomAlertDialog;

/** Click listener for setting a directory as default.
 * Resets default dir and saves the new one. */
class DefaultDirClickListener implements View.OnClickListener {
    final EJ_DirManagerActivity activity;
    private final NoteDirInfo dir;
    private final CustomAlertDialog dialog;

    DefaultDirClickListener(EJ_DirManagerActivity activity, NoteDirInfo dir, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dir = dir;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.noteDb.noteDir_GetAllDir();
        // Before any write, the database handle is fetched again from the application instance.
        activity.noteDb = ValritorApplication.getInstance().getNoteDb();
        dir.type = 1;
        dir.modifyTime = String.valueOf(System.currentTimeMillis());
        dir.syncTime = String.valueOf(0);
        // The reset runs before the update, so the values written for this directory come last.
        activity.noteDb.noteDir_ResetDefaultDir();
        activity.noteDb.noteDir_Update(dir);
        activity.loadDirs();
        activity.sendDirChangedBroadcasts();
        dialog.dismiss();
    }
}
