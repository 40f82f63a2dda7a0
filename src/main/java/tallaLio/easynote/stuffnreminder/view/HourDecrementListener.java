/*
 * Steps the time picker's hour back by one, redraws the two-digit hour label and reports the new
 * hour and minute.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

class HourDecrementListener implements View.OnClickListener {
	final EasyNotePromptTimePickView outerView;
	HourDecrementListener(EasyNotePromptTimePickView v) {
		outerView = v;
	}
	@Override
	public void onClick(View v) {
		// Adding 24 before the modulo keeps the result non-negative, so hour 0 gives (0 - 1 + 24)
		// % 24 = 23.
		outerView.hour = (  outerView.hour - 1 + 24 ) % 24;
		String hText = ( outerView.hour < 10 ? "0" : "" ) + outerView.hour;
		outerView.hourText.setText( hText );
		outerView.timeChangedListener.onTimeChanged( null, outerView.hour, outerView.minute );
	}
}
