/*
 * Update button handler. It closes the dialog first, then asks the view's context to start
 * SoftUpdateService, which takes over any further update work and feedback.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.softupdate.SoftUpdateService;

class SoftUpdateClickListener implements View.OnClickListener {
    final AlkBehindView view;
    private final CustomAlertDialog dialog;

    SoftUpdateClickListener(AlkBehindView view, CustomAlertDialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.view.context.startService(new Intent(this.view.context, SoftUpdateService.class));
    }
}
