/*
 * Forwards a click on the second registration screen to the activity's openDateTimePicker.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class RegistIIClickListener implements View.OnClickListener {

	final AlkRegistIIActivity activity;

	RegistIIClickListener(AlkRegistIIActivity a) {
		activity = a;
	}


	@Override
	public void onClick(View v) {
		activity.openDateTimePicker();
	}
}
