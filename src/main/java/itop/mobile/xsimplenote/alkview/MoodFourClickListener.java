/*
 * Click on the fourth mood icon: selects index 3 and changes the description hint to that mood's
 * prompt.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

/**
 * MoodChooseDialog listener
 */
class MoodFourClickListener implements View.OnClickListener {

	final MoodChooseDialog dialog;

	MoodFourClickListener(MoodChooseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.selectMood(3);
		dialog.moodText.setHint(dialog.getMoodContent(3));
	}
}
