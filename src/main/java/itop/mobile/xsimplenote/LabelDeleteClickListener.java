/*
 * Click handler for a label-delete confirmation. It deletes the label and every note filed under
 * its id through the note database, closes the dialog, removes the popup view from the directory
 * container and tells the label manager that labels changed.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteLabel;
import valritor.note.view.CustomAlertDialog;

class LabelDeleteClickListener
        implements View.OnClickListener {
    final EJ_LabelManagerActivity activity;
    private final CustomAlertDialog dialog;
    private final NoteLabel label;

    LabelDeleteClickListener(EJ_LabelManagerActivity act, NoteLabel noteLabel, CustomAlertDialog cad) {
        this.activity = act;
        this.label = noteLabel;
        this.dialog = cad;
    }

    @Override
    public void onClick(View view) {
        // The activity's database field is reassigned from the application singleton before the
        // two deletes run.
        activity.noteDB = ValritorApplication.getInstance().getNoteDb();
        activity.noteDB.noteLabel_cloudDelete(label);
        activity.noteDB.labelId_cloudDeleteAllNote(label.labelId);
        dialog.dismiss();
        activity.dirContainer.removeView(activity.popupView);

        // notify change
        activity.notifyLabelChanged();
    }
}
