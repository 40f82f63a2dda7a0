/*
 * Sends each doodle toolbar button, chosen by view id, to an action on the scrawl activity or its
 * sketch view. The actions cover leaving the editor with or without a result, opening the width
 * and colour dialogs, switching between pen and eraser, undo, redo, asking to clear, and toggling
 * the grid. An id that is not listed matches no case, so the click does nothing.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.view.View;

/** Click listener for the doodle/graffiti toolbar buttons. */
class DoodleToolClickListener implements View.OnClickListener {
    final EJ_NoteScawlActivity activity;

    DoodleToolClickListener(EJ_NoteScawlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.doodle_ok_btn_id :
                activity.exitEditor();
                break;
            case R.id.doodle_cancel_btn_id :
                // RESULT_CANCELED is set before finish(), so the caller receives a cancelled
                // result.
                activity.setResult(Activity.RESULT_CANCELED);
                activity.finish();
                break;
            case R.id.doodle_color_btn_id :
                activity.showPenWidthDialog();
                break;
            case R.id.doodle_line_btn_id :
                activity.showColorDialog();
                break;
            case R.id.doodle_pen_btn_id :
                // The drawing mode and the toolbar highlight change together, so the highlighted
                // button matches the active tool; true selects the pen and false the eraser.
                activity.scrawlView.setModePen();
                activity.selectPenTool(true);
                break;
            case R.id.doodle_erase_btn_id :
                activity.scrawlView.setModeEraser();
                activity.selectPenTool(false);
                break;
            case R.id.doodle_undu_btn_id : {
                // undo() redraws the canvas itself; a result of 0 also refreshes the bitmap.
                if (activity.scrawlView.undo() == 0) {
                    activity.scrawlView.getCurrentBitmap();
                    activity.scrawlView.invalidate();
                }
                break;
            }
            case R.id.doodle_redu_btn_id : {
                // redo()'s return value is not checked, and the view is invalidated after every
                // redo.
                activity.scrawlView.redo();
                activity.scrawlView.invalidate();
                break;
            }
            case R.id.doodle_deleteall_btn_id :
                // This only opens a confirmation; the canvas is not cleared here.
                activity.showClearConfirm();
                break;
            case R.id.doodle_grid_btn_id :
                // The grid icon follows the grid state after it has been toggled.
                activity.scrawlView.toggleGrid();
                if (activity.scrawlView.isGridShown()) {
                    activity.gridButton.setImageResource(R.drawable.ej_doodle_grid_h);
                } else {
                    activity.gridButton.setImageResource(R.drawable.ej_doodle_grid_d);
                }
                break;
        }
    }
}
