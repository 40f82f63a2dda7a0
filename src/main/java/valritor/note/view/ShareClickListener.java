/*
 * Share row handler: calls the popup's ShareListener when one is set, and always dismisses the
 * popup.
 */
package valritor.note.view;

import android.view.View;

class ShareClickListener implements View.OnClickListener {
    final SharePopup owner;

    ShareClickListener(SharePopup owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View arg0) {
        if (owner.shareListener != null) {
            owner.shareListener.onShare();
        }
        owner.dismiss();
    }
}
