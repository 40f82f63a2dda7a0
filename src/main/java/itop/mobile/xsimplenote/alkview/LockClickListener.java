/*
 * On a tap, a signed-in user is sent to a lock screen that depends on whether the lock is on and
 * which lock type is stored. A signed-out user instead gets a dialog offering login, register or
 * cancel. Each lock path starts an activity for result under its own request code (222, 111 or
 * 333), and that code comes back to the hosting activity's onActivityResult.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.selrelio.pattern.UnlockGesturePasswordActivity;

import valritor.note.view.CustomAlertDialog;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AlkPasswordLockActivity;
import itop.mobile.xsimplenote.common.AccountInfo;

class LockClickListener implements View.OnClickListener {

    final AlkBehindView view;

    LockClickListener(AlkBehindView world) {
        view = world;
    }

    @Override
    public void onClick(View v) {
        AccountInfo accountInfo = new AccountInfo().loadFromPrefs(view.context);
        // A null account name and an empty one both count as signed out.
        if ((accountInfo.accountName != null) && (!accountInfo.accountName.equals(""))) {
            // Settings are read again from the application on every click, so a lock change made
            // elsewhere is picked up here.
            view.settingInfo = ValritorApplication.getInstance().getSettingInfo();

            if (Boolean.valueOf(view.settingInfo.lockOpen)) {
                // With the lock on, type 1 opens the gesture unlock screen and any other type
                // opens the password screen; both use request code 222.
                if (view.settingInfo.lockType == 1) {
                    // Every lock branch casts context to Activity in order to start for a result,
                    // so this listener needs an Activity context.
                    Intent unlockIntent = new Intent(view.context, UnlockGesturePasswordActivity.class);
                    unlockIntent.putExtra("GET_INTO_PASSWORD", "GET_INTO_PASSWORD");
                    unlockIntent.putExtra("FROM_ICON", "FROM_ICON");
                    ((Activity) view.context).startActivityForResult(unlockIntent, 222);
                } else {
                    Intent unlockIntent = new Intent(view.context, AlkPasswordLockActivity.class);
                    unlockIntent.putExtra("ACTION", 0);
                    unlockIntent.putExtra("FROM_ICON", "FROM_ICON");
                    ((Activity) view.context).startActivityForResult(unlockIntent, 222);
                }
            } else {
                // With the lock off, type 1 goes to the password screen flagged FROM_LOCK_SETTING
                // under code 111, and other types go there under code 333.
                if (view.settingInfo.lockType == 1) { //之前选择手势
                    Intent unlockIntent = new Intent(view.context, AlkPasswordLockActivity.class);
                    unlockIntent.putExtra("FROM_LOCK_SETTING", "FROM_LOCK_SETTING");
                    unlockIntent.putExtra("ACTION", 0);
                    ((Activity) view.context).startActivityForResult(unlockIntent, 111);
                } else {
                    Intent unlockIntent = new Intent(view.context, AlkPasswordLockActivity.class);
                    unlockIntent.putExtra("ACTION", 0);
                    unlockIntent.putExtra("FROM_ICON", "FROM_ICON");
                    ((Activity) view.context).startActivityForResult(unlockIntent, 333);
                }
            }
        } else { //未登录
            //弹出登录/注册提示框
            final CustomAlertDialog dialog = new CustomAlertDialog(view.context);
            dialog.setTitle(view.context.getString(R.string.alk_login_tips_title));
            dialog.setMessage(view.context.getString(R.string.alk_login_tips_content));
            dialog.setLeftAligned();
            // Each button gets its own listener that holds this listener and the dialog, which
            // lets it reach the view's context and dismiss the dialog.
            dialog.setOkButton(view.context.getString(R.string.alk_login_now), new LoginDialogClickListener(this, dialog));
            dialog.setCancelButton(view.context.getString(R.string.cancel_string), new DismissDialogClickListener(this, dialog));
            dialog.setPositiveButton(view.context.getString(R.string.alk_register_now), new RegisterDialogClickListener(this, dialog));
            dialog.show();
        }

    }
}
