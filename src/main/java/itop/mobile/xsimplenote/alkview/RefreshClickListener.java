/*
 * Closes the more menu and the tag menu, then opens the folder popup anchored at the tapped view.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final AlkMainView mainView;

    RefreshClickListener(AlkMainView f1) {
        this.mainView = f1;
    }

    public void onClick(View arg2) {
        this.mainView.hideMoreMenu();
        this.mainView.hideTagMenu();
        this.mainView.dirPopup.showAt(arg2, false);
    }
}
