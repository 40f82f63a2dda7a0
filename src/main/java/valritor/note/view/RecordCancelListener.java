/*
 * Record pause button: shows start again, hides pause while keeping its layout space (INVISIBLE),
 * and pauses recording in the owner.
 */
package valritor.note.view;

import android.view.View;

class RecordCancelListener implements View.OnClickListener {
    final EJ_StartRecordView owner;

    RecordCancelListener(EJ_StartRecordView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.startBtn.setVisibility(View.VISIBLE);
        owner.pauseBtn.setVisibility(View.INVISIBLE);
        owner.pauseRecording();
    }
}
