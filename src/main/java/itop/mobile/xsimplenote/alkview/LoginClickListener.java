/*
 * Starts AlkLoginActivity from the account view's context when the login button on the
 * not-logged-in layout is tapped.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkLoginActivity;

class LoginClickListener implements View.OnClickListener {
    final AccountView accountView;
    LoginClickListener(AccountView accountView) {
        this.accountView = accountView;
    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(accountView.context, AlkLoginActivity.class);
        accountView.context.startActivity(intent);
    }
}
