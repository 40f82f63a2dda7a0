/*
 * Click handler that stores the login activity in AppState.previousActivity and then calls its
 * loginQQ method.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class LoginClickListener implements View.OnClickListener
{
    @Override
    public void onClick(View v) {
	final AlkLoginActivity activity;
	activity = this.activity;
	// Set before the login call, so the static reference is already in place when the login
	// starts.
	AppState.previousActivity = activity;
	activity.loginQQ();
    }

    LoginClickListener(AlkLoginActivity alkLoginActivity) {
	this.activity = alkLoginActivity;
    }

    final AlkLoginActivity activity;
}
