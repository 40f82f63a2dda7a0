/*
 * Dispatches toolbar clicks to activity methods by the clicked view's id. Each click is first
 * passed to hidePopupPanels, and handling stops there when it returns true. The expand button
 * swaps the visibility of toolView and tempView and changes the button icon to match.
 */
package itop.mobile.xsimplenote;

import android.view.View;

/**
 * 工具栏点击事件
 */
class ToolbarClickListener2 implements View.OnClickListener {

    ToolbarClickListener2(EJ_NoteEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When hidePopupPanels returns true for this id, none of the toolbar actions below run.
        if (activity.hidePopupPanels(v.getId())) {
            return;
        }
        switch (v.getId()) {
        case R.id.tool_sketch_btn://手写
            activity.addSketchTextView();
            break;
        case R.id.tool_font_btn://字体
            activity.toggleFontView();
            break;
        case R.id.tool_color_btn://颜色
            activity.toggleColorToolbar();
            break;
        case R.id.tool_time_btn://时间
            activity.insertCurrentTime();
            break;
        case R.id.tool_clip_btn://剪切板
            activity.pasteFromClipboard();
            break;
        case R.id.tool_net_search_btn://搜索
            activity.searchOnNetwork();
            break;
        case R.id.tool_share_btn://分享
            activity.shareFocusedText();
            break;
        case R.id.tool_btn_id://展开按钮
            // After this toggle, toolView and tempView always have opposite visibilities: a hidden
            // tool view is shown with the drop icon, and a shown one is hidden with the expand
            // icon.
            if (activity.toolView.getVisibility() == View.GONE) {
                activity.toolView.setVisibility(View.VISIBLE);
                activity.tempView.setVisibility(View.GONE);
                activity.toolBtn.setImageResource(R.drawable.ej_tool_drop);
            } else {
                activity.toolView.setVisibility(View.GONE);
                activity.tempView.setVisibility(View.VISIBLE);
                activity.toolBtn.setImageResource(R.drawable.ej_tool_expand);
            }
            break;
        // Ids that match none of the cases are ignored.
        default:
            break;
        }
    }

    final EJ_NoteEditActivity activity;
}
