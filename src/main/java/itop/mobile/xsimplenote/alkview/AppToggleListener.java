/*
 * Flips flag 0 of the owning ShortcutDialog's selection array on each tap, and shows the _h
 * drawable on the app icon while that flag is set.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;

class AppToggleListener implements View.OnClickListener {
	final ShortcutDialog owner;

	AppToggleListener(ShortcutDialog shortcutDialog) {
		owner = shortcutDialog;
	}

	@Override
	public void onClick(View v) {
		owner.selected[0] = !owner.selected[0];
		if (owner.selected[0]) {
			owner.appIcon.setBackgroundResource(R.drawable.ej_duoxuanbiao_h);
		} else {
			owner.appIcon.setBackgroundResource(R.drawable.ej_duoxuanbiao);
		}
	}
}
