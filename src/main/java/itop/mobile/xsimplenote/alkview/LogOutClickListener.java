/*
 * Handles the log-out row of the account menu popup. While AppState.isSyncing is set, it shows a
 * syncing toast and closes the popup without logging out; otherwise it opens a confirmation dialog
 * whose OK listener performs the logout and whose cancel listener only dismisses the dialog. The
 * popup stays open behind the dialog until LogOutConfirmListener closes both.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;
import android.widget.PopupWindow;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.util.AppUtils;

class LogOutClickListener implements View.OnClickListener {
    final AccountMoreClickListener parentListener;

    private final PopupWindow popupWindow;
    LogOutClickListener(AccountMoreClickListener parentListener, PopupWindow popupWindow) {
        this.parentListener = parentListener;
        this.popupWindow = popupWindow;
    }
    @Override
    public void onClick(View v) {
        if (AppState.isSyncing) {
            AppUtils.showToast(parentListener.accountView.context.getString(R.string.ej_is_sycing), parentListener.accountView.context);
            popupWindow.dismiss();
        } else {
            final CustomAlertDialog dialog = new CustomAlertDialog(
                    parentListener.accountView.context);
            dialog.setTitle(parentListener.accountView.context.getString(R.string.ej_log_out_title));
            dialog.setMessage(parentListener.accountView.context.getString(R.string.text_log_out_confirm_str));
            dialog.setOkButton(parentListener.accountView.context.getString(R.string.ok_string), new LogOutConfirmListener(this,dialog, popupWindow));
                    dialog.setCancelButton(parentListener.accountView.context.getString(R.string.cancel_string),new LogOutCancelListener(this,dialog));
            dialog.show();
        }

    }
}
