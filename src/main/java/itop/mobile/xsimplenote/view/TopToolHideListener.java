/*
 * Passes false to the tool view's selectPenOrErase on every click, the counterpart of the listener
 * that passes true.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class TopToolHideListener implements View.OnClickListener {
    final ScrawlTopToolView toolView;

    TopToolHideListener(ScrawlTopToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void onClick(View v) {
        toolView.selectPenOrErase(false);
    }
}
