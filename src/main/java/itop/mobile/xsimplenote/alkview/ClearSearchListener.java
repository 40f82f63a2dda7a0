/*
 * Clears the main view's search field in place when its clear button is tapped.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class ClearSearchListener implements View.OnClickListener {
    final AlkMainView mainView;

    ClearSearchListener(AlkMainView f1) {
        this.mainView = f1;
    }

    public void onClick(View arg2) {
        // The null check keeps clear() from being called on a missing Editable.
        if(this.mainView.searchEditText.getText() != null) {
            this.mainView.searchEditText.getText().clear();
        }
    }
}
