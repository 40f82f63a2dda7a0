/*
 * Reacts to the system close-dialogs broadcast only when its reason extra is the home key. If the
 * app's version name differs from the one stored in the userInfo preferences, it stores the new
 * version, lets an editor activity held in AppContexts save or refresh itself, and relaunches the
 * screen that matches AppState.selectedIndex. If the version is unchanged, it re-arms the pattern
 * lock when the lock setting is on. The stored version is the shared state that picks between
 * these two paths.
 */
package itop.mobile.xsimple.alkservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;

import com.selrelio.pattern.LockState;

import itop.mobile.xsimplenote.EJ_NewNoteActivity;
import itop.mobile.xsimplenote.alkactivity.AlkNoteEditActivity;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.alkactivity.AlkGuideActivity;
import itop.mobile.xsimplenote.alkactivity.AlkMainActivity;
import itop.mobile.xsimplenote.alkactivity.AlkStartUpActivity;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.util.AppContexts;

/**
 * 广播接收者 Home键监听
 *
 */

public class AlkHomeListener extends BroadcastReceiver {

    /**
     * Extra key and reason values carried by close-dialogs broadcasts; only the home-key value is
     * compared below, and the recent-apps value is declared but not used.
     */
    final String reasonExtra = "reason";
    final String recentAppsReason = "recentapps";
    final String homeKeyReason = "homekey";

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonExtra);
            // A missing reason extra, or any other reason, skips all handling.
            if (reason != null && reason.equals(homeKeyReason)) {
                PackageInfo pi = null;
                try {
                    PackageManager manager = context.getPackageManager();
                    pi = manager.getPackageInfo(context.getPackageName(), 0);
                } catch (NameNotFoundException e) {
                    e.printStackTrace();
                }
                String version = pi.versionName;//获得版本号
                //到userInfo.xml中查找相应键值的值，默认值为空字符串
                SharedPreferences preferences = context.getSharedPreferences("userInfo", 0);
                String string = preferences.getString("version", "");
                Editor edit = preferences.edit();
                // The new version is written before the comparison, so a mismatch is seen on only
                // one home press; the presses after it take the lock branch.
                edit.putString("version", version);//将当前程序的版本号存储到userInfo.xml中
                edit.commit();
                if (!version.equals(string)) {//版本号与上次记录的不同
                    System.out.println("AlkGlobal.mCurScreen = " + AppState.selectedIndex);
                    Intent i = null;
                    // A selectedIndex other than 0, 1 or 2 leaves i null, so no activity starts,
                    // though the editor handling below still runs.
                    if (AppState.selectedIndex == 0) {//当前启动界面
                        i = new Intent(context, AlkStartUpActivity.class);
                    } else if (AppState.selectedIndex == 1) {//当前引导界面
                        i = new Intent(context, AlkGuideActivity.class);
                    } else if (AppState.selectedIndex == 2) {//当前主界面
                        i = new Intent(context, AlkMainActivity.class);
                    }
                    if (AppContexts.applicationContext != null) {
                        if (AppContexts.applicationContext instanceof EJ_NewNoteActivity) {
                            ((EJ_NewNoteActivity) AppContexts.applicationContext).saveNote(false);
                            // Clearing the shared reference keeps a later home press from saving
                            // or refreshing the same editor again.
                            AppContexts.applicationContext = null;
                        } else if (AppContexts.applicationContext instanceof AlkNoteEditActivity) {
                            ((AlkNoteEditActivity) AppContexts.applicationContext).applyThemeSchedule();
                            ((AlkNoteEditActivity) AppContexts.applicationContext).sendRefreshBroadcast();
                            AppContexts.applicationContext = null;
                        }
                    }
                    if (i != null) {
                        // NEW_TASK is required to start an activity from a receiver's context,
                        // which is not an activity; CLEAR_TOP removes activities above an existing
                        // instance of the target.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        i.putExtra("FirstHome", "FirstHome");
                        context.startActivity(i);
                    }
                } else {
                    // The setting is stored as text, so the lock counts as on only when it equals
                    // "true"; while LockState.locked is already true, no FLAG_RESET broadcast is
                    // sent.
                    boolean isOpened = ValritorApplication.getInstance().getSettingInfo().lockOpen.equals(String.valueOf(true));
                    if (isOpened && LockState.locked != true) {
                        LockState.locked = true;
                        Intent intentReset = new Intent("FLAG_RESET");
                        context.sendBroadcast(intentReset);
                    }
                }
            }
        }
    }
}
