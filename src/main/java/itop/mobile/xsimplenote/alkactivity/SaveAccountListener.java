/*
 * Click handler whose only action is to run the account screen's password lock check.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class SaveAccountListener implements View.OnClickListener {
    final AlkModifyAccountActivity activity;

    SaveAccountListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.verifyPasswordLock();
    }
}
