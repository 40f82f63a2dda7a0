/*
 * Saves the typed mood as a new MoodInfo row and broadcasts it on the topmenu_broadcast action. It
 * then leaves edit mode the way the cancel listener does, except that the new text is kept.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.MoodInfo;
import valritor.note.data.NoteUtils;

import itop.mobile.xsimplenote.R;

class MoodSubmitClickListener implements View.OnClickListener {
	final AlkTopMenuView owner;

	MoodSubmitClickListener(AlkTopMenuView alkTopMenuView) {
		owner = alkTopMenuView;
	}
	
	@Override
	public void onClick(View v) {
		owner.moodText.setCursorVisible(false);
		owner.moodLayout.setBackgroundResource(R.drawable.alk_top_menu_mood_bg);
		
		Intent topMain = new Intent("topmenu_broadcast");
		MoodInfo moodInfo = new MoodInfo();
		// Each submit gets a fresh id and its creation time in epoch milliseconds as a string, so
		// repeated submits insert separate rows.
		moodInfo.moodId = NoteUtils.onCreateUUID();
		moodInfo.moodDesp = owner.moodText.getText().toString();
		moodInfo.createTime = String.valueOf(System.currentTimeMillis());
		// The mood code is always 0 here, so only the text differs between broadcasts.
		topMain.putExtra("mood", 0);
		topMain.putExtra("mood_content", moodInfo.moodDesp);
		EJ_NoteDBUtils.onMoodInsert(moodInfo);
		owner.context.sendBroadcast(topMain);
		owner.hideKeyboard();

		owner.selectedIndex = 0;
		owner.findViewById(R.id.mood_btn_layout).setVisibility(View.GONE);
		
		owner.calendarLayout.setClickable(true);
	}
}
