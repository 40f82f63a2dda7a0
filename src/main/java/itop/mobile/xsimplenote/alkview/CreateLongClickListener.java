/*
 * Answers a long press on the top menu by opening a ShortcutPopup anchored at the create layout,
 * and the popup's choices come back through CreateLongClickCallback.
 */
package itop.mobile.xsimplenote.alkview;

import android.graphics.Rect;
import android.view.View;

import valritor.note.view.ShortcutPopup;

import itop.mobile.xsimplenote.R;

class CreateLongClickListener implements View.OnLongClickListener {
	final AlkTopMenuView owner;

	CreateLongClickListener(AlkTopMenuView alkTopMenuView) {
		owner = alkTopMenuView;
	}
	
	@Override
	public boolean onLongClick(View v) {
		int[] location = new int[2];
		Rect rect = new Rect();
		View view = owner.findViewById(R.id.alk_create_layout);
		view.getLocationOnScreen(location);
		view.getGlobalVisibleRect(rect);
		ShortcutPopup popup = new ShortcutPopup(owner.context, -2, -2);
		popup.setListener(new CreateLongClickCallback(this));
		// The create layout's visible height, taken from its global visible rect, becomes the
		// popup's vertical offset.
		int rectHeight = rect.height();
		popup.showAtLocation(view, 0x00000051, 0, rectHeight);
		// Returning true consumes the long press, so no ordinary click follows it.
		return true;
	}
}
