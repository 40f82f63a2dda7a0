/*
 * Starts an account switch from a popup menu. While a sync runs, it shows a toast and only closes
 * the popup; otherwise it opens the login screen, closes the popup and broadcasts file_view_close.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

class SwitchAccountClickListener implements View.OnClickListener {

    private final PopupWindow window;
    final AccountMenuClickListener activity;

    SwitchAccountClickListener(AccountMenuClickListener activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(final View v) {
        // The sync flag is checked first, so no login screen opens while syncing.
        if (AppState.isSyncing) {
            AppUtils.showToast(this.activity.activity.getString(R.string.ej_is_sycing),
                    this.activity.activity);
            this.window.dismiss();
            return;
        }

        final Intent loginIntent = new Intent(this.activity.activity, AlkLoginActivity.class);
        loginIntent.putExtra("FROM_SWITCH_ACCOUNT", "FROM_SWITCH_ACCOUNT");
        // Started for result with code 1000, so the outer activity's result handler sees the login
        // outcome.
        this.activity.activity
                .startActivityForResult(
                        loginIntent,
                        1000);

        this.window.dismiss();
        this.activity.activity.sendBroadcast(new Intent("file_view_close"));
    }

}
