package valritor.note.view;

import android.media.MediaPlayer;

/**
 * Once the owner's player is prepared, this sizes the seek bar to its duration in milliseconds and
 * shows that length as hh:mm:ss. It then starts the what=1 progress loop in RecordProgressHandler.
 */
class PlayPreparedListener implements MediaPlayer.OnPreparedListener {
    final EJ_StartRecordView owner;

    PlayPreparedListener(EJ_StartRecordView owner) {
        this.owner = owner;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        try {
            if (owner.player != null) {
                int duration = owner.player.getDuration();
                owner.audioSeekBar.setMax(duration);
                // Example, 3,725,000 ms: min = 62, sec = 5, hour = 1, then min becomes 2, giving
                // 01:02:05.
                int min = duration / (1000 * 60);
                int sec = duration / 1000 % 60;
                int hour = min / 60;
                min = min % 60;
                owner.playDurationView.setText(String.format("%02d:%02d:%02d",
                        hour, min, sec));
                owner.handler.sendEmptyMessage(1);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
