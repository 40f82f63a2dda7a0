/*
 * Shows or hides the search bar layout on each click.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class ToggleVisibilityListener implements View.OnClickListener {
    final AlkMainView mainView;

    ToggleVisibilityListener(AlkMainView f1) {
        this.mainView = f1;
    }

    public void onClick(View arg3) {
        // Only GONE counts as hidden, so an INVISIBLE layout is set to GONE rather than shown.
        if(this.mainView.searchLayout.getVisibility() == View.GONE) {
            this.mainView.searchLayout.setVisibility(View.VISIBLE);
        }
        else {
            this.mainView.searchLayout.setVisibility(View.GONE);
        }
    }
}
