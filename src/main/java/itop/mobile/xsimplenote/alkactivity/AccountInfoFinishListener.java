/*
 * Click handler that closes the account info screen by finishing the activity it was built with.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class AccountInfoFinishListener implements View.OnClickListener {
    final AlkAccountInfoActivity activity;

    AccountInfoFinishListener(AlkAccountInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
