/*
 * Dispatches clicks from the note editor's bar buttons by view id: back, save, menu, directory,
 * properties and title drop. Back saves, refreshes and closes only when the activity's modified
 * flag is set. Save writes the note but keeps the editor open. The remaining buttons toggle the
 * menu or title layout, or open a dialog or a popup anchored on the button.
 */
package itop.mobile.xsimplenote;

import android.view.View;

import itop.mobile.xsimplenote.common.AccountInfo;

class NoteEditClickListener implements View.OnClickListener {
    final EJ_NoteEditActivity activity;

    NoteEditClickListener(EJ_NoteEditActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn_id:
			// With no changes, back skips the save and the refresh and just finishes.
			if (activity.modified) {
				if (activity.handwriteView.getVisibility() == View.VISIBLE) {
					activity.hideSketchView();
				}
				activity.saveExistingNote();
				activity.notifyRefresh();
				activity.finish();
			} else {
				activity.finish();
			}
			break;
		case R.id.save_btn_id:
			if (activity.handwriteView.getVisibility() == View.VISIBLE) {
				activity.hideSketchView();
			}
			activity.saveExistingNote();
			ValritorApplication.getInstance().getNoteDb()
					.noteInfo_getCount();
			new AccountInfo().loadFromPrefs(activity);
			break;
		case R.id.menu_btn_id:
			// Only GONE counts as hidden here, so a menu that is INVISIBLE is treated as shown and
			// is set to GONE.
			if (activity.menuView.getVisibility() == View.GONE) {
				activity.menuView.setVisibility(View.VISIBLE);
			} else {
				activity.menuView.setVisibility(View.GONE);
			}
			break;
		case R.id.dir_set_btn_id:
			activity.showDirDialog();
			break;
		case R.id.props_btn_id:
			activity.popupMenu.showAt(v, false);
			break;
		case R.id.title_drop_btn_id:
			// This check is the reverse of the menu toggle: only VISIBLE counts as shown, so an
			// INVISIBLE title layout is made VISIBLE.
			if (activity.titleLayout.getVisibility() == View.VISIBLE) {
				activity.titleLayout.setVisibility(View.GONE);
			} else {
				activity.titleLayout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}
}
