/*
 * Renames a note from the rename dialog. An empty name or one equal to the current title only
 * shows a toast. Otherwise it sets the title and a new modify time, saves the note through the
 * database and updates the title in both the list and grid views.
 */
package itop.mobile.xsimplenote.alkview;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import valritor.note.data.NoteInfo;
import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

class RenameNoteListener implements View.OnClickListener {
    final AlkMainView mainView;
    private final EditText nameInput;
    private final NoteInfo note;
    private final CustomAlertDialog dialog;

    RenameNoteListener(AlkMainView f1, EditText f2, NoteInfo f3, CustomAlertDialog f4) {
        this.mainView = f1;
        this.nameInput = f2;
        this.note = f3;
        this.dialog = f4;
    }

    public void onClick(View arg7) {
        String v0 = this.nameInput.getText().toString();
        if(TextUtils.isEmpty(v0)) {
            AppUtils.showToast(this.mainView.context.getResources().getString(R.string.text_write_empty_str), this.mainView.context);
        }
        else if(TextUtils.equals(((CharSequence)v0), ((CharSequence)this.note.noteTitle))) {
            AppUtils.showToast(this.mainView.context.getResources().getString(R.string.ej_note_rename_title_eq), this.mainView.context);
        }
        else {
            this.note.noteTitle = v0;
            long v2 = System.currentTimeMillis();
            // The sync time is a millisecond string. For example, with a sync time of 5000 and a
            // current time of 4000, the modify time becomes 5010.
            if(!TextUtils.isEmpty(this.note.noteSyncTime)) {
                // A sync time that is not a number makes parseLong throw NumberFormatException,
                // which this method does not catch.
                long v0_1 = Long.parseLong(this.note.noteSyncTime.trim());
                // keep the modify time after a sync time that lies in the future
                if(v0_1 > v2) {
                    v2 = v0_1 + 10;
                }
            }

            this.note.noteModifyTime = String.valueOf(v2);
            // Fetches the database lazily from the application if the view has none yet.
            if(this.mainView.db == null) {
                this.mainView.db = ValritorApplication.getInstance().getNoteDb();
            }

            this.mainView.db.noteInfo_Update(this.note);
            this.dialog.dismiss();
            // The views are updated only after the database write, and the dialog closes between
            // the two.
            this.mainView.listView.updateNoteTitle(this.note);
            this.mainView.gridView.updateNoteTitle(this.note);
        }
    }
}
