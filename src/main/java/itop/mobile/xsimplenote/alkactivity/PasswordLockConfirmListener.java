/*
 * Handles the confirm action on the password lock screen by clearing shared LockState flags, then
 * leaving the screen in a way picked from those flags and the launching intent's extras. The
 * checks run in order and the first match wins: returnToHome or a FROM_HOME_KEY extra goes to the
 * home screen, FROM_ICON just finishes, FROM_FORGET_SHAPELOCK finishes with result -111, and any
 * other launch sets a result intent unless it came from the lock settings.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

import com.selrelio.pattern.LockState;

class PasswordLockConfirmListener implements View.OnClickListener {
    final AlkPasswordLockActivity activity;

    PasswordLockConfirmListener(AlkPasswordLockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cleared before branching, so every exit leaves the lock neither pending nor showing;
        // returnToHome is only read and keeps its value.
        LockState.needsUnlock = false;
        LockState.pendingTarget = null;
        LockState.lockShowing = false;
        if (LockState.returnToHome) {
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(mHomeIntent);
        } else if (activity.getIntent().getStringExtra("FROM_HOME_KEY") != null) {
            Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
            mHomeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mHomeIntent.addCategory(Intent.CATEGORY_HOME);
            activity.startActivity(mHomeIntent);
        } else if (activity.getIntent().getStringExtra("FROM_ICON") != null) {
            activity.finish();
        } else if (activity.getIntent().getStringExtra("FROM_FORGET_SHAPELOCK") != null) {
            Intent intent = new Intent();
            intent.putExtra("PASSWORD_LOCK_RESULT", -111);
            activity.setResult(-111, intent);
            activity.finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("PASSWORD_LOCK_RESULT", 0);
            intent.putExtra("FROM_PASSWORD_LOCK",
                    "FROM_PASSWORD_LOCK");
            if (activity.getIntent().getStringExtra("FROM_LOCK_SETTING") != null) {
                activity.finish();
            } else {
                activity.setResult(-111, intent);
                // For a screen-off launch the activity finishes before its broadcast; otherwise
                // the broadcast is sent first.
                if (activity.getIntent().getStringExtra("FROM_SCREEN_OFF") != null) {
                    activity.finish();
                    activity.sendBroadcast(new Intent(
                            "locker_dimiss_and_go_to_main"));
                } else {
                    activity.sendBroadcast(new Intent(
                            "locker_dimiss_with_no_anim"));
                    activity.finish();
                }
            }
        }
    }
}
