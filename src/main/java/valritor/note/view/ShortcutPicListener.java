/*
 * Picture shortcut button: calls onPicClick on the popup's listener when one is set, then
 * dismisses the popup.
 */
package valritor.note.view;

import android.view.View;

class ShortcutPicListener implements View.OnClickListener {
    final ShortcutPopup owner;

    ShortcutPicListener(ShortcutPopup popup) {
        owner = popup;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onPicClick();
        }
        owner.dismiss();
    }
}
