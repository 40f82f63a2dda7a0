/*
 * Opens the batch activity through the main view.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final AlkMainView mainView;

    ToolbarClickListener(AlkMainView f1) {
        this.mainView = f1;
    }

    public void onClick(View arg1) {
        this.mainView.openBatchActivity();
    }
}
