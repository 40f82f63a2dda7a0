/*
 * Click on the second mood icon: selects index 1 and changes the description hint to that mood's
 * prompt.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

/**
 * MoodChooseDialog listener
 */
class MoodTwoClickListener implements View.OnClickListener {

	final MoodChooseDialog dialog;

	MoodTwoClickListener(MoodChooseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.selectMood(1);
		dialog.moodText.setHint(dialog.getMoodContent(1));
	}
}
