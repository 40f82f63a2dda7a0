/*
 * Handles a tap on one note in the list. While an item is highlighted, the tap only restores its
 * background and hides the tag popup; otherwise it opens this note.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import valritor.note.data.NoteInfo;

import itop.mobile.xsimplenote.EJ_RtfNoteShowActivity;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AlkNoteShowActivity;

class ListItemClickListener implements View.OnClickListener {

    final AlkScrollListView listView;
    private final NoteInfo noteInfo;

    ListItemClickListener(AlkScrollListView listView, NoteInfo noteInfo) {
        this.listView = listView;
        this.noteInfo = noteInfo;
    }

    @Override
    public void onClick(View v) {
        // selectedItem is set by ListItemLongClickListener, so a tap after a long press dismisses
        // that selection instead of opening a note.
        if (listView.selectedItem != null) {
            listView.selectedItem.setBackgroundResource(R.drawable.alk_main_list_item_bg_selector);
            listView.selectedItem = null;
            listView.hideTagPopup();
        } else {
            Intent i = new Intent(listView.context, AlkNoteShowActivity.class);
            // A noteType of 1 opens EJ_RtfNoteShowActivity and any other type opens
            // AlkNoteShowActivity. The NoteInfo travels under the "data" extra.
            if (noteInfo.noteType.intValue() == 1) {
                i = new Intent(listView.context, EJ_RtfNoteShowActivity.class);
            }
            i.putExtra("data", noteInfo);
            listView.context.startActivity(i);
        }
    }
}
