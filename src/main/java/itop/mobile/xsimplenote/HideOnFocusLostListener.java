package itop.mobile.xsimplenote;

import android.view.View;

/** Focus listener that hides the title layout on focus loss. */
class HideOnFocusLostListener implements View.OnFocusChangeListener {
    final EJ_NoteEditActivity activity;

    HideOnFocusLostListener(EJ_NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Only losing focus hides the title layout; gaining focus leaves its visibility unchanged.
        if (!hasFocus) {
            activity.titleLayout.setVisibility(View.GONE);
        }
    }
}
