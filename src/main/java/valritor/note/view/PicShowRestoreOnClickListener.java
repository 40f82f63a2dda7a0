/*
 * Switches the held picture view back to its small picture by showing the small view and removing
 * the large one from layout.
 */
package valritor.note.view;

import android.view.View;

class PicShowRestoreOnClickListener implements View.OnClickListener {

	final EJ_PicShowView primaryView;

	PicShowRestoreOnClickListener(EJ_PicShowView view) {
		primaryView = view;
	}

	@Override
	public void onClick(View arg0) {
		primaryView.smallPicView.setVisibility(View.VISIBLE);
		primaryView.largePicView.setVisibility(View.GONE);
	}
}
