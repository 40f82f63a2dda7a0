/*
 * Moves the minute forward by one, redraws it with two digits and reports the current hour and the
 * new minute.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

class MinuteIncrementListener implements View.OnClickListener {
	final EasyNotePromptTimePickView outerView;
	MinuteIncrementListener(EasyNotePromptTimePickView v) {
		outerView = v;
	}
	@Override
	public void onClick(View v) {
		// Minute 59 wraps to (59 + 1) % 60 = 0.
		outerView.minute = (  outerView.minute + 1 ) % 60;
		String MText = ( outerView.minute < 10 ? "0" : "" ) + outerView.minute;
		outerView.minuteText.setText( MText );
		outerView.timeChangedListener.onTimeChanged( null, outerView.hour, outerView.minute );
	}
}
