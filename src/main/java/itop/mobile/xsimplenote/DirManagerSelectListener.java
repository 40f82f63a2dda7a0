/*
 * Handles a tap on a directory row and records it in activity.selectedView, which the other
 * directory listeners read for collapsing and deleting.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import valritor.note.data.NoteDirInfo;
import valritor.note.view.DirItemView;

class DirManagerSelectListener implements View.OnClickListener {
    final EJ_DirManagerActivity activity;
	private final DirItemView item;
	private final NoteDirInfo info;

    DirManagerSelectListener(EJ_DirManagerActivity activity, DirItemView item, NoteDirInfo info) {
        this.activity=activity;
		this.item = item;
		this.info = info;
    }

    @Override
    public void onClick(View v) {
        if (activity.selectedView != null) {

            // Tapping the selected row again while its operations show only hides them and
            // returns, without a toggle. A different row first collapses the old one before
            // toggleDirSelection runs and selection moves.
            if (activity.selectedView == item) {
                if (activity.selectedView.isOperationVisible()) {
                    activity.selectedView.setNormalState();
                    return;
                }
            } else {

                if (activity.selectedView.isOperationVisible()) {
                    activity.selectedView.setNormalState();
                }
            }

        }

        activity.toggleDirSelection(info, item);
        activity.selectedView = item;
        
    }
}
