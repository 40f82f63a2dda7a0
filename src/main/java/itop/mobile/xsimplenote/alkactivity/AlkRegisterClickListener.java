/*
 * Opens AlkRegistActivity for a result with request code 0, after recording the login activity in
 * AppState.previousActivity.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.Intent;
import android.view.View;

final class AlkRegisterClickListener implements android.view.View.OnClickListener {

    AlkRegisterClickListener(AlkLoginActivity alklogin) {
        activity = alklogin;
    }

    public void onClick(View view) {
        // Set before the launch, so the shared field is already in place when the registration
        // screen starts.
        AppState.previousActivity = activity;
        Intent intent = new Intent(activity, AlkRegistActivity.class);
        activity.startActivityForResult(intent, 0);
    }

    final AlkLoginActivity activity;
}
