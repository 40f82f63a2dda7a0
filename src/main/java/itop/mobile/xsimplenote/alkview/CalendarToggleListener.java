/*
 * Flips flag 3 of the owning ShortcutDialog's selection array on each tap, and paints the calendar
 * icon with the _h drawable while that flag is set.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;

class CalendarToggleListener implements View.OnClickListener {
	final ShortcutDialog owner;

	CalendarToggleListener(ShortcutDialog shortcutDialog) {
		owner = shortcutDialog;
	}

	@Override
	public void onClick(View v) {
		owner.selected[3] = !owner.selected[3];
		if (owner.selected[3]) {
			owner.calendarIcon.setBackgroundResource(R.drawable.ej_duoxuanbiao_h);
		} else {
			owner.calendarIcon.setBackgroundResource(R.drawable.ej_duoxuanbiao);
		}
	}
}
