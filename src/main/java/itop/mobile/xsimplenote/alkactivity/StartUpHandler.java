/*
 * Decides where the app goes once the start-up screen's delay message arrives; the message's
 * contents are not read. A first run opens the guide, after clearing cloudSynFlag on any stored
 * account and saving it. Otherwise, with at least 10 notes and no account name, the login screen
 * opens at most once per calendar day, tracked through logPromptTime. Every other case opens the
 * main screen, and each path finishes the start-up activity.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.common.AccountInfo;

import java.util.Date;

class StartUpHandler extends Handler {
    final AlkStartUpActivity activity;

    StartUpHandler(AlkStartUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        AccountInfo holder = ValritorApplication
                .getInstance().getSettingsHolder();
        // The first-run check comes before the note count, so a first run always shows the guide,
        // however many notes exist.
        if (activity.isFirstTime()) {
            if (holder != null && !TextUtils.isEmpty(holder.accountName)) {
                holder.cloudSynFlag = false;
                ValritorApplication
                        .getInstance()
                        .setSettingsHolder(holder);
                holder.saveToPrefs(activity.getBaseContext());
            }
            Intent intent = new Intent(activity, AlkGuideActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else {
            EJ_SettingInfo setting = ValritorApplication
                    .getInstance().getSettingInfo();
            if ((ValritorApplication
                    .getInstance().getNoteDb()
                    .noteInfo_getCount() >= 10)
                    && (holder == null || TextUtils
                    .isEmpty(holder.accountName))) {
                // For example, with 12 notes, no account and a last prompt yesterday,
                // logPromptTime becomes now and the login screen opens. A second start on the same
                // day then goes to the main screen.
                if (!activity.isSameDay(new Date(),
                        new Date(setting.logPromptTime))) {
                    System.out.println("setting.logPromptTime = "
                            + setting.logPromptTime);
                    setting.logPromptTime = System
                            .currentTimeMillis();
                    ValritorApplication.getInstance().saveSettings(
                            setting);
                    Intent intent = new Intent(activity,
                            AlkLoginActivity.class);
                    intent.putExtra("FROM_START_UP", "FROM_START_UP");
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity,
                            AlkMainActivity.class);
                    activity.startActivity(intent);
                    activity.finish();
                }
            } else {
                Intent intent = new Intent(activity,
                        AlkMainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }
    }
}
