/*
 * Dismisses the radio-choice dialog on a click without reporting or saving its selected index.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class DeleteLabelOkListener implements View.OnClickListener {
    final CreateLabelCancelListener dialog;

    DeleteLabelOkListener(CreateLabelCancelListener dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
