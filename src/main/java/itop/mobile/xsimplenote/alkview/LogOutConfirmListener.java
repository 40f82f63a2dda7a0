/*
 * Performs the logout once the user confirms: clears CurrentActivity for the context, blanks the
 * login fields of the application's AccountInfo, stores it in the application and in preferences,
 * turns off auto sync and the lock, redraws the account view and sends broadcasts for other
 * screens. Everything after CurrentActivity.clear happens only when the application holds an
 * AccountInfo; with none, the dialog and popup stay open.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import valritor.note.data.EJ_SettingInfo;
import valritor.note.view.CustomAlertDialog;

import com.selrelio.pattern.CurrentActivity;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.common.AccountInfo;

class LogOutConfirmListener implements View.OnClickListener {
    final LogOutClickListener parentListener;

    private final CustomAlertDialog dialog;

    private final PopupWindow popupWindow;
    LogOutConfirmListener(LogOutClickListener parentListener, CustomAlertDialog dialog, PopupWindow popupWindow) {
        this.parentListener = parentListener;
        this.dialog = dialog;
        this.popupWindow = popupWindow;
    }
    @Override
    public void onClick(View v) {
        CurrentActivity.clear(parentListener.parentListener.accountView.context);
        ValritorApplication application = ValritorApplication
                .getInstance();
        AccountInfo accountInfo = application
                .getSettingsHolder();
        // 删除info saveToPrefs...
        if (null != accountInfo) {
            // 将登录状态置为未登录
            accountInfo.registId = null;
            accountInfo.accountName = null;
            accountInfo.registerFlag = false;
            accountInfo.cloudNoteCount = 0;
            accountInfo.cloudSpaceSize = 0;
            accountInfo.totalSpaceSize = 0;
            accountInfo.shareCloudCount = 0;
            // The preference save has to come before refreshAccountInfo below, because that method
            // rereads preferences rather than this holder.
            application.setSettingsHolder(accountInfo);
            accountInfo.saveToPrefs(parentListener.parentListener.accountView.context);
            EJ_SettingInfo settingInfo = application.getSettingInfo();
            settingInfo.autoSync = false;
            // lockOpen is stored as the string "false", not as a boolean.
            settingInfo.lockOpen = String.valueOf(false);
            application.saveSettings(settingInfo);
            parentListener.parentListener.accountView.refreshAccountInfo();
            // 通知主界面用户已经退出成功
            Intent intent = new Intent("accout_change");
            parentListener.parentListener.accountView.context.sendBroadcast(intent);
            // alerm 修改
            parentListener.parentListener.accountView.context.sendBroadcast(new Intent(
                    "remind_Change"));
            // 发广播通知主界面返回默认的便签文件夹
            parentListener.parentListener.accountView.context.sendBroadcast(new Intent(
                    "go_to_default_dir"));

            // 通知主界面取消腾讯的授权和信息
            parentListener.parentListener.accountView.context.sendBroadcast(new Intent(
                    "tencent_logout"));

            // 通知心情界面取出心情界面顶部各个状态的显示
            parentListener.parentListener.accountView.context.sendBroadcast(new Intent(
                    "clear_top_main_mood"));

            // The dialog and popup close only after every broadcast has been sent.
            dialog.dismiss();
            popupWindow.dismiss();
        }
    }
}
