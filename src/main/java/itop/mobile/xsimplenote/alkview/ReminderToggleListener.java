/*
 * Flips flag 2 of the owning ShortcutDialog's selection array on each tap and repaints the
 * reminder icon. The row this listens on is hidden in the theme constructor.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;

class ReminderToggleListener implements View.OnClickListener {
	final ShortcutDialog owner;

	ReminderToggleListener(ShortcutDialog shortcutDialog) {
		owner = shortcutDialog;
	}

	@Override
	public void onClick(View v) {
		owner.selected[2] = !owner.selected[2];
		if (owner.selected[2]) {
			owner.reminderIcon.setBackgroundResource(R.drawable.ej_duoxuanbiao_h);
		} else {
			owner.reminderIcon.setBackgroundResource(R.drawable.ej_duoxuanbiao);
		}
	}
}
