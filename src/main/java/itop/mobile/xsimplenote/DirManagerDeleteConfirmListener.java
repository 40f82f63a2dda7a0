/*
 * Carries out a confirmed directory delete. It removes the record through the note database's
 * noteDir_cloudDelete and deletes the directory's folder on disk. It then closes the dialog, drops
 * the selected row from the list and broadcasts the change.
 */
package itop.mobile.xsimplenote;

import android.text.TextUtils;
import android.view.View;

import valritor.note.data.NoteDirInfo;
import valritor.note.data.NoteUtils;
import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.common.AccountInfo;

import java.io.File;

class DirManagerDeleteConfirmListener implements View.OnClickListener {
    final EJ_DirManagerActivity activity;
	private final NoteDirInfo info;
	private final CustomAlertDialog dialog;

    DirManagerDeleteConfirmListener(EJ_DirManagerActivity activity, NoteDirInfo info,
			CustomAlertDialog dialog) {
        this.activity=activity;
		this.info = info;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	// The database handle is fetched again from the application and replaces whatever the
    	// activity held.
    	activity.noteDb = ValritorApplication.getInstance().getNoteDb();
        activity.noteDb.noteDir_cloudDelete(info);
        AccountInfo settingsHolder = ValritorApplication.getInstance().getSettingsHolder();
        String Dir;
        // With a non-empty registered id, the folder path is built from that id plus the directory
        // id; otherwise only the directory id is used.
        if (settingsHolder != null && !TextUtils.isEmpty(settingsHolder.registId)) {
            Dir = NoteUtils.onGetNoteDir(settingsHolder.registId, info.dirId);
        } else {
            Dir = NoteUtils.onGetNoteDir(info.dirId);
        }
        NoteUtils.onDeleteFile(new File(Dir));
        
        dialog.dismiss();
        // Removes selectedView, so the dialog must belong to the row that is currently selected.
        activity.dirContainer.removeView(activity.selectedView);
        activity.sendDirChangedBroadcasts(); 
    }
}
