/*
 * On tap, starts login by launching a new AlkLoginThread, which reaches the activity's fields
 * through this listener.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

final class AlkLoginSubmitListener implements android.view.View.OnClickListener {

    AlkLoginSubmitListener(AlkLoginActivity alklogin) {
        activity = alklogin;
    }

    public void onClick(View view) {
        (new AlkLoginThread(this)).start();
    }

    final AlkLoginActivity activity;
}
