package valritor.note.view;

import android.content.DialogInterface;

class RecordErrorDialogListener implements DialogInterface.OnClickListener {
    final RecordErrorListener owner;

    RecordErrorDialogListener(RecordErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The recorder field is cleared after release so other code that checks for null will not
        // reuse the released recorder.
        if (owner.owner.recorder != null) {
            try {
                owner.owner.recorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when the recorder is in the error state; release still follows.
            }
            owner.owner.recorder.release();
            owner.owner.recorder = null;
        }
    }
}
