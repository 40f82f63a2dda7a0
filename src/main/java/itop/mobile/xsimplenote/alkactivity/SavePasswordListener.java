/*
 * Click handler that hands the password change to the activity's modifyPassword method.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class SavePasswordListener implements View.OnClickListener {
    final AlkModifyPasswordActivity activity;

    SavePasswordListener(AlkModifyPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.modifyPassword();
    }
}
