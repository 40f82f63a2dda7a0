/*
 * Reports the color currently shown by the dialog's picker view to the dialog's listener, if one
 * is set, and then dismisses the dialog either way.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class ColorOkListener implements View.OnClickListener {
    final ColorPickerDialog2 dialog;

    ColorOkListener(ColorPickerDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onColorSelected(dialog.colorPicker.getColor());
        }
        dialog.dismiss();
    }
}
