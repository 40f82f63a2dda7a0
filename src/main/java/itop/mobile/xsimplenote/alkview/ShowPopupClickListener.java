/*
 * Opens a PluginPopupWindow just below the top menu's center layout when tapped.
 */
package itop.mobile.xsimplenote.alkview;

import android.graphics.Rect;
import android.view.View;

import valritor.note.view.PluginPopupWindow;

import itop.mobile.xsimplenote.R;

class ShowPopupClickListener implements View.OnClickListener {
	final AlkTopMenuView owner;

	ShowPopupClickListener(AlkTopMenuView alkTopMenuView) {
		owner = alkTopMenuView;
	}
	
	@Override
	public void onClick(View v) {
		int[] location = new int[2];
		Rect rect = new Rect();
		View view = owner.findViewById(R.id.center_layout);
		view.getLocationOnScreen(location);
		view.getGlobalVisibleRect(rect);
		PluginPopupWindow popup = new PluginPopupWindow(owner.context, -2, -2);
		int rectHeight = rect.bottom - rect.top;
		// The offset is the screen y of the layout's bottom edge; for example, a top at 100 with
		// 60 visible pixels gives 160.
		int yOffset = location[1] + rectHeight;
		popup.showAtLocation(view, 0x00000031, 0, yOffset);
	}
}
