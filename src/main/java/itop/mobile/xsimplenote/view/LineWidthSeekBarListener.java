package itop.mobile.xsimplenote.view;

import android.widget.SeekBar;

/**
 * Line width slider of ColorPickerDialog: the sample line and the width text follow the slider.
 */
class LineWidthSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final ColorPickerDialog dialog;

    LineWidthSeekBarListener(ColorPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so both user drags and programmatic setProgress update the
        // sample line.
        dialog.lineView.setStrokeWidth(progress);
        // The text shows the raw progress value, the same number used as the stroke width.
        dialog.widthText.setText(String.valueOf(progress));
    }

    /**
     * Nothing is needed at the start or end of a drag; the views update while it moves.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
