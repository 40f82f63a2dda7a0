/*
 * Keeps the edit activity's focusedViewId equal to the id of the view that last gained focus, and
 * resets it to 0 when that view loses focus.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class FocusIdTracker implements View.OnFocusChangeListener {
    final AlkNoteEditActivity activity;
    FocusIdTracker(AlkNoteEditActivity activity) {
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
