/*
 * Confirm button of a dialog on AlkBatchView: it closes the dialog, deletes the checked notes and
 * announces the change with two broadcasts.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

class RemindUpdateClickListener implements View.OnClickListener {

    private final CustomAlertDialog dialog;
    final AlkBatchView view;

    RemindUpdateClickListener(AlkBatchView batchview, CustomAlertDialog customalertdialog) {
        view = batchview;
        dialog = customalertdialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        view.deleteChecked();
        // Both broadcasts are sent only after deleteChecked has returned.
        view.context.sendBroadcast(new Intent("NOTE_REMIND_UPDATE"));
        view.context.sendBroadcast(new Intent("remind_num_change"));
    }
}
