/*
 * Handles the back button of the directory manager screen; a click only finishes the activity.
 */
package itop.mobile.xsimplenote;

import android.view.View;

class DirManagerBackListener implements View.OnClickListener {
    final EJ_DirManagerActivity activity;

    DirManagerBackListener(EJ_DirManagerActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
