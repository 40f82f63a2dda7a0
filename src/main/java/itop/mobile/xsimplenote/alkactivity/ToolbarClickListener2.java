/*
 * Dispatches clicks from the show screen's toolbar by view id, after hiding the toolbars: back
 * closes, prompt toggles the reminder view, edit opens the editor, more shows the popup menu, and
 * share and props call the activity.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.R;

class ToolbarClickListener2 implements View.OnClickListener {
    final AlkNoteShowActivity activity;
    ToolbarClickListener2(AlkNoteShowActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(final View v) {
        // Runs for every click, including ids not in the switch, which do nothing else.
        this.activity.hideToolbars();
        switch (v.getId()) {
        case R.id.back_btn_id:
            this.activity.finish();
            break;

        case R.id.prompt_btn_id:
            if (this.activity.reminderView.getVisibility() == View.GONE) {
                this.activity.reminderView.setVisibility(View.VISIBLE);
            } else {
                this.activity.reminderView.setVisibility(View.GONE);
            }
            break;

        case R.id.edit_btn_id:
            final Intent newIntent2 = new Intent(this.activity,
                    AlkNoteEditActivity.class);
            newIntent2.putExtra("data", this.activity.noteInfo);
            this.activity.startActivity(newIntent2);
            // Finishing after the start drops the show screen from the back stack, so leaving the
            // editor does not return to it.
            this.activity.finish();
            break;
        case R.id.more_btn_id:
            this.activity.popupMenu.showAt(v, true);
            break;

        case R.id.share_btn_id:
            this.activity.shareNote();
            break;

        case R.id.props_btn_id:
            this.activity.showProperties();
            break;
        }
    }
}
