/*
 * Switches the held picture view to its large picture by removing the small view from layout and
 * showing the large one.
 */
package valritor.note.view;

import android.view.View;

class PicShowToggleOnClickListener implements View.OnClickListener {

	final EJ_PicShowView primaryView;

	PicShowToggleOnClickListener(EJ_PicShowView view) {
		primaryView = view;
	}

	@Override
	public void onClick(View arg0) {
		primaryView.smallPicView.setVisibility(View.GONE);
		primaryView.largePicView.setVisibility(View.VISIBLE);
	}
}
