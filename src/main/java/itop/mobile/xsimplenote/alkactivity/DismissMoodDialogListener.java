/*
 * Button handler that only dismisses the dialog it was given on the mood list screen; unlike
 * DeleteMoodConfirmListener, it deletes nothing.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DismissMoodDialogListener implements View.OnClickListener {

    private final CustomAlertDialog dialog;
    final AlkMoodListActivity activity;

    DismissMoodDialogListener(AlkMoodListActivity activity, CustomAlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
