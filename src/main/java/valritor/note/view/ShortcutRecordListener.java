/*
 * Record shortcut button: calls onRecordClick on the popup's listener when one is set, then
 * dismisses the popup.
 */
package valritor.note.view;

import android.view.View;

class ShortcutRecordListener implements View.OnClickListener {
    final ShortcutPopup owner;

    ShortcutRecordListener(ShortcutPopup popup) {
        owner = popup;
    }

    @Override
    public void onClick(View v) {
        if (owner.listener != null) {
            owner.listener.onRecordClick();
        }
        owner.dismiss();
    }
}
