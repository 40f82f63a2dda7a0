/*
 * Switches the record view to its play state and captures the note item. It then opens the
 * recorded file in a short-lived MediaPlayer only to read its length into totalTimeView.
 */
package valritor.note.view;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

class PlayClickListener2 implements View.OnClickListener {
    final EJ_StartRecordView owner;

    PlayClickListener2(EJ_StartRecordView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showStateView(EJ_StartRecordView.VIEW_PLAY_STATE);
        owner.noteInfo = owner.buildNoteItem();
        // The recorder is stopped before the duration is read, so the file is finalized.
        owner.stopRecorder();
        if (owner.currentFile != null) {
            Uri uri = Uri.parse(owner.currentFile.getPath());
            // MediaPlayer.create returns null when the file cannot be opened, and that skips the
            // duration update.
            MediaPlayer source = MediaPlayer.create(owner.context, uri);
            if (source != null) {
                long dur = source.getDuration();
                // A zero or negative duration, or an empty formatted string, leaves the previous
                // total text in place.
                if (dur > 0) {
                    String sDur = EJ_StartRecordView.formatDuration(dur);
                    if (!TextUtils.isEmpty(sDur)) {
                        owner.totalTimeView.setText(sDur);
                    }

                }
                // The probe player is released right away; playback uses the owner's own player
                // field.
                source.release();
            }
        }
    }
}
