/*
 * Click handler that closes the account editing screen by finishing its activity, with no save
 * step.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class FinishActivityListener implements View.OnClickListener {
    final AlkModifyAccountActivity activity;

    FinishActivityListener(AlkModifyAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
