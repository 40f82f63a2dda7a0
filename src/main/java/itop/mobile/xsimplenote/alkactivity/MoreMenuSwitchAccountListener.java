/*
 * Handles the switch-account entry of the more-menu popup: it refuses with a toast while a sync
 * runs, otherwise starts the login screen for a result, and closes the popup in both cases.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;

class MoreMenuSwitchAccountListener implements View.OnClickListener {
    final PersonalDataMoreMenuListener menuListener;

    MoreMenuSwitchAccountListener(PersonalDataMoreMenuListener menuListener, PopupWindow window) {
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
            Intent intent = new Intent(menuListener.activity, AlkLoginActivity.class);
            // The key and its value are the same marker string.
            intent.putExtra("FROM_SWITCH_ACCOUNT", "FROM_SWITCH_ACCOUNT");
            // Request code 1000 is what the personal-data activity receives in onActivityResult
            // when the login screen returns.
            menuListener.activity.startActivityForResult(intent, 1000);
            window.dismiss();
        }
    }
}
