/*
 * Dispatches clicks from the note editor's toolbar buttons by view id. Back finishes at once when
 * nothing changed; otherwise it closes the handwriting view if showing, applies the theme schedule
 * and sends a refresh broadcast before finishing. Save does the same closing and theme step but
 * keeps the editor open. The other ids toggle the menu or title panel, show the property pop-up or
 * open the folder dialog.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;

class NoteEditClickListener implements View.OnClickListener {
    final AlkNoteEditActivity activity;

    NoteEditClickListener(AlkNoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn_id:
                // An unchanged note skips the hide, theme and broadcast steps entirely.
                if (!activity.dirty) {
                    activity.finish();
                    break;
                }

                // The handwriting view is closed before the theme step and broadcast, so it is no
                // longer showing when finish runs.
                if (activity.handwriteView.getVisibility() == View.VISIBLE) {
                    activity.hideSketchView();
                }

                activity.applyThemeSchedule();
                activity.sendRefreshBroadcast();
                activity.finish();
                break;
            case R.id.save_btn_id:
                if (activity.handwriteView.getVisibility() == View.VISIBLE) {
                    activity.hideSketchView();
                }
                activity.applyThemeSchedule();
                // Save then queries the note count and reloads account info from preferences; the
                // editor stays open.
                ValritorApplication.getInstance().getNoteDb().noteInfo_getCount();
                new AccountInfo().loadFromPrefs(activity);
                break;
            case R.id.menu_btn_id:
                // Opening the menu always hides the handwriting view, so the two panels are never
                // visible together; the block written so far is kept.
                if (activity.handwriteView.getVisibility() == View.VISIBLE) {
                    activity.hideSketchView();
                }
                // The menu panel flips between GONE and VISIBLE; an INVISIBLE menu falls into the
                // else branch and becomes GONE.
                if (activity.menuView.getVisibility() == View.GONE) {
                    activity.menuView.setVisibility(View.VISIBLE);
                } else {
                    activity.menuView.setVisibility(View.GONE);
                }

                break;
            case R.id.title_drop_btn_id:
                // Any state other than VISIBLE, including INVISIBLE, makes the title panel
                // visible.
                if (activity.titleLayout.getVisibility() == View.VISIBLE) {
                    activity.titleLayout.setVisibility(View.GONE);
                } else {
                    activity.titleLayout.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.props_btn_id:
                activity.popMenu.showAt(v, false);
                break;
            case R.id.dir_set_btn_id:
                activity.showDirDialog();
                break;
            // Clicks from other views are ignored.
            default:
                break;
        }
    }
}
