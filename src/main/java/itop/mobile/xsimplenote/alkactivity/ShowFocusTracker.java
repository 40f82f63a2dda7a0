/*
 * Tracks focus in the show screen: focusedViewId holds the id of the view that gained focus and
 * drops to 0 when a tracked view loses it.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class ShowFocusTracker implements View.OnFocusChangeListener {
    final AlkNoteShowActivity activity;
    ShowFocusTracker(AlkNoteShowActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (hasFocus) {
            this.activity.focusedViewId = v.getId();
        } else {
            this.activity.focusedViewId = 0;
        }
    }
}
