/*
 * Toggles the reminder screen's content field: a visible field is hidden, and a hidden one is
 * shown only when it holds at least one character, so an empty field stays hidden.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class ToggleTextVisibilityListener implements View.OnClickListener {
    final AlkNoteReminderActivity activity;
    ToggleTextVisibilityListener(AlkNoteReminderActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(final View v) {
        if (this.activity.contentEdit.getVisibility() == View.GONE) {
            if (this.activity.contentEdit.getText().length() > 0) {
                this.activity.contentEdit.setVisibility(View.VISIBLE);
            }
        } else {
            this.activity.contentEdit.setVisibility(View.GONE);
        }
    }
}
