/*
 * Flips flag 1 of the owning ShortcutDialog's selection array on each tap, and paints the
 * create-new icon with the _h drawable while that flag is set.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;

class CreateNewToggleListener implements View.OnClickListener {
	final ShortcutDialog owner;

	CreateNewToggleListener(ShortcutDialog shortcutDialog) {
		owner = shortcutDialog;
	}

	@Override
	public void onClick(View v) {
		owner.selected[1] = !owner.selected[1];
		if (owner.selected[1]) {
			owner.createNewIcon.setBackgroundResource(R.drawable.ej_duoxuanbiao_h);
		} else {
			owner.createNewIcon.setBackgroundResource(R.drawable.ej_duoxuanbiao);
		}
	}
}
