/*
 * Logout entry for the account menu, owned by an AccountMenuClickListener. During a sync it shows
 * a toast and closes the popup; otherwise it opens a confirmation dialog whose OK button runs
 * AccountMenuLogoutConfirmListener and whose Cancel button gets a DialogDismissListener, each
 * holding this listener and the dialog.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;
import android.widget.PopupWindow;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

class PersonalDataLogoutListener implements View.OnClickListener {
    final AccountMenuClickListener menuListener;

    PersonalDataLogoutListener(AccountMenuClickListener menuListener, PopupWindow window) {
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
            // The popup stays open while the dialog shows; only the syncing branch dismisses it.
            final CustomAlertDialog mDialog = new CustomAlertDialog(menuListener.activity);
            mDialog.setTitle(menuListener.activity.getString(R.string.ej_log_out_title));
            mDialog.setMessage(menuListener.activity.getString(R.string.text_log_out_confirm_str));
            mDialog.setOkButton(menuListener.activity.getString(R.string.ok_string),
                    new AccountMenuLogoutConfirmListener(this, mDialog));
            mDialog.setCancelButton(menuListener.activity.getString(R.string.cancel_string),
                    new DialogDismissListener(this, mDialog));
            mDialog.show();
        }
    }
}
