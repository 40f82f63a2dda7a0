/*
 * Handles the popup's all-folders button: calls onAllClick on the menu listener when one is set,
 * then always dismisses the popup.
 */
package valritor.note.view;

import android.view.View;

class AllDirClickListener implements View.OnClickListener {
    
    final DirPopupWindow owner;
    
    AllDirClickListener(DirPopupWindow owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        if (owner.menuListener != null) {
            owner.menuListener.onAllClick();
        }
        owner.dismiss();
    }
}
