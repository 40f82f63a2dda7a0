/*
 * Saves the chosen mood. It gives moodInfo a fresh UUID, takes the typed text, stamps the creation
 * time as epoch milliseconds in string form and inserts the record. It then broadcasts
 * topmenu_broadcast with the mood index and text, and dismisses the dialog.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.NoteUtils;

/**
 * MoodChooseDialog listener
 */
class MoodSaveClickListener implements View.OnClickListener {

    final MoodChooseDialog dialog;

    MoodSaveClickListener(MoodChooseDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent startMainIntent = new Intent("topmenu_broadcast");
        dialog.moodInfo.moodId = NoteUtils.onCreateUUID();
        dialog.moodInfo.moodDesp = dialog.moodText.getText().toString();
        // Example: blank text with mood 2 selected stores the alk_mood_content2 prompt as the
        // description.
        if (dialog.moodInfo.moodDesp == null || dialog.moodInfo.moodDesp.length() == 0) {
            dialog.moodInfo.moodDesp = dialog.getMoodContent(dialog.selectedMood);
        }
        dialog.moodInfo.createTime = String.valueOf(System.currentTimeMillis());
        startMainIntent.putExtra("mood", dialog.selectedMood);
        startMainIntent.putExtra("mood_content", dialog.moodInfo.moodDesp);
        // The insert comes before the broadcast, so the row is written by the time the broadcast
        // is sent.
        EJ_NoteDBUtils.onMoodInsert(dialog.moodInfo);
        dialog.context.sendBroadcast(startMainIntent);

        dialog.dismiss();
    }

}
