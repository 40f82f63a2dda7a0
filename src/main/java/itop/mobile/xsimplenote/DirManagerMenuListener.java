/*
 * Routes the rename, delete and set-default menu actions of a directory row to the matching
 * activity dialogs. All three pass activity.selectedDir, so that field must hold the directory
 * whose menu was used.
 */
package itop.mobile.xsimplenote;

import valritor.note.view.DirItemView;

class DirManagerMenuListener implements DirItemView.DirItemActionListener {
    final EJ_DirManagerActivity activity;

    DirManagerMenuListener(EJ_DirManagerActivity activity) {
        this.activity=activity;
    }

    @Override
    public void onRename() {
        activity.showRenameDialog(activity.selectedDir);
    }

    @Override
    public void onDelete() {
        activity.showDeleteDialog(activity.selectedDir);
    }

    @Override
    public void onSetDefault() {
        activity.showSetDefaultDialog(activity.selectedDir);
    }

}
