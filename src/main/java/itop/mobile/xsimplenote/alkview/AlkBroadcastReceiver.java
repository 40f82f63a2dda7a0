/*
 * Routes broadcast actions to the main view: reloading notes, checking that the selected directory
 * and label still exist, switching the locked state, and clearing the selection on an account
 * change. Each branch reads and writes the view's fields directly (currentDir, currentLabel,
 * dirList, labelList, titleView). Android runs a receiver's onReceive on the main thread by
 * default, which is where those views are touched. Several branches reload data first and only
 * then call autoSyncIfNeeded, so any sync starts from fresh lists. The first six actions match
 * without regard to case; the rest must match exactly.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import valritor.note.data.NoteDirInfo;
import valritor.note.data.NoteLabel;

import itop.mobile.xsimplenote.R;

/**
 * AlkMainView listener
 */
class AlkBroadcastReceiver extends BroadcastReceiver {

    /**
     * Main view whose lists, selections and widgets every action reads and changes.
     */
    final AlkMainView mainView;

    AlkBroadcastReceiver(AlkMainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Reloads all data, then lets the view decide whether to start a sync.
        if (intent.getAction().equalsIgnoreCase("refresh")) {
            mainView.refreshAll();
            mainView.autoSyncIfNeeded();
        } else if (intent.getAction().equalsIgnoreCase("BATCH_DELETE")) {
            mainView.refreshAll();
            // A batch delete that empties every note group sends go_to_default_dir, but only when
            // a default directory exists; the branch below handles that action if this receiver
            // gets it.
            if (mainView.noteGroups.size() == 0 && mainView.db.noteDir_getDefaultDir() != null) {
                Intent intent2 = new Intent("go_to_default_dir");
                mainView.context.sendBroadcast(intent2);
            }
            mainView.autoSyncIfNeeded();
        } else if (intent.getAction().equalsIgnoreCase("broadcast_change_dir")) {
            mainView.loadDirs();
            mainView.autoSyncIfNeeded();
            // has records whether the current directory survived the reload. Every entry's
            // isChecked is rewritten, so at most the current one stays checked.
            boolean has = false;
            NoteDirInfo defaultDirInfo = null;
            if (mainView.dirList.size() != 0) {
                for (int i = 0; i < mainView.dirList.size(); i++) {
                    NoteDirInfo noteDirInfo2 = mainView.dirList.get(i);
                    if (mainView.currentDir != null && noteDirInfo2.dirId.equals(mainView.currentDir.dirId)
                            && !noteDirInfo2.isDeleted) {
                        noteDirInfo2.isChecked = true;
                        has = true;
                    } else {
                        noteDirInfo2.isChecked = false;
                    }
                    // the first default or file dir is the fallback
                    if ((noteDirInfo2.type.intValue() == 1 || noteDirInfo2.type.intValue() == 2)
                            && defaultDirInfo == null) {
                        defaultDirInfo = noteDirInfo2;
                    }
                }
            }
            // Sets the title for a surviving current directory; it is overwritten below if that
            // directory is gone.
            if (mainView.currentDir != null)
                mainView.titleView.setText(mainView.currentDir.dirName);
            // The current directory is missing or deleted. Example: current id "A" is now marked
            // deleted, so has stays false and the first type 1 or 2 directory becomes current. If
            // there is none, the title shows the all-accounts label, and notes are queried again
            // in either case.
            if (!has) {
                mainView.currentDir = defaultDirInfo;
                if (mainView.currentDir != null)
                    mainView.currentDir.isChecked = true;
                if (mainView.currentDir == null) {
                    mainView.titleView.setText(R.string.account_all_lable_str);
                } else {
                    mainView.titleView.setText(mainView.currentDir.dirName);
                }
                mainView.queryNotes(mainView.sortType);
            }
            // The popup gets the list only after the isChecked flags are final.
            mainView.dirPopup.setDirs(mainView.dirList);

        } else if (intent.getAction().equalsIgnoreCase("broadcast_change_label")) {
            mainView.loadLabels();
            mainView.autoSyncIfNeeded();
            // Checks only that the current label still exists. If it does not, the selection is
            // cleared, notes are queried again, searchKey gets the cancel marker and the tag menu
            // is closed.
            boolean has = false;
            if (mainView.labelList.size() != 0) {
                for (int i = 0; i < mainView.labelList.size(); i++) {
                    NoteLabel label = mainView.labelList.get(i);
                    if (mainView.currentLabel != null && label.labelId.equals(mainView.currentLabel.labelId)
                            && !label.isDeleted) {
                        has = true;
                        break;
                    }
                }
            }
            if (!has) {
                if (mainView.currentLabel != null)
                    mainView.currentLabel.isChecked = false;
                mainView.currentLabel = null;
                mainView.queryNotes(mainView.sortType);
                mainView.searchKey = "cancel_tag_mode";
                mainView.tagMenu.hide();
                mainView.hideTagMenu();
            }
        } else if (intent.getAction().equalsIgnoreCase("auto_cloud_refresh")) {
            mainView.refreshAll();
        } else if (intent.getAction().equalsIgnoreCase("hide_data")) {
            // hide_data and file_view_lock both call setLocked(false) and pause the lists;
            // file_view_close does the reverse and refreshes the list.
            mainView.setLocked(false);
            mainView.pauseLists();
        } else if (intent.getAction().equals("refresh_file_view")) {
            mainView.gridView.rebuildViews();
            mainView.listView.rebuildList();
        } else if (intent.getAction().equals("file_view_lock")) {
            mainView.setLocked(false);
            mainView.pauseLists();
        } else if (intent.getAction().equals("file_view_close")) {
            mainView.setLocked(true);
            mainView.refreshList();
        } else if (intent.getAction().equals("go_to_default_dir")) {
            mainView.currentDir = null;
            mainView.loadDirs();
            // There is no break, so the last type 1 or 2 directory in the list wins, unlike the
            // change-dir branch, which keeps the first. currentDir stays null when none matches.
            for (NoteDirInfo dir : mainView.dirList) {
                if (dir.type.intValue() == 1 || dir.type.intValue() == 2) {
                    mainView.currentDir = dir;
                    mainView.titleView.setText(dir.dirName);
                }
            }
            mainView.reloadAll();
        } else if (intent.getAction().equals("hide_all_popup")) {
            mainView.hideTagMenu();
        } else if (intent.getAction().equals("accout_change")) {
            // Both selections are cleared before reloadAll, so the new account starts unfiltered.
            mainView.currentDir = null;
            mainView.currentLabel = null;
            mainView.reloadAll();
        }
    }
}
