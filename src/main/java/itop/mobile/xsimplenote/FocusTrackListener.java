/*
 * Keeps the note viewer's focusedTextId in step with focus: it takes the id of a view that gains
 * focus and becomes 0 when a view loses it.
 */
package itop.mobile.xsimplenote;

import android.view.View;

/** Focus listener that tracks the currently focused text edit. */
class FocusTrackListener implements View.OnFocusChangeListener {
    final EJ_NoteShowActivity activity;

    FocusTrackListener(EJ_NoteShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.focusedTextId = v.getId();
        } else {
            // When focus moves between two tracked views, the final value depends on the order in
            // which their two callbacks arrive.
            activity.focusedTextId = 0;
        }
    }
}
