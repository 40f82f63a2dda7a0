/*
 * Reports any click as TOOL_COLOR_EXPANDE to the tool view's listener, skipping the report when no
 * listener has been set.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class ColorExpandListener implements View.OnClickListener {
    final ScrawlTopToolView toolView;

    ColorExpandListener(ScrawlTopToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void onClick(View v) {
        if (toolView.toolListener != null) {
            toolView.toolListener.onToolAction(ScrawlTopToolView.ToolAction.TOOL_COLOR_EXPANDE);
        }
    }
}
