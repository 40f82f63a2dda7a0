/*
 * Toggles the tag menu between gone and visible after loading the current labels into it, then
 * closes the other two menus.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class ShowMenuListener implements View.OnClickListener {
    final AlkMainView mainView;

    ShowMenuListener(AlkMainView f1) {
        this.mainView = f1;
    }

    public void onClick(View arg1) {
        // Tags are set before the toggle, so opening the menu always shows the latest labelList.
        this.mainView.tagMenu.setTags(this.mainView.labelList);
        if(this.mainView.tagMenu.getVisibility() == View.GONE) {
            this.mainView.tagMenu.setVisibility(View.VISIBLE);
        }
        else {
            this.mainView.tagMenu.setVisibility(View.GONE);
        }

        // Closing the other menus keeps the tag menu the only one open.
        this.mainView.hideMoreMenu();
        this.mainView.hideDirPopup();
    }
}
