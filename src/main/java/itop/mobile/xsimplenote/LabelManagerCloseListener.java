/*
 * Close button handler for a label-manager dialog; a click dismisses the dialog and does nothing
 * else with the activity it keeps.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class LabelManagerCloseListener
        implements View.OnClickListener {
    final EJ_LabelManagerActivity activity;
    private final CustomAlertDialog dialog;

    LabelManagerCloseListener(EJ_LabelManagerActivity act, CustomAlertDialog cad) {
        activity = act;
        dialog = cad;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
