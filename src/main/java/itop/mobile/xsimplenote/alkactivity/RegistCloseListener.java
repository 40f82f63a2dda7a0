/*
 * Click handler that finishes AlkRegistIIActivity, closing the registration screen; nothing is
 * saved here.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

class RegistCloseListener implements View.OnClickListener {
    final AlkRegistIIActivity activity;

    RegistCloseListener(AlkRegistIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
