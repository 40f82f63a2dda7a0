/*
 * Forwards a click to the tool view's listener as a TOOL_LINE_EXPAND action, skipping it when no
 * listener has been set.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class LineExpandListener implements View.OnClickListener {
    final ScrawlTopToolView toolView;

    LineExpandListener(ScrawlTopToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void onClick(View v) {
        if (toolView.toolListener != null) {
            toolView.toolListener.onToolAction(ScrawlTopToolView.ToolAction.TOOL_LINE_EXPAND);
        }
    }
}
