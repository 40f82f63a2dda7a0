/*
 * Routes broadcasts to AlkTopMenuView by action: one action hides the update icon, another clears
 * the mood, and every other action sets the mood icon and text from extras.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MoodBroadcastReceiver extends BroadcastReceiver {
	final AlkTopMenuView owner;

	MoodBroadcastReceiver(AlkTopMenuView owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("HIDE_UPDATE_ICON")) {
			owner.hideUpdateIcon();
		} else if (intent.getAction().equals("clear_top_main_mood")) {
			owner.clearMood();
		} else {
			// A missing mood extra falls back to 0, which is also the only value
			// MoodSubmitClickListener sends.
			int mood = intent.getIntExtra("mood", 0);
			int moodRes = owner.getMoodIcon(mood);
			owner.moodIcon.setImageResource(moodRes);
			String desp = intent.getStringExtra("mood_content");
			owner.moodText.setText(desp);
		}
	}

}
