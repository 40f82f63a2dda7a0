/*
 * Closes the tag dialog on click; the stored tag view is not read here.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class DismissTagDialogListener implements View.OnClickListener {
    private final CustomAlertDialog dialog;
    final AlkMainTagView tagView;

    DismissTagDialogListener(AlkMainTagView f1, CustomAlertDialog f2) {
        this.tagView = f1;
        this.dialog = f2;
    }

    public void onClick(View arg2) {
        this.dialog.dismiss();
    }
}
