/*
 * Routes clicks from the note editor's toolbar to the activity by button id, after first letting
 * handleToolPanels claim the click. The tool button toggles the tool layout against tempView and
 * swaps its own icon. Each other known button calls one activity method, and unknown ids do
 * nothing.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.view.View;

import itop.mobile.xsimplenote.R;

/**
 * 笔记编辑工具栏的点击事件
 */
class ToolbarClickListener implements View.OnClickListener {
	/**
	 * 当前Activity
	 */
	final AlkNoteEditActivity activity;

	ToolbarClickListener(AlkNoteEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// handleToolPanels is checked first; when it returns true the click is ignored for every button.
		if (!activity.handleToolPanels(view.getId())) {
			switch (view.getId()) {
			case R.id.tool_btn_id:
				// Showing the tool layout hides tempView and sets the drop icon; hiding reverses
				// all three. So this code never shows both views at once.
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
				activity.addTextBlock();
				break;
			case R.id.tool_font_btn:
				// 显示字体选择框
				activity.toggleFontPanel();
				break;
			case R.id.tool_color_btn:
				// 显示颜色选择框
				activity.toggleColorPanel();
				break;
			case R.id.tool_time_btn:
				activity.insertCurrentTime();
				break;
			case R.id.tool_clip_btn:
				activity.pasteClipboard();
				break;
			case R.id.tool_net_search_btn:
				activity.searchNote();
				break;
			case R.id.tool_share_btn:
				activity.shareFocusedText();
				break;
			default:
				break;
			}
		}
	}

}
