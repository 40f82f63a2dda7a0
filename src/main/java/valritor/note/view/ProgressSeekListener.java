/*
 * Seeks the owner's player when the user drags the seek bar, then refreshes the time text from the
 * player's position and restarts the progress tick.
 */
package valritor.note.view;

import android.widget.SeekBar;

class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {
    final EJ_StartRecordView owner;

    ProgressSeekListener(EJ_StartRecordView owner) {
        this.owner = owner;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
        try {
            // Progress set by code, such as the handler's periodic setProgress, arrives with
            // fromUser false and is ignored, so ticks never cause seeks.
            if (fromUser && owner.player != null) {
                owner.player.seekTo(progress);
                owner.playPosition = owner.player.getCurrentPosition();
                // The text uses the position read back from the player after seekTo. For example,
                // 125,000 ms shows 00:02:05.
                int min = owner.playPosition / (1000 * 60);
                int sec = owner.playPosition / 1000 % 60;
                int hour = min / 60;
                min = min % 60;
                owner.playDurationView.setText(String.format(
                        "%02d:%02d:%02d", hour, min, sec));
                if (owner.handler != null) {
                    // Sends the what=1 tick so the display keeps following the player after the
                    // jump.
                    owner.handler.sendEmptyMessage(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
}
