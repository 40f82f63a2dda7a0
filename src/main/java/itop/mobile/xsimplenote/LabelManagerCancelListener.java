/*
 * Cancel button handler for a label-manager dialog; a click only dismisses the dialog, and the
 * stored activity is not read.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class LabelManagerCancelListener
        implements View.OnClickListener {
    final EJ_LabelManagerActivity activity;
    private final CustomAlertDialog dialog;

    LabelManagerCancelListener(EJ_LabelManagerActivity act, CustomAlertDialog cad) {
        activity = act;
        dialog = cad;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
