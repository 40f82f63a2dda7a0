/*
 * Record start button: begins recording in the owner first, then hides start while keeping its
 * space and shows the pause button.
 */
package valritor.note.view;

import android.view.View;

class RecordStartListener implements View.OnClickListener {
    final EJ_StartRecordView owner;

    RecordStartListener(EJ_StartRecordView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.startRecording();
        owner.startBtn.setVisibility(View.INVISIBLE);
        owner.pauseBtn.setVisibility(View.VISIBLE);
    }
}
