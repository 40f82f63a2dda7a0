/*
 * Routes a tap to one of two screens, depending on whether a saved account name exists. The
 * account is reread from preferences on every click, so a login made elsewhere takes effect on the
 * next tap.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkAccountInfoActivity;
import itop.mobile.xsimplenote.alkactivity.AlkLoginActivity;
import itop.mobile.xsimplenote.common.AccountInfo;

class AccountInfoClickListener implements View.OnClickListener {
    final AlkBehindView view;

    AccountInfoClickListener(AlkBehindView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        AccountInfo accountInfo = new AccountInfo().loadFromPrefs(this.view.context);
        // A null name and an empty name both count as logged out, which opens the login screen
        // instead of the account details.
        if (accountInfo.accountName == null || accountInfo.accountName.equals("")) {
            Intent intent = new Intent(this.view.context, AlkLoginActivity.class);
            this.view.context.startActivity(intent);
            return;
        }
        Intent intent = new Intent(this.view.context, AlkAccountInfoActivity.class);
        this.view.context.startActivity(intent);
    }
}
