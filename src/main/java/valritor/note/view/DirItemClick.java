/*
 * Item-click handler for DirSelectPopup's folder list. It reports the clicked position to the
 * listener, marks that folder as checked and dismisses the popup.
 */
package valritor.note.view;

import android.view.View;
import android.widget.AdapterView;

import valritor.note.data.NoteDirInfo;

class DirItemClick implements android.widget.AdapterView.OnItemClickListener {

	final DirSelectPopup popup;
	
	DirItemClick(DirSelectPopup popup) {
		super();
		this.popup = popup;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		if (popup.listener != null) {
            popup.listener.onItemSelected(position);
        }
		
        // Every entry is unchecked and the clicked one rechecked, so afterwards only that folder
        // is checked; clicking position 2 of 4 leaves only index 2 true. The listener runs before
        // this loop, so it still sees the old check state.
        for (int i = 0; i < popup.dirs.size(); i++) {
            NoteDirInfo dir = popup.dirs.get(i);
            dir.isChecked = false;
            if (i == position) {
                dir.isChecked = true;
            }
            popup.dirs.set(i, dir);
        }

        popup.dismiss();
	}

}
