/*
 * Moves the time picker's minute back by one, redraws the two-digit minute label and reports the
 * current hour and the new minute.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

class MinuteDecrementListener implements View.OnClickListener {
	final EasyNotePromptTimePickView outerView;
	MinuteDecrementListener(EasyNotePromptTimePickView v) {
		outerView = v;
	}
	@Override
	public void onClick(View v) {
		// Adding 60 avoids a negative remainder, so minute 0 gives (0 - 1 + 60) % 60 = 59.
		outerView.minute = (  outerView.minute - 1 + 60 ) % 60;
		String MText = ( outerView.minute < 10 ? "0" : "" ) + outerView.minute;
		outerView.minuteText.setText( MText );
		outerView.timeChangedListener.onTimeChanged( null, outerView.hour, outerView.minute );
	}
}
