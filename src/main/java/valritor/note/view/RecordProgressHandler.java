/*
 * Handler for the record view with two message kinds. what=0 carries a recording amplitude from
 * AmplitudeUpdater; what=1 is a self-repeating playback tick that updates the seek bar and time
 * text every 100 ms.
 */
package valritor.note.view;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class RecordProgressHandler extends Handler {
    final EJ_StartRecordView owner;

    /**
     * The no-argument Handler constructor binds to the creating thread's Looper, so this must be
     * built on the UI thread for its view updates.
     */
    RecordProgressHandler(EJ_StartRecordView owner) {
        super();
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        if (msg != null) {
            switch (msg.what) {
                case 0:
                    Bundle data = msg.getData();
                    long vol = data.getLong("currentValue");
                    // Scales the peak amplitude, at most 32767, to a level from 0 to 5. For
                    // example, 20000 gives 100000 / 32767 = 3.
                    vol = (int) (vol * 5) / 32767;
                    owner.setVoiceLevel((int) vol);
                    break;
                case 1:
                    try {
                        if (owner.player != null) {
                            owner.playPosition = owner.player
                                    .getCurrentPosition();
                            int position = owner.player.getCurrentPosition();
                            // At or past the end, the seek bar keeps its last value instead of
                            // being set to the duration.
                            if (position < owner.player.getDuration()) {
                                owner.audioSeekBar.setProgress(position);
                            }
                            int min = position / (1000 * 60);
                            int sec = position / 1000 % 60;
                            int hour = min / 60;
                            min = min % 60;
                            owner.playDurationView.setText(String.format(
                                    "%02d:%02d:%02d", hour, min, sec));
                            // Reschedules only while a player exists; an exception above also ends
                            // the loop.
                            sendEmptyMessageDelayed(1, 100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
