/*
 * Handles taps on the account screen's top area. It reloads AccountInfo and treats a null result
 * or an empty registId as logged out, starting AlkLoginActivity; otherwise it opens
 * AlkPersonalDataDetailsActivity. This is the same registId test refreshAccountInfo uses to choose
 * between the unlogin and info layouts.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkLoginActivity;
import itop.mobile.xsimplenote.alkactivity.AlkPersonalDataDetailsActivity;
import itop.mobile.xsimplenote.common.AccountInfo;

class PersonalDataClickListener2 implements View.OnClickListener {
    final AccountView accountView;
    PersonalDataClickListener2(AccountView accountView) {
        this.accountView = accountView;
    }
    @Override
    public void onClick(View v) {
        AccountInfo info = new AccountInfo().loadFromPrefs(accountView.context);
        if (null == info || TextUtils.isEmpty(info.registId)) {
            Intent intent = new Intent(accountView.context, AlkLoginActivity.class);
            accountView.context.startActivity(intent);
        } else {
            Intent intent = new Intent(accountView.context,
                    AlkPersonalDataDetailsActivity.class);
            accountView.context.startActivity(intent);
        }
    }
}
