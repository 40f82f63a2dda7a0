/*
 * Recorder error handler: shows a non-cancelable alert. Its button, through
 * RecordErrorDialogListener, stops and releases the owner's recorder and clears the field, after
 * which AmplitudeUpdater reports zero.
 */
package valritor.note.view;

import android.app.AlertDialog;
import android.media.MediaRecorder;

import itop.mobile.xsimplenote.R;

class RecordErrorListener implements MediaRecorder.OnErrorListener {
    final EJ_StartRecordView owner;

    RecordErrorListener(EJ_StartRecordView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(MediaRecorder mr, int what, int extra) {
        new AlertDialog.Builder(owner.context)
                .setTitle(R.string.record_error_title)
                .setMessage(R.string.record_error_text_unknown)
                .setPositiveButton(R.string.record_error_button,
                        new RecordErrorDialogListener(this))
                .setCancelable(false).show();
    }
}
