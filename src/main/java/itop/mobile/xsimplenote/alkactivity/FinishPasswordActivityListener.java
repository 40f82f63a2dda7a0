/*
 * Click handler that closes the password change screen by finishing its activity without changing
 * the password.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class FinishPasswordActivityListener implements View.OnClickListener {
    final AlkModifyPasswordActivity activity;

    FinishPasswordActivityListener(AlkModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
