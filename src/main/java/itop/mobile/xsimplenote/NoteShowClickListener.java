/*
 * Handles the note viewer's buttons by view id, and hides the toolbars first on every click,
 * whichever button it was. Back finishes, props shows properties, prompt toggles the reminder
 * view, and share shares. Edit opens the editor on the current note, and more shows the popup menu
 * anchored at the button.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkNoteEditActivity;

/** Click listener for note display activity buttons. */
class NoteShowClickListener implements View.OnClickListener {
    final EJ_NoteShowActivity activity;

    NoteShowClickListener(EJ_NoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideToolbars();
        switch (v.getId()) {
            case R.id.back_btn_id :
                activity.finish();
                break;
            case R.id.props_btn_id :
                activity.showProperties();
                break;
            case R.id.prompt_btn_id :
                // This toggles between GONE and VISIBLE; a reminder view that is INVISIBLE goes to
                // GONE.
                if (activity.reminderView.getVisibility() == View.GONE) {
                    activity.reminderView.setVisibility(View.VISIBLE);
                } else {
                    activity.reminderView.setVisibility(View.GONE);
                }
                break;
            case R.id.share_btn_id :
                activity.shareNote();
                break;
            case R.id.edit_btn_id :
                Intent editIntent = new Intent(activity, AlkNoteEditActivity.class);
                editIntent.putExtra("data", activity.noteInfo);
                activity.startActivity(editIntent);
                // The viewer finishes right after starting the editor, so pressing back from the
                // editor does not return to this screen.
                activity.finish();
                break;
            case R.id.more_btn_id :
                activity.popupMenu.showAt(v, true);
                break;
        }
    }
}
