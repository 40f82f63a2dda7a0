/*
 * Starts a cloud sync on the main view when its button is tapped.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class OptionsClickListener implements View.OnClickListener {
    final AlkMainView mainView;

    OptionsClickListener(AlkMainView f1) {
        this.mainView = f1;
    }

    public void onClick(View arg1) {
        this.mainView.startCloudSync();
    }
}
