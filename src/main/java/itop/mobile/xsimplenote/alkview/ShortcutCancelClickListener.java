/*
 * Closes the ShortcutDialog without notifying its listener, so any flag changes made so far are
 * not reported.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class ShortcutCancelClickListener implements View.OnClickListener {
	final ShortcutDialog owner;

	ShortcutCancelClickListener(ShortcutDialog shortcutDialog) {
		owner = shortcutDialog;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
	}
}
