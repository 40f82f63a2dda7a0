/*
 * Dispatches clicks on the note editor's toolbar buttons by view id. Back and save both close the
 * handwriting panel first if it is showing, before saving. Back saves with false and then finishes
 * the note, while save saves with true and stays open. The title and menu buttons toggle their
 * panels, and the properties button opens the popup menu anchored at itself.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import itop.mobile.xsimplenote.common.AccountInfo;

class NewNoteToolbarListener
        implements View.OnClickListener {
    final EJ_NewNoteActivity activity;

    NewNoteToolbarListener(EJ_NewNoteActivity act) {
        activity = act;
    }

    @Override
    public void onClick(View root) {
        switch (root.getId()) {
        case R.id.back_btn_id:

            // Hide the sketch view.
            if (activity.handwriteView.getVisibility() == View.VISIBLE) {
                activity.hideSketch();
            }

            // Save the current note.
            activity.saveNote(false);

            // And finish the note activity.
            activity.finishNote();
            break;

        case R.id.dir_set_btn_id:
            // Show directory list dialog.
            activity.showDirDialog();
            break;

        case R.id.save_btn_id:
            // Hide the sketch view.
            if (activity.handwriteView.getVisibility() == View.VISIBLE) {
                activity.hideSketch();
            }

            // Save this note.
            activity.saveNote(true);

            ValritorApplication.getInstance().getNoteDb().noteInfo_getCount();
            new AccountInfo().loadFromPrefs(activity);
            break;

        case R.id.title_drop_btn_id:
            // Any state other than VISIBLE counts as hidden, so the toggle shows the title layout.
            if (activity.titleLayout.getVisibility() == View.VISIBLE) {
                activity.titleLayout.setVisibility(View.GONE);
            } else {
                activity.titleLayout.setVisibility(View.VISIBLE);
            }
            break;

        case R.id.menu_btn_id:
            // The keyboard is hidden and the sketch closed before the menu panel is toggled.
            activity.hideSoftInput();
            if (activity.handwriteView.getVisibility() == View.VISIBLE) {
                activity.hideSketch();
            }
            // Only GONE counts as hidden here, so a panel that is INVISIBLE gets set to GONE
            // instead of shown.
            if (activity.popupMenuView.getVisibility() == View.GONE) {
                activity.popupMenuView.setVisibility(View.VISIBLE);
            } else {
                activity.popupMenuView.setVisibility(View.GONE);
            }
            break;

        case R.id.props_btn_id:
            activity.popupMenu.showAt(root, false);
            break;

        }
    }
}
