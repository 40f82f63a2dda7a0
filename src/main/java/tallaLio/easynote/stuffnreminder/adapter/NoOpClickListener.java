/*
 * Click handler with an empty body. It is set on finished rows' action area, so a tap does nothing
 * and a recycled row loses any earlier detail handler.
 */
package tallaLio.easynote.stuffnreminder.adapter;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {
	private final ReminderListAdapter adapter;

	NoOpClickListener(ReminderListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
	}
}
