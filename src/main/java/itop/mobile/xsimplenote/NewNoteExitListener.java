/*
 * Confirm button for leaving the note editor: it dismisses the dialog first, then finishes the
 * activity, and saves nothing itself.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class NewNoteExitListener
        implements View.OnClickListener {
    final EJ_NewNoteActivity activity;
    private final CustomAlertDialog dialog;

    NewNoteExitListener(EJ_NewNoteActivity act, CustomAlertDialog cad) {
        activity = act;
        dialog = cad;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        activity.finish();
    }

}
