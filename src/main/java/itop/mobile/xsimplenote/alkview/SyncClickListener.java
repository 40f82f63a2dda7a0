/*
 * A tap on the auto-sync icon moves a signed-in user through three states: off, then any network,
 * then Wi-Fi only, then off again. Each change updates the label, icon and toast and is saved to
 * the application's settings. A signed-out user instead gets a dialog whose login, cancel and
 * register buttons are handled by listeners given this listener and the dialog.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import valritor.note.view.CustomAlertDialog;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;

class SyncClickListener implements View.OnClickListener {

    final AlkBehindView view;

    SyncClickListener(AlkBehindView world) {
        view = world;
    }

    @Override
    public void onClick(View v) {
        AccountInfo accountInfo = new AccountInfo().loadFromPrefs(view.context);
        // A null or empty accountName counts as signed out.
        if ((accountInfo.accountName != null) && (!accountInfo.accountName.equals(""))) {
            if (view.autoSync) {
                if (!view.wifiOnly) { //开启任意网络状态，将改为仅WiFi
                    view.wifiOnly = true;
                    view.autoSyncText.setText(view.context.getString(R.string.alk_sync_wifi_only_title));
                    view.autoSyncIcon.setBackgroundResource(R.drawable.ej_wifitongbu_h);
                    AlkBehindView.showToast(view.context.getString(R.string.alk_sync_wifi_only), view.context);
                } else { //原为仅WiFi，则关闭自动同步
                    view.autoSyncText.setText(view.context.getString(R.string.alk_sync_auto_close_title));
                    AlkBehindView.showToast(view.context.getString(R.string.alk_sync_auto_close), view.context);
                    // Turning sync off also clears wifiOnly, so the next tap starts again at any
                    // network.
                    view.wifiOnly = false;
                    view.autoSync = false;
                    view.autoSyncIcon.setBackgroundResource(R.drawable.ej_zidongtongbu);
                }
            } else { //关闭自动同步，则开启任意网络同步
                view.autoSyncText.setText(view.context.getString(R.string.alk_sync_any_net_title));
                AlkBehindView.showToast(view.context.getString(R.string.alk_sync_any_net), view.context);
                view.autoSync = true;
                view.wifiOnly = false;
                view.autoSyncIcon.setBackgroundResource(R.drawable.ej_zidongtongbu_h);
            }

            // Settings are read again before writing, so the other saved fields keep their current
            // values.
            view.settingInfo = ValritorApplication.getInstance().getSettingInfo();
            view.settingInfo.autoSync = view.autoSync;
            // syncType is 1 unless wifiOnly is set: off saves autoSync false with syncType 1, any
            // network saves true with 1, and Wi-Fi only saves true with 0.
            view.settingInfo.syncType = !view.wifiOnly ? 1 : 0;
            ValritorApplication.getInstance().saveSettings(view.settingInfo);
        } else { //未登录，且点击自动同步图标
            //弹出登录/注册提示框
            final CustomAlertDialog dialog = new CustomAlertDialog(view.context);
            dialog.setTitle(view.context.getString(R.string.alk_login_tips_title));
            dialog.setMessage(view.context.getString(R.string.alk_login_tips_content));
            dialog.setLeftAligned();
            dialog.setOkButton(view.context.getString(R.string.alk_login_now), new SyncLoginClickListener(this, dialog));
            dialog.setCancelButton(view.context.getString(R.string.cancel_string), new DialogCancelClickListener(this, dialog));
            dialog.setPositiveButton(view.context.getString(R.string.alk_register_now), new RegisterClickListener2(this, dialog));
            dialog.show();
        }
    }
}
