/*
 * Dispatches clicks on the new-note editor's toolbar buttons by view id, sending each button to
 * one activity method.
 */
package itop.mobile.xsimplenote;

import android.view.View;

class ToolbarClickListener implements View.OnClickListener {
    final EJ_NewNoteActivity activity;

    ToolbarClickListener(EJ_NewNoteActivity activity) {
        this.activity = activity;
    }

	@Override
	public void onClick(View v) {
		// When hideOpenToolbars returns true for this button id, the click ends here and the
		// button's own action does not run.
		if (activity.hideOpenToolbars(v.getId())) {
			return;
		}
		switch (v.getId()) {
		case R.id.tool_btn_id:
			// The tool layout and tempView are swapped so that one is shown while the other is
			// gone, and the icon switches between drop and expand to match. An INVISIBLE tool
			// layout counts as shown and is hidden.
			if (activity.toolLayout.getVisibility() == View.GONE) {
				activity.toolLayout.setVisibility(View.VISIBLE);
				activity.tempView.setVisibility(View.GONE);
				activity.toolButton.setImageResource(R.drawable.ej_tool_drop);
			} else {
				activity.toolLayout.setVisibility(View.GONE);
				activity.tempView.setVisibility(View.VISIBLE);
				activity.toolButton.setImageResource(R.drawable.ej_tool_expand);
			}
			break;
		case R.id.tool_sketch_btn:
			activity.addTextNote();
			break;
		case R.id.tool_color_btn:
			activity.toggleColorToolbar();
			break;
		case R.id.tool_font_btn:
			activity.toggleFontToolbar();
			break;
		case R.id.tool_time_btn:
			activity.insertCurrentTime();
			break;
		case R.id.tool_clip_btn:
			activity.pasteFromClipboard();
			break;
		case R.id.tool_share_btn:
			activity.shareFocusedText();
			break;
		case R.id.tool_net_search_btn:
			activity.searchOnline();
			break;
		}
	}
}
