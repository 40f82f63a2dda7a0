/*
 * Flips flag 4 of the owning ShortcutDialog's selection array on each tap and repaints the navi
 * icon. The row this listens on is hidden in the theme constructor.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;

class NaviToggleListener implements View.OnClickListener {
	final ShortcutDialog owner;

	NaviToggleListener(ShortcutDialog shortcutDialog) {
		owner = shortcutDialog;
	}

	@Override
	public void onClick(View v) {
		owner.selected[4] = !owner.selected[4];
		if (owner.selected[4]) {
			owner.naviIcon.setBackgroundResource(R.drawable.ej_duoxuanbiao_h);
		} else {
			owner.naviIcon.setBackgroundResource(R.drawable.ej_duoxuanbiao);
		}
	}
}
