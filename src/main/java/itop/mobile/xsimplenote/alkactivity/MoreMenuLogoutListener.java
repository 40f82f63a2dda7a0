/*
 * Handles the logout entry of the personal-data more-menu popup. While a sync is running it shows
 * a toast and closes the popup instead of logging out; otherwise it builds a confirmation dialog
 * whose OK button runs LogoutConfirmListener and whose Cancel button runs LogoutCancelListener,
 * both given this listener and the dialog.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;
import android.widget.PopupWindow;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

class MoreMenuLogoutListener implements View.OnClickListener {
    final PersonalDataMoreMenuListener menuListener;

    MoreMenuLogoutListener(PersonalDataMoreMenuListener menuListener, PopupWindow window) {
        this.menuListener = menuListener;
        this.window = window;
    }

    private final PopupWindow window;

    @Override
    public void onClick(View v) {
        if (AppState.isSyncing) {
            AppUtils.showToast(menuListener.activity.getString(R.string.ej_is_sycing),
                    menuListener.activity);
            window.dismiss();
        } else {
            // The popup is left open here; only the syncing branch dismisses it.
            final CustomAlertDialog mDialog = new CustomAlertDialog(menuListener.activity);
            mDialog.setTitle(menuListener.activity.getString(R.string.ej_log_out_title));
            mDialog.setMessage(menuListener.activity.getString(R.string.text_log_out_confirm_str));
            mDialog.setOkButton(menuListener.activity.getString(R.string.ok_string),
                    new LogoutConfirmListener(this, mDialog));
            mDialog.setCancelButton(menuListener.activity.getString(R.string.cancel_string),
                    new LogoutCancelListener(this, mDialog));

            mDialog.show();
        }
    }
}
