/*
 * Click handler for EJ_StartRecordView whose onClick does nothing, so a view carrying it reacts to
 * no click.
 */
package valritor.note.view;

import android.view.View;

class NoopClickListener implements View.OnClickListener {
    final EJ_StartRecordView owner;

    NoopClickListener(EJ_StartRecordView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // noop
    }
}
