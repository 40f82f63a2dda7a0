/*
 * Switch-account row of the account menu popup. During a sync it only shows a syncing toast and
 * closes the popup. Otherwise it starts AlkLoginActivity for a result with request code 1000 and a
 * FROM_SWITCH_ACCOUNT extra, closes the popup, broadcasts file_view_close, and turns the lock off
 * by saving lockOpen as "false" and lockType as 0.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AlkLoginActivity;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.util.AppUtils;

class SwitchAccountClickListener implements View.OnClickListener {
    final AccountMoreClickListener parentListener;

    private final PopupWindow popupWindow;
    SwitchAccountClickListener(AccountMoreClickListener parentListener, PopupWindow popupWindow) {
        this.parentListener = parentListener;
        this.popupWindow = popupWindow;
    }
    @Override
    public void onClick(View v) {
        if (AppState.isSyncing) {
            AppUtils.showToast(parentListener.accountView.context.getString(R.string.ej_is_sycing), parentListener.accountView.context);
            popupWindow.dismiss();
        } else {
            Intent intent = new Intent(parentListener.accountView.context,
                    AlkLoginActivity.class);
            intent.putExtra("FROM_SWITCH_ACCOUNT", "FROM_SWITCH_ACCOUNT");
            ((Activity) parentListener.accountView.context).startActivityForResult(intent, 1000);
            popupWindow.dismiss();
            parentListener.accountView.context.sendBroadcast(new Intent(
                    "file_view_close"));
            EJ_SettingInfo settingInfo = ValritorApplication.getInstance().getSettingInfo();
            settingInfo.lockOpen = String.valueOf(false);
            settingInfo.lockType = 0;
            ValritorApplication.getInstance().saveSettings(settingInfo);
        }
    }
}
