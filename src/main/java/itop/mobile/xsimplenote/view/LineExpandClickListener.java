/*
 * Reports any click as TOOL_LINE_EXPAND to the tool view's listener, and does nothing while that
 * listener is null.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class LineExpandClickListener implements View.OnClickListener {
    final ScrawlTopToolView toolView;

    LineExpandClickListener(ScrawlTopToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void onClick(View v) {
        if (toolView.toolListener != null) {
            toolView.toolListener.onToolAction(ScrawlTopToolView.ToolAction.TOOL_LINE_EXPAND);
        }
    }
}
