/*
 * Resets the width dialog to width 10 by setting the seek bar progress, the preview line's stroke
 * width and the width label to that value.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class LineResetListener implements View.OnClickListener {
    final ColorPickerDialog dialog;

    LineResetListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.seekBar.setProgress(10);
        dialog.lineView.setStrokeWidth(10);
        dialog.widthText.setText(String.valueOf(10));
    }
}
