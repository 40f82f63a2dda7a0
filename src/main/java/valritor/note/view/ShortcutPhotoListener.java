/*
 * Photo shortcut button: calls onPhotoClick on the popup's listener when one is set, then
 * dismisses the popup.
 */
package valritor.note.view;

import android.view.View;

class ShortcutPhotoListener implements View.OnClickListener {
    final ShortcutPopup owner;

    ShortcutPhotoListener(ShortcutPopup popup) {
        owner = popup;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onPhotoClick();
        }
        owner.dismiss();
    }
}
