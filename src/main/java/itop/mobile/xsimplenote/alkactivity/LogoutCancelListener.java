/*
 * Cancel-button handler for the logout confirmation dialog built by MoreMenuLogoutListener; a
 * click only dismisses that dialog and leaves the account data and the hosting activity as they
 * were.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import valritor.note.view.CustomAlertDialog;

class LogoutCancelListener implements View.OnClickListener {
    final MoreMenuLogoutListener logoutMenuListener;

    LogoutCancelListener(MoreMenuLogoutListener logoutMenuListener, CustomAlertDialog dialog) {
        this.logoutMenuListener = logoutMenuListener;
        this.dialog = dialog;
    }

    private final CustomAlertDialog dialog;

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
