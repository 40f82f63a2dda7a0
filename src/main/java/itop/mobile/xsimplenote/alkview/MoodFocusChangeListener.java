/*
 * Shows the _h background on the mood layout while the mood field has focus, and the plain
 * background once focus leaves.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;

class MoodFocusChangeListener implements View.OnFocusChangeListener {
	final AlkTopMenuView owner;

	MoodFocusChangeListener(AlkTopMenuView alkTopMenuView) {
		owner = alkTopMenuView;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			owner.moodLayout.setBackgroundResource(R.drawable.alk_top_menu_mood_bg_h);
		} else {
			owner.moodLayout.setBackgroundResource(R.drawable.alk_top_menu_mood_bg);
		}
	}
}
