package itop.mobile.xsimplenote;

import itop.mobile.xsimplenote.view.ColorPickerDialog2;

/** Listener for the doodle colour picked in ColorPickerDialog2. */
class SketchSliderListener implements ColorPickerDialog2.OnColorSelectedListener {
    final EJ_NoteScawlActivity activity;

    SketchSliderListener(EJ_NoteScawlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onColorSelected(int color) {
        // The colour is ignored while no sketch view exists.
        if (activity.scrawlView != null) {
            activity.scrawlView.setStrokeColor(color);
        }
    }
}
