/*
 * Play button: shows pause instead of play and, when a note item exists, passes its picTempPath to
 * the owner as the audio file.
 */
package valritor.note.view;

import android.view.View;

class PlayStartListener implements View.OnClickListener {
    final EJ_StartRecordView owner;

    PlayStartListener(EJ_StartRecordView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.playStartBtn.setVisibility(View.GONE);
        owner.playPauseBtn.setVisibility(View.VISIBLE);
        if (owner.noteInfo != null) {
            owner.setAudioFile(owner.noteInfo.picTempPath);
        }

    }
}
