/*
 * Tracks the screen state in AppState.screenOff and locks the note views when any action other
 * than SCREEN_ON arrives while the lock setting is on. It broadcasts file_view_lock. If the app is
 * in the foreground, or a note screen is on top, and the pager shows page 2, it also broadcasts
 * hide_data. It then opens the gesture or password lock screen, unless that screen is already on
 * top.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.selrelio.pattern.UnlockGesturePasswordActivity;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.util.AppUtils;

class AlkScreenReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        // Any action other than SCREEN_ON is handled as the screen turning off.
        if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
            AppState.screenOff = false;
        } else {
            AppState.screenOff = true;
            EJ_SettingInfo ej_settinginfo = ValritorApplication.getInstance().getSettingInfo();
            if (Boolean.valueOf(ej_settinginfo.lockOpen).booleanValue()) {
                activity.sendBroadcast(new Intent("file_view_lock"));
                // The lock applies when the app is in the foreground, or when one of the three
                // note screens is on top even though the app is in the background.
                if (!AppUtils.isAppInBackground(activity) || activity.isTopActivity(activity, "AlkNoteShowActivity") || activity.isTopActivity(activity, "AlkNoteEditActivity") || activity.isTopActivity(activity, "EJ_NewNoteActivity")) {
                    // lockOpen is compared with "false" here as well; a value such as "TRUE"
                    // passes both this check and the Boolean.valueOf one above.
                    if (!ej_settinginfo.lockOpen.equals(String.valueOf(false)) && activity.viewPager.getCurrentItem() == 2) {
                        context.sendBroadcast(new Intent("hide_data"));
                        if (ej_settinginfo.lockType == 1) {
                            if (!activity.isTopActivity(activity, "UnlockGesturePasswordActivity")) {
                                // The gesture screen gets both screen-off extras. Like the
                                // password screen below, it returns request code 666 to the
                                // receiving context, which the cast requires to be an Activity.
                                Intent intent1 = new Intent(context, UnlockGesturePasswordActivity.class);
                                intent1.setFlags(0x20000000);
                                intent1.putExtra("FROM_SCREEN_OFF", "FROM_SCREEN_OFF");
                                intent1.putExtra("GET_INTO_PASSWORD", "GET_INTO_PASSWORD");
                                ((Activity) context).startActivityForResult(intent1, 666);
                            }
                        } else
                        if (!activity.isTopActivity(activity, "AlkPasswordLockActivity")) {
                            Intent intent2 = new Intent(context, AlkPasswordLockActivity.class);
                            intent2.putExtra("FROM_SCREEN_OFF", "FROM_SCREEN_OFF");
                            intent2.putExtra("ACTION", 0);
                            ((Activity) context).startActivityForResult(intent2, 666);
                        }
                    }
                }
            }
        }
    }

    AlkScreenReceiver(AlkMainActivity alkmainactivity) {
        super();
        activity = alkmainactivity;
    }

    final AlkMainActivity activity;
}
