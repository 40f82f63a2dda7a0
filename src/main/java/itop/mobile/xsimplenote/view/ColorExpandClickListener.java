/*
 * Forwards a click on its view to the owning tool view's listener as a TOOL_COLOR_EXPANDE action,
 * and does nothing while that listener is null.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class ColorExpandClickListener implements View.OnClickListener {
    final ScrawlTopToolView toolView;

    ColorExpandClickListener(ScrawlTopToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void onClick(View v) {
        if (toolView.toolListener != null) {
            toolView.toolListener.onToolAction(ScrawlTopToolView.ToolAction.TOOL_COLOR_EXPANDE);
        }
    }
}
