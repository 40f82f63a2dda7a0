/*
 * OK button of the playback error dialog: if the record view still has both a player and a
 * completion listener, it runs that completion handler on the player to reset playback state.
 */
package valritor.note.view;

import android.content.DialogInterface;

class PlayErrorDialogListener implements DialogInterface.OnClickListener {
    final PlayErrorListener owner;

    PlayErrorDialogListener(PlayErrorListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (owner.owner.playerCompletionListener != null
                && owner.owner.player != null) {
            owner.owner.playerCompletionListener
                    .onCompletion(owner.owner.player);
        }
    }
}
