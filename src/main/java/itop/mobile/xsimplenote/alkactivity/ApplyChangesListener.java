/*
 * Click handler whose only action is to open the date picker on the account editing screen it was
 * given.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class ApplyChangesListener implements View.OnClickListener {
    final AlkModifyAccountActivity activity;

    ApplyChangesListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDatePicker();
    }
}
