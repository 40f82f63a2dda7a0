/*
 * Click on the first mood icon: selects index 0 and changes the description hint to that mood's
 * prompt.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

/**
 * MoodChooseDialog listener
 */
class MoodOneClickListener implements View.OnClickListener {

	final MoodChooseDialog dialog;

	MoodOneClickListener(MoodChooseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.selectMood(0);
		dialog.moodText.setHint(dialog.getMoodContent(0));
	}
}
