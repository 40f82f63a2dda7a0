/*
 * Selects the purple preset by handing the dialog's purple swatch to selectColorByView, whatever
 * view was actually clicked.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class ColorPurpleListener implements View.OnClickListener {
    final ColorPickerDialog2 dialog;

    ColorPurpleListener(ColorPickerDialog2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.selectColorByView(dialog.purpleImage);
    }
}
