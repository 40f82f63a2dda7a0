/*
 * Flips the tool view's grid flag and updates the grid button's selected look to match. It then
 * reports TOOL_GRID to the tool listener if one is set.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class ToolGridToggleListener implements View.OnClickListener {
    final ScrawlTopToolView toolView;

    ToolGridToggleListener(ScrawlTopToolView toolView) {
        this.toolView = toolView;
    }

    @Override
    public void onClick(View v) {
        toolView.gridShown = !toolView.gridShown;
        toolView.setGridSelected(toolView.gridShown);

        if (toolView.toolListener != null) {
            toolView.toolListener.onToolAction(ScrawlTopToolView.ToolAction.TOOL_GRID);
        }
    }
}
