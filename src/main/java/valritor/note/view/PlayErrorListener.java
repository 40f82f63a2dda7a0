/*
 * Playback error handler for the record view: shows a non-cancelable alert whose only button leads
 * through PlayErrorDialogListener to the completion reset.
 */
package valritor.note.view;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import itop.mobile.xsimplenote.R;

class PlayErrorListener implements MediaPlayer.OnErrorListener {
    final EJ_StartRecordView owner;

    PlayErrorListener(EJ_StartRecordView owner) {
        this.owner = owner;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        new AlertDialog.Builder(owner.context)
                .setTitle(R.string.record_play_error_title)
                .setMessage(R.string.record_play_error_text_unknown)
                .setPositiveButton(R.string.record_error_button,
                        new PlayErrorDialogListener(this))
                .setCancelable(false).show();
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener.
        return true;
    }
}
