package itop.mobile.xsimplenote;

import itop.mobile.xsimplenote.view.ColorPickerDialog2;

/** Listener for sketch slider/mode change. */
class SketchSliderListener implements ColorPickerDialog2.OnSliderChangedListener {
    final EJ_NoteScawlActivity activity;

    SketchSliderListener(EJ_NoteScawlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSliderChanged(int mode) {
        // The mode is ignored while no sketch view exists.
        if (activity.scrawlView != null) {
            activity.scrawlView.setMode(mode);
        }
    }
}
