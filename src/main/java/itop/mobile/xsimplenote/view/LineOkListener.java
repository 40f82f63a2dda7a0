/*
 * Reports the seek bar's current progress as the chosen width to the dialog's listener, if one is
 * set, and then dismisses the dialog either way.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class LineOkListener implements View.OnClickListener {
    final ColorPickerDialog dialog;

    LineOkListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        if (dialog.listener != null) {
            dialog.listener.onWidthSelected(dialog.seekBar.getProgress());
        }
        dialog.dismiss();
    }
}
