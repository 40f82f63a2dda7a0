/*
 * Toggles a note's checked flag when it is tapped in the batch list, writes the note back at its
 * position, redraws the list and updates the select-all icon.
 */
package itop.mobile.xsimplenote.alkview;

import valritor.note.data.NoteInfo;
import itop.mobile.xsimplenote.adapter.NoteListAdapter;

class NoteCheckListener implements NoteListAdapter.OnNoteClickListener {

    final AlkBatchView view;

    NoteCheckListener(AlkBatchView batchview) {
        view = batchview;
    }

    @Override
    public void onNoteClick(NoteInfo note, int postion) {
        // With no items there is nothing to toggle, but the icon is still updated.
        if (view.items == null || view.items.isEmpty()) {
            view.updateSelectAllIcon();
            return;
        }

        note.isChecked = !note.isChecked;
        view.items.set(postion, note);

        view.adapter.notifyDataSetChanged();

        view.updateSelectAllIcon();
    }
}
