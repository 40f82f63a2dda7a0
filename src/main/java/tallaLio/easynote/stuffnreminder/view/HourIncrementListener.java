/*
 * Advances the time picker's hour by one, redraws the two-digit hour label and reports the new
 * hour and minute.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

class HourIncrementListener implements View.OnClickListener {
	final EasyNotePromptTimePickView outerView;
	HourIncrementListener(EasyNotePromptTimePickView v) {
		outerView = v;
	}
	@Override
	public void onClick(View v) {
		// Hour 23 wraps to (23 + 1) % 24 = 0.
		outerView.hour = (  outerView.hour + 1 ) % 24;
		// Single digits get a leading zero, so 7 shows as "07".
		String hText = ( outerView.hour < 10 ? "0" : "" ) + outerView.hour;
		outerView.hourText.setText( hText );
		outerView.timeChangedListener.onTimeChanged( null, outerView.hour, outerView.minute );
	}
}
