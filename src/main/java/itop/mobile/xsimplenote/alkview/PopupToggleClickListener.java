/*
 * Decides whether this click closed an open menu and broadcasts that result to whichever of the
 * list or the grid is showing.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

/**
 * Hides open menus and notifies the visible list of the popup toggle.
 */
class PopupToggleClickListener implements View.OnClickListener {

    final AlkMainView mainView;

    PopupToggleClickListener(AlkMainView mainView) {
        this.mainView = mainView;
    }

    @Override
    public void onClick(View view) {
        boolean boolVIsible = false;
        // Only the more, tag and prompt menus are checked; the dir popup is hidden as well
        // whenever any of them is visible.
        if (mainView.moreMenu.getVisibility() == View.VISIBLE || mainView.tagMenu.getVisibility() == View.VISIBLE
                || mainView.promptMenu.getVisibility() == View.VISIBLE) {
            mainView.hideMoreMenu();
            mainView.hidePromptMenu();
            mainView.hideTagMenu();
            mainView.hideDirPopup();
            boolVIsible = true;
        }

        Intent intent = null;
        // Any list visibility other than VISIBLE sends the notice to the grid instead.
        if (mainView.listView.getVisibility() == View.VISIBLE) {
            intent = new Intent("ListPopupMonitor");
        } else {
            intent = new Intent("GridPopupMonitor");
        }

        // WINDOWPOPUP is true only when this click closed menus; KEYBACK_PRESS is always sent as
        // an empty string.
        intent.putExtra("WINDOWPOPUP", boolVIsible);
        intent.putExtra("KEYBACK_PRESS", "");
        mainView.context.sendBroadcast(intent);
    }

}
