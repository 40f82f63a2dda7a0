/*
 * Hides the title layout whenever the watched view loses focus; gaining focus leaves the layout as
 * it was.
 */
package itop.mobile.xsimplenote;

import android.view.View;

class ToolbarFocusListener implements View.OnFocusChangeListener {
    final EJ_NewNoteActivity activity;

    ToolbarFocusListener(EJ_NewNoteActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (!hasFocus) {
			activity.titleLayout.setVisibility(View.GONE);
		}
	}
}
