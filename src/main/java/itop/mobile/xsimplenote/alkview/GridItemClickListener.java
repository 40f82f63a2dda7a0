/*
 * Handles a tap on one note in the grid. While another item is highlighted, the tap only clears
 * that highlight and the insert state; otherwise it opens this note.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.data.NoteInfo;

import itop.mobile.xsimplenote.EJ_RtfNoteShowActivity;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AlkNoteShowActivity;

class GridItemClickListener implements View.OnClickListener {

    final AlkScrollGridView gridView;
    private final NoteInfo noteInfo;

    GridItemClickListener(AlkScrollGridView gridView, NoteInfo noteInfo) {
        this.gridView = gridView;
        this.noteInfo = noteInfo;
    }

    @Override
    public void onClick(View v) {
        // selectedItem is set by GridItemLongClickListener, so the first tap after a long press
        // cancels that selection instead of opening a note.
        if (gridView.selectedItem != null) {
            gridView.selectedItem.setBackgroundResource(R.drawable.alk_main_grid_item_bg_selector);
            gridView.selectedItem = null;
            gridView.clearInsertState();
        } else {
            Intent i = new Intent(gridView.context, AlkNoteShowActivity.class);
            // A noteType of 1 opens EJ_RtfNoteShowActivity and any other type opens
            // AlkNoteShowActivity. Either way the NoteInfo travels under the "data" extra.
            if (noteInfo.noteType.intValue() == 1) {
                i = new Intent(gridView.context, EJ_RtfNoteShowActivity.class);
            }
            i.putExtra("data", noteInfo);
            gridView.context.startActivity(i);
        }
    }
}
