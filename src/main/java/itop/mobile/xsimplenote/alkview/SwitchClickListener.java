/*
 * Tapping this control asks the behind view to start syncing. All of the sync work lives in
 * startSync.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class SwitchClickListener implements View.OnClickListener {
    final AlkBehindView view;

    SwitchClickListener(AlkBehindView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        this.view.startSync();
    }
}
