/*
 * Validates the name typed in the tag dialog, builds a new NoteLabel from it and inserts it
 * through the application's note database. Empty input and a name that already exists only raise a
 * toast and leave the dialog open for another try. The dialog closes after a successful insert,
 * and also when the database is unavailable.
 */
package itop.mobile.xsimplenote.alkview;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteLabel;
import valritor.note.data.NoteUtils;
import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

class AddTagListener implements View.OnClickListener {
    private final EditText nameInput;
    private final CustomAlertDialog dialog;
    final AlkMainTagView tagView;

    AddTagListener(AlkMainTagView f1, EditText f2, CustomAlertDialog f3) {
        this.tagView = f1;
        this.nameInput = f2;
        this.dialog = f3;
    }

    public void onClick(View arg7) {
        String v0 = this.nameInput.getText().toString();
        // An empty field stops here with a toast, and the dialog stays up.
        if(TextUtils.isEmpty(v0)) {
            AppUtils.showToast(this.tagView.context.getString(R.string.alk_tag_not_empty), this.tagView.context);
        }
        else {
            NoteLabel v1 = new NoteLabel();
            v1.labelName = v0;
            // Both timestamps come from one clock read stored as a millisecond string, so a new
            // label starts with equal create and modify times.
            v1.createTime = String.valueOf(System.currentTimeMillis());
            v1.modifyTime = v1.createTime;
            v1.labelId = NoteUtils.onCreateUUID();
            EJ_NoteDB v0_1 = ValritorApplication.getInstance().getNoteDb();
            if(v0_1 != null) {
                // On a duplicate, the early return skips the dismiss below, so the user can edit
                // the name.
                if(v0_1.noteLabel_IsExist(v1)) {
                    AppUtils.showToast(this.tagView.context.getString(R.string.alk_tag_is_exsits), this.tagView.context);
                    return;
                }

                v0_1.noteLabel_Insert(v1);
                AppUtils.showToast(this.tagView.context.getString(R.string.alk_tag_is_added), this.tagView.context);
            }

            // This also runs when the database is null, so the dialog closes without saving
            // anything.
            this.dialog.dismiss();
        }
    }
}
