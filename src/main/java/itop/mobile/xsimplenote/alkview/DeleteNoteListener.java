/*
 * Deletes one note from storage and then from every in-memory copy the main view holds: the
 * date-grouped list, the list view and the grid view. It then closes the confirm dialog and sends
 * four refresh broadcasts for other screens. When the view has no date groups left and a default
 * folder exists, it asks for a switch to that folder.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.NoteDirInfo;
import valritor.note.data.NoteInfo;
import valritor.note.view.CustomAlertDialog;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

class DeleteNoteListener implements View.OnClickListener {
    private final NoteInfo note;
    final AlkMainView mainView;
    private final CustomAlertDialog dialog;

    DeleteNoteListener(AlkMainView f1, NoteInfo f2, CustomAlertDialog f3) {
        this.mainView = f1;
        this.note = f2;
        this.dialog = f3;
    }

    public void onClick(View arg9) {
        // Storage is deleted first, so the views below are updated only after the note is gone
        // from the database.
        EJ_NoteDBUtils.onDeleteCloudNoteAllInfo(this.note);
        if(this.mainView.noteGroups != null && !this.mainView.noteGroups.isEmpty()) {
            Iterator<Pair<Date, List<NoteInfo>>> v0 = this.mainView.noteGroups.iterator();
            while(true) {
                if(!v0.hasNext()) {
                    break;
                }

                Pair<Date, List<NoteInfo>> v1 = v0.next();
                if(v1 != null) {
                    List<NoteInfo> v3 = v1.second;
                    if(v3 != null && !v3.isEmpty()) {
                        int v1_1 = 0;
                        while(v1_1 < v3.size()) {
                            // Notes are matched by noteId rather than by object identity, so a
                            // copy of the note in a group is removed too.
                            if(TextUtils.equals(v3.get(v1_1).noteId, this.note.noteId)) {
                                v3.remove(v1_1);
                            }

                            ++v1_1;
                        }
                    }
                }
            }
        }

        this.mainView.listView.removeNoteView(this.note);
        this.mainView.gridView.removeNote(this.note);
        this.dialog.dismiss();
        // Four separate action strings are broadcast, so each receiver listening for one of them
        // reloads.
        this.mainView.context.sendBroadcast(new Intent("refresh"));
        this.mainView.context.sendBroadcast(new Intent("NOTE_REMIND_UPDATE"));
        this.mainView.context.sendBroadcast(new Intent("refresh_file_count"));
        this.mainView.context.sendBroadcast(new Intent("remind_num_change"));
        // This counts date groups, not notes; the loop above empties lists but removes no groups.
        if(this.mainView.noteGroups.size() == 0) {
            NoteDirInfo v0_1 = this.mainView.db.noteDir_getDefaultDir();
            if(v0_1 != null) {
                this.mainView.context.sendBroadcast(new Intent("go_to_default_dir"));
            }
        }
    }
}
