/*
 * Hides the edit activity's title layout when the watched view loses focus; gaining focus leaves
 * the layout as it is.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class HideOnFocusLostListener implements View.OnFocusChangeListener {
    final AlkNoteEditActivity activity;
    HideOnFocusLostListener(AlkNoteEditActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onFocusChange(final View v, final boolean hasFocus) {
        if (!hasFocus) {
            this.activity.titleLayout.setVisibility(View.GONE);
        }
    }
}
