/*
 * Enters tag mode for one list note on long press. It clears any old highlight, records the row
 * index and the note, highlights selectedLayout and shows the tag popup.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;
import android.widget.LinearLayout;

import valritor.note.data.NoteInfo;

import itop.mobile.xsimplenote.R;

class ListItemLongClickListener implements View.OnLongClickListener {

    final AlkScrollListView listView;
    private final LinearLayout layout;
    private final NoteInfo noteInfo;
    private final LinearLayout selectedLayout;

    ListItemLongClickListener(AlkScrollListView listView, LinearLayout layout, NoteInfo noteInfo, LinearLayout selectedLayout) {
        this.listView = listView;
        this.layout = layout;
        this.noteInfo = noteInfo;
        this.selectedLayout = selectedLayout;
    }

    @Override
    public boolean onLongClick(View v) {
        if (listView.selectedItem != null) {
            listView.selectedItem.setBackgroundResource(R.drawable.alk_main_list_item_bg_selector);
            listView.selectedItem = null;
        }
        // indexOfChild gives the row's position among the container's children, or -1 when layout
        // is not a direct child.
        listView.selectedGroupIndex = listView.container.indexOfChild(layout);
        listView.removeTagPopup(v);
        // tagModeActive and pendingNote are set before showTagPopup, so ListCallbackAdapter and
        // ListBroadcastReceiver act on this note once the popup is up.
        listView.tagModeActive = true;
        listView.pendingNote = noteInfo;
        listView.selectedItem = selectedLayout;
        selectedLayout.setBackgroundResource(R.drawable.alk_main_list_item_bg_h);
        listView.showTagPopup();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
