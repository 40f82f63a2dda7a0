/*
 * Playback pause button: swaps the buttons back so play is visible and pause is gone, then asks
 * the owner to pause playback.
 */
package valritor.note.view;

import android.view.View;

class PlayBackListener implements View.OnClickListener {
    final EJ_StartRecordView owner;

    PlayBackListener(EJ_StartRecordView owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        owner.playStartBtn.setVisibility(View.VISIBLE);
        owner.playPauseBtn.setVisibility(View.GONE);
        owner.pausePlayback();
    }
}
