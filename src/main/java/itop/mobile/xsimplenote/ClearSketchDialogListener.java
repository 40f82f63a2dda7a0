/*
 * Clears the doodle when the button this listener is attached to is pressed: it reads the sketch
 * view's bitmap, starts a new drawing, redraws the view and cancels the dialog.
 */
package itop.mobile.xsimplenote;

import android.content.DialogInterface;

/** Click listener for the clear confirmation dialog. */
class ClearSketchDialogListener implements android.content.DialogInterface.OnClickListener {
    final EJ_NoteScawlActivity activity;

    ClearSketchDialogListener(EJ_NoteScawlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.scrawlView.getCurrentBitmap();
        activity.scrawlView.newDrawing();
        // newDrawing() does not redraw the view itself, so invalidate() is needed before the blank
        // canvas shows.
        activity.scrawlView.invalidate();
        dialog.cancel();
    }
}
