/*
 * Save button: builds the note item if none exists yet (PlayClickListener2 builds one when play is
 * tapped). It passes the item to the record listener's onRecordMerged with an empty string, then
 * resets and hides the record view.
 */
package valritor.note.view;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final EJ_StartRecordView owner;

    SaveClickListener(EJ_StartRecordView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.noteInfo == null) {
            owner.noteInfo = owner.buildNoteItem();
        }

        if (owner.recordListener != null) {
            owner.recordListener.onRecordMerged(owner.noteInfo, "");
        }
        owner.resetAll();
        owner.setVisibility(View.GONE);
    }
}
