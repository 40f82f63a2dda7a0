/*
 * Discard button: tells the record listener, if one is set, that the recording was discarded, then
 * resets the record view and hides it.
 */
package valritor.note.view;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final EJ_StartRecordView owner;

    CancelClickListener(EJ_StartRecordView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.recordListener != null) {
            owner.recordListener.onRecordDiscarded();
        }
        owner.resetAll();
        owner.setVisibility(View.GONE);
    }
}
