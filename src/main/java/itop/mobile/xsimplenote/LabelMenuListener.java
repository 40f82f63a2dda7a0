/*
 * Routes the action buttons of a label row to the activity's rename and delete dialogs. Both act
 * on the activity's selectedLabel field rather than on a label passed in. The set-default action
 * only collapses the open row.
 */
package itop.mobile.xsimplenote;

import valritor.note.view.DirItemView;

/**
 * 标签行的操作按钮: 重命名、删除当前选中的标签; 标签没有"设为默认"
 */
class LabelMenuListener implements DirItemView.DirItemActionListener {
    final EJ_LabelManagerActivity activity;

    LabelMenuListener(EJ_LabelManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRename() {
        activity.showRenameLabelDialog(activity.selectedLabel);
    }

    @Override
    public void onDelete() {
        activity.showDeleteLabelDialog(activity.selectedLabel);
    }

    @Override
    public void onSetDefault() {
        // 标签没有默认项(行上的默认按钮已隐藏), 只收起操作按钮
        if (activity.popupView != null) {
            activity.popupView.setNormalState();
        }
    }
}
