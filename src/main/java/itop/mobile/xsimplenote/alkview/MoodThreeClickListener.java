/*
 * Click on the third mood icon: selects index 2 and changes the description hint to that mood's
 * prompt.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

/**
 * MoodChooseDialog listener
 */
class MoodThreeClickListener implements View.OnClickListener {

	final MoodChooseDialog dialog;

	MoodThreeClickListener(MoodChooseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.selectMood(2);
		dialog.moodText.setHint(dialog.getMoodContent(2));

	}
}
