/*
 * Closes the given CustomAlertDialog from a button on an AlkBatchView, without changing the batch
 * view or its items.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DismissClickListener implements View.OnClickListener {

    private final CustomAlertDialog dialog;
    final AlkBatchView view;

    DismissClickListener(AlkBatchView batchview, CustomAlertDialog customalertdialog) {
        view = batchview;
        dialog = customalertdialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
