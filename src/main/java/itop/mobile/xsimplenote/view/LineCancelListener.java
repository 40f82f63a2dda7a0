/*
 * Dismisses the width dialog on a click without calling its width listener.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class LineCancelListener implements View.OnClickListener {
    final ColorPickerDialog dialog;

    LineCancelListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
