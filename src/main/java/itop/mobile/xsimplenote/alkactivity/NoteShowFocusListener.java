/*
 * Tracks which view in AlkNoteShowActivity holds focus: gaining focus stores the view's id in
 * focusedViewId, and losing it resets that field to 0.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class NoteShowFocusListener implements View.OnFocusChangeListener {
    final AlkNoteShowActivity activity;

    NoteShowFocusListener(AlkNoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.focusedViewId = v.getId();
        } else {
            activity.focusedViewId = 0;
        }
    }
}
