/*
 * When playback finishes, this tears down the owner's player and resets the seek bar, the time
 * text and playPosition. It stops the what=1 progress tick and shows the play button again. If the
 * recorded file still exists, a new player is built for it and stored in the owner's player field.
 */
package valritor.note.view;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

class PlayCompletionListener implements MediaPlayer.OnCompletionListener {
    final EJ_StartRecordView owner;

    PlayCompletionListener(EJ_StartRecordView owner) {
        this.owner = owner;
    }

    public void onCompletion(MediaPlayer mp) {
        try {
            if (owner.player != null) {
                owner.player.stop();
                owner.player.release();
                owner.player = null;
                owner.audioSeekBar.setProgress(0);
                // Dropping the pending what=1 tick ends the handler's 100 ms elapsed-time loop.
                owner.handler.removeMessages(1);
                owner.playPosition = 0;
                owner.playDurationView.setText("00:00:00");
                if (owner.currentFile != null && owner.currentFile.exists()) {
                    if (owner.player == null) {
                        owner.player = new MediaPlayer();
                    }
                    try {
                        Uri uri = Uri.parse(owner.currentFile.getPath());
                        // create returns an already-prepared player or null. A null result makes
                        // stop throw, which is caught below and leaves player null.
                        owner.player = MediaPlayer.create(owner.context,
                                uri);
                        owner.player.stop();
                        owner.player.prepare();
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // These run whether or not the file could be reloaded.
                owner.playStartBtn.setVisibility(View.VISIBLE);
                owner.playPauseBtn.setVisibility(View.GONE);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
