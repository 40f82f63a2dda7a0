/*
 * Opens EJ_ResetPwdActivity from AlkLoginActivity on tap, without waiting for a result; the login
 * screen stays underneath in the back stack.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

final class AlkResetPwdClickListener implements android.view.View.OnClickListener {

    AlkResetPwdClickListener(AlkLoginActivity alklogin) {
        activity = alklogin;
    }

    public void onClick(View view) {
        Intent intent = new Intent(((android.content.Context) (activity)), EJ_ResetPwdActivity.class);
        activity.startActivity(intent);
    }

    final AlkLoginActivity activity;
}
