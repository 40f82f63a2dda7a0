/*
 * Tracks which view has focus. Gaining focus stores the view's id in activeTextNoteId, and losing
 * focus resets it to 0.
 */
package itop.mobile.xsimplenote;

import android.view.View;

class TitleFocusListener implements View.OnFocusChangeListener {
    final EJ_NewNoteActivity activity;

    TitleFocusListener(EJ_NewNoteActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.activeTextNoteId = v.getId();
		} else {
			activity.activeTextNoteId = 0;
		}
	}
}
