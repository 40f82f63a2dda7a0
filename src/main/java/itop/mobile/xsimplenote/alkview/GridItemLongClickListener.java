/*
 * Puts the grid into its insert state for one note on long press. It restores any earlier
 * highlight, marks this item, adds a placeholder and stores the note for GridCallbackAdapter.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;
import android.widget.LinearLayout;

import valritor.note.data.NoteInfo;

import itop.mobile.xsimplenote.R;

class GridItemLongClickListener implements View.OnLongClickListener {

    final AlkScrollGridView gridView;
    private final LinearLayout layout;
    private final NoteInfo noteInfo;

    GridItemLongClickListener(AlkScrollGridView gridView, LinearLayout layout, NoteInfo noteInfo) {
        this.gridView = gridView;
        this.layout = layout;
        this.noteInfo = noteInfo;
    }

    @Override
    public boolean onLongClick(View v) {
        if (gridView.selectedItem != null) {
            gridView.selectedItem.setBackgroundResource(R.drawable.alk_main_grid_item_bg_selector);
            gridView.selectedItem = null;
        }
        // removeInsertView runs before addInsertPlaceholder, and lastNote is set last, so later
        // menu actions act on this note.
        gridView.removeInsertView(v);
        gridView.inserting = true;
        gridView.selectedItem = layout;
        gridView.selectedItem.setBackgroundResource(R.drawable.alk_main_grid_item_bg_h);
        gridView.addInsertPlaceholder();
        gridView.lastNote = noteInfo;
        // Returning true consumes the long press, so GridItemClickListener does not also open the
        // note.
        return true;
    }
}
