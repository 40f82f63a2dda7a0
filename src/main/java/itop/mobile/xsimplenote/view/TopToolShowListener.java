/*
 * Passes true to the tool view's selectPenOrErase on every click, the counterpart of the listener
 * that passes false.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class TopToolShowListener implements View.OnClickListener {
    final ScrawlTopToolView toolView;

    TopToolShowListener(ScrawlTopToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void onClick(View v) {
        toolView.selectPenOrErase(true);
    }
}
