/*
 * Click handler for the account view's title back image whose body is empty, so a tap there has no
 * effect.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class TitleBackClickListener implements View.OnClickListener {
    final AccountView accountView;
    TitleBackClickListener(AccountView accountView) {
        this.accountView = accountView;
    }
    @Override
    public void onClick(View v) {
    }
}
