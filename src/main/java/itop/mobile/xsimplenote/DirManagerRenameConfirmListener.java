/*
 * Applies a directory rename. An empty name only shows a toast and leaves the dialog open. A
 * non-empty name is written into the directory info with a new modify time and saved. A toast,
 * dialog dismissal, list reload and two change broadcasts follow.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import valritor.note.data.NoteDirInfo;
import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.util.AppUtils;

class DirManagerRenameConfirmListener implements View.OnClickListener {
    final EJ_DirManagerActivity activity;
	private final EditText nameInput;
	private final NoteDirInfo info;
	private final CustomAlertDialog dialog;

    DirManagerRenameConfirmListener(EJ_DirManagerActivity activity, EditText nameInput,
			NoteDirInfo info,CustomAlertDialog dialog) {
        this.activity=activity;
		this.nameInput = nameInput;
		this.info = info;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
    	
    	String renameString = nameInput.getText().toString();
		if (TextUtils.isEmpty(renameString)) {
			AppUtils.showToast(
					activity.getResources().getString(R.string.text_write_empty_str),
					activity.getBaseContext());
		} else {
			// The name is set on the same info object the dialog was opened with, before the
			// database update.
			info.dirName = renameString;
			activity.noteDb = ValritorApplication.getInstance().getNoteDb();
			// Example: if now is 1000 and syncTime is "1500", modifyTime becomes 1510; if syncTime
			// is "900", the current time 1000 is kept.
			long modifyTime = System.currentTimeMillis();
			// keep the modify time ahead of the last sync time
			if (!TextUtils.isEmpty(info.syncTime)) {
				// syncTime must be a number after trimming, or parseLong throws
				// NumberFormatException.
				long syncLongTime = Long.parseLong(info.syncTime.trim());
				if (syncLongTime > modifyTime) {
					modifyTime = syncLongTime + 10;
				}
			}
			info.modifyTime = String.valueOf(modifyTime);
			activity.noteDb.noteDir_Update(info);
			AppUtils.showToast(activity.getString(R.string.ej_dir_rename_toast),
					activity.getBaseContext());
			dialog.dismiss();
			activity.loadDirs();
			activity.sendDirChangedBroadcasts();
			activity.sendBroadcast(new Intent("broadcast_change_dir"));
		}
		
    }
}
