/*
 * Sets the pen width on the scrawl view when a width is picked; if the view is null, the width is
 * dropped.
 */
package itop.mobile.xsimplenote;

import itop.mobile.xsimplenote.view.ColorPickerDialog;

/** Listener for sketch pen width selection. */
class SketchWidthListener implements ColorPickerDialog.OnWidthSelectedListener {
    final EJ_NoteScawlActivity activity;

    SketchWidthListener(EJ_NoteScawlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWidthSelected(int width) {
        if (activity.scrawlView != null) {
            activity.scrawlView.setPenWidth(width);
        }
    }
}
