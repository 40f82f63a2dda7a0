/*
 * Handles a tap on a row of DirPopup's directory list. It reports the row position to the
 * listener, marks only that entry of dirs as checked, and dismisses the popup.
 */
package valritor.note.view;

import android.view.View;
import android.widget.AdapterView;

import valritor.note.data.NoteDirInfo;

class DirItemClickListener2 implements AdapterView.OnItemClickListener {
    final DirPopup owner;

    DirItemClickListener2(DirPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (owner.listener != null) {
            owner.listener.onDirSelected(position);
        }
        // Every entry is cleared and only the tapped index is set, so at most one directory stays
        // checked.
        for (int i = 0; i < owner.dirs.size(); i++) {
            NoteDirInfo note = owner.dirs.get(i);
            note.isChecked = false;
            if (i == position) {
                note.isChecked = true;
            }
            owner.dirs.set(i, note);
        }
        owner.dismiss();
    }
}
