/*
 * Abandons a mood edit: the text reverts to the owner's lastText, the cursor and edit buttons are
 * hidden, selectedIndex returns to 0 and the calendar layout becomes clickable again.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;

class MoodCancelClickListener2 implements View.OnClickListener {
	final AlkTopMenuView owner;

	MoodCancelClickListener2(AlkTopMenuView alkTopMenuView) {
		owner = alkTopMenuView;
	}
	
	@Override
	public void onClick(View v) {
		owner.moodText.setCursorVisible(false);
		owner.moodText.setText(owner.lastText);
		owner.moodLayout.setBackgroundResource(R.drawable.alk_top_menu_mood_bg);
		owner.findViewById(R.id.mood_btn_layout).setVisibility(View.GONE);

		owner.selectedIndex = 0;
		
		owner.calendarLayout.setClickable(true);
		
		owner.hideKeyboard();
	}
}
