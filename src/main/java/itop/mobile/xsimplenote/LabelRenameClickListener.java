/*
 * Confirms a label rename. It reads the typed name and rejects an empty one with a toast.
 * Otherwise it stamps a modify time, saves the label, reloads the label list and notifies
 * listeners of the change.
 */
package itop.mobile.xsimplenote;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import valritor.note.data.NoteLabel;
import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.util.AppUtils;

class LabelRenameClickListener
        implements View.OnClickListener {
    final EJ_LabelManagerActivity activity;
    private final CustomAlertDialog dialog;
    private final NoteLabel label;
    private final EditText nameEditText;

    LabelRenameClickListener(EJ_LabelManagerActivity act, EditText editText, NoteLabel noteLabel,
            CustomAlertDialog cad) {
        this.activity = act;
        this.nameEditText = editText;
        this.label = noteLabel;
        this.dialog = cad;
    }

    @Override
    public void onClick(View view) {
        String labelName = nameEditText.getText().toString();
        // An empty entry leaves the label and the dialog untouched, so the user can type again.
        if (TextUtils.isEmpty(labelName)) {
            AppUtils.showToast(activity.getResources().getString(R.string.text_write_empty_str),
                    activity.getBaseContext());
            return;
        }

        label.labelName = labelName;
        activity.noteDB = ValritorApplication.getInstance().getNoteDb();
        long t = System.currentTimeMillis();
        // keep the modify time later than the last sync time
        if (!TextUtils.isEmpty(label.syncTime)) {
            // syncTime holds a millisecond count as text; trim drops surrounding spaces before
            // parsing, and non-numeric text makes parseLong throw NumberFormatException.
            long s = Long.parseLong(label.syncTime.trim());
            // When the clock is behind the stored sync time, the modify time is pushed just past
            // it: syncTime 5000 with now 4000 gives 5010, while now 6000 stays 6000.
            if (s > t) {
                t = s + 10;
            }
        }

        label.modifyTime = String.valueOf(t);
        activity.noteDB.noteLabel_upDate(label);
        AppUtils.showToast(activity.getString(R.string.ej_label_rename_toast),
                activity.getBaseContext());
        dialog.dismiss();
        activity.loadLabels();

        // notify change
        activity.notifyLabelChanged();
    }
}
