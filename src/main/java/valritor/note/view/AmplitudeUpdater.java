/*
 * A background loop that runs while the owner's isRecording flag is true. About every 200 ms it
 * posts a what=0 message to the owner's handler, with the recorder's peak amplitude stored under
 * "currentValue".
 */
package valritor.note.view;

import android.os.Bundle;
import android.os.Message;

class AmplitudeUpdater implements Runnable {
    final EJ_StartRecordView owner;

    AmplitudeUpdater(EJ_StartRecordView owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // The flag is checked only at the top of the loop, so clearing it during the sleep still
        // lets one more message go out.
        while (owner.isRecording) {
            Message msg = owner.handler.obtainMessage();
            msg.what = 0;
            Bundle data = new Bundle();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // With no recorder the level is sent as zero. If getMaxAmplitude throws, the key stays
            // unset and getLong on the receiving side also reads 0.
            if (owner.recorder != null) {
                try {
                    data.putLong("currentValue",
                            owner.recorder.getMaxAmplitude());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                data.putLong("currentValue", 0l);

            }

            msg.setData(data);
            owner.handler.sendMessage(msg);
        }
    }
}
