/*
 * Handles a tap on a label row. If the activity's popupView is a different row with its buttons
 * open, that row returns to normal first. Then the tapped row's menu is toggled.
 */
package itop.mobile.xsimplenote;

import android.view.View;
import valritor.note.data.NoteLabel;
import valritor.note.view.DirItemView;

/**
 * 点击标签行: 先收起其他行的操作按钮, 再显示或收起本行的操作按钮
 */
class LabelClickListener implements View.OnClickListener {
    final EJ_LabelManagerActivity activity;
	private final DirItemView item;
	private final NoteLabel label;

    LabelClickListener(EJ_LabelManagerActivity activity, DirItemView item, NoteLabel label) {
        this.activity = activity;
		this.item = item;
		this.label = label;
    }

    @Override
    public void onClick(View v) {
        // The tapped row itself is skipped here so that toggleLabelMenu can close it.
        if (activity.popupView != null && activity.popupView != item
                && activity.popupView.isOperationVisible()) {
            activity.popupView.setNormalState();
        }
        activity.toggleLabelMenu(label, item);
    }
}
