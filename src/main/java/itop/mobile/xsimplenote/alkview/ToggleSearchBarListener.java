/*
 * Toggles the more menu between gone and visible, then closes the tag menu and the folder popup.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class ToggleSearchBarListener implements View.OnClickListener {
    final AlkMainView mainView;

    ToggleSearchBarListener(AlkMainView f1) {
        this.mainView = f1;
    }

    public void onClick(View arg2) {
        // 0x8 is the value of View.GONE, so a hidden menu opens and an invisible one (4) closes.
        if(0x8 == this.mainView.moreMenu.getVisibility()) {
            this.mainView.moreMenu.setVisibility(View.VISIBLE);
        }
        else {
            this.mainView.moreMenu.setVisibility(View.GONE);
        }

        this.mainView.hideTagMenu();
        this.mainView.hideDirPopup();
    }
}
