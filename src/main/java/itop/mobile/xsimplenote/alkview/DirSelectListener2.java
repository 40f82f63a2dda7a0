/*
 * Reacts to the folder picker popup for the main view. Choosing "all" clears every folder's check
 * mark and the current folder. Choosing an index checks only that folder and makes it current.
 * Both paths set the title, re-query notes with the current sort type and broadcast
 * top_main_go_to_dir with the chosen folder. A third action opens the folder manager activity.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;

import valritor.note.data.NoteDirInfo;
import valritor.note.view.DirSelectPopup;

import itop.mobile.xsimplenote.EJ_DirManagerActivity;
import itop.mobile.xsimplenote.R;

import java.io.Serializable;

class DirSelectListener2 implements DirSelectPopup.DirSelectListener {
    final AlkMainView mainView;

    DirSelectListener2(AlkMainView f1) {
        this.mainView = f1;
    }

    public void onAll() {
        int v0;
        // Each folder is unchecked and written back to the same index, so no folder stays marked
        // under "all".
        for(v0 = 0; v0 < this.mainView.dirList.size(); ++v0) {
            NoteDirInfo v1 = this.mainView.dirList.get(v0);
            v1.isChecked = false;
            this.mainView.dirList.set(v0, v1);
        }

        // A null currentDir is what marks the all-folders mode for the query that follows.
        this.mainView.currentDir = null;
        this.mainView.titleView.setText(R.string.account_all_lable_str);
        this.mainView.queryNotes(this.mainView.sortType);
        Intent v0_1 = new Intent("top_main_go_to_dir");
        // The Serializable cast picks the putExtra(String, Serializable) overload, which a bare
        // null would leave ambiguous.
        v0_1.putExtra("dirInfo", ((Serializable)null));
        this.mainView.context.sendBroadcast(v0_1);
    }

    public void onItemSelected(int arg5) {
        int v0 = 0;
        while(true) {
            if(v0 >= this.mainView.dirList.size()) {
                break;
            }

            NoteDirInfo v1 = this.mainView.dirList.get(v0);
            v1.isChecked = false;
            // Only the matching index is checked, and only then are the title and query updated.
            // For example, with arg5 of 2, folders 0, 1 and 3 end unchecked.
            if(v0 == arg5) {
                v1.isChecked = true;
                this.mainView.currentDir = v1;
                this.mainView.titleView.setText(v1.dirName);
                this.mainView.queryNotes(this.mainView.sortType);
            }

            this.mainView.dirList.set(v0, v1);
            Intent v1_1 = new Intent("top_main_go_to_dir");
            v1_1.putExtra("dirInfo", this.mainView.currentDir);
            this.mainView.context.sendBroadcast(v1_1);
            ++v0;
        }
    }

    /**
     * Starts the folder manager screen from the main view's context.
     */
    public void onManage() {
        Intent v1 = new Intent(this.mainView.context, EJ_DirManagerActivity.class);
        this.mainView.context.startActivity(v1);
    }
}
