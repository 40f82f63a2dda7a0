/*
 * Directory-manage button: calls the DirPopup listener's onDirManage when one is set, and always
 * dismisses the popup.
 */
package valritor.note.view;

import android.view.View;

class DirManageClickListener2 implements View.OnClickListener {
    final DirPopup owner;

    DirManageClickListener2(DirPopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onDirManage();
        }
        owner.dismiss();
    }
}
