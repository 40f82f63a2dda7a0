/*
 * Handles the folder-management button: calls onManageClick on the popup's menu listener when one
 * is set, then always dismisses the popup.
 */
package valritor.note.view;

import android.view.View;

class DirManageClickListener implements View.OnClickListener {
    
    final DirPopupWindow owner;
    
    DirManageClickListener(DirPopupWindow owner) {
        this.owner = owner;
    }
    
    @Override
    public void onClick(View view) {
        if (owner.menuListener != null) {
            owner.menuListener.onManageClick();
        }
        owner.dismiss();
    }
}
