/*
 * Handles a tap on a folder row: reports the row position to the popup's menu listener, marks only
 * that folder as checked in the shared dirs list, then dismisses the popup.
 */
package valritor.note.view;

import android.view.View;
import android.widget.AdapterView;

import valritor.note.data.NoteDirInfo;

class DirItemClickListener implements AdapterView.OnItemClickListener {
    
    final DirPopupWindow owner;
    
    DirItemClickListener(DirPopupWindow owner) {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The listener runs before the flags change, so during its call dirs still shows the
        // previous selection.
        if (owner.menuListener != null) {
            owner.menuListener.onDirSelected(position);
        }

        for (int i = 0; i < owner.dirs.size(); i++) {
            NoteDirInfo dir = owner.dirs.get(i);
            dir.isChecked = false;
            if (i == position) {
                dir.isChecked = true;
            }
            owner.dirs.set(i, dir);
        }
        owner.dismiss();
    }
}
