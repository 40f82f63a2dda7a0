/*
 * Click on the fifth mood icon: selects index 4 and changes the description hint to that mood's
 * prompt.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

/**
 * MoodChooseDialog listener
 */
class MoodFiveClickListener implements View.OnClickListener {

	final MoodChooseDialog dialog;

	MoodFiveClickListener(MoodChooseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.selectMood(4);
		dialog.moodText.setHint(dialog.getMoodContent(4));
	}

}
