/*
 * Forwards the three shortcut popup choices to onCreateClick on the long-click listener's owner,
 * mapping record to 0, photo to 1 and picture to 2.
 */
package itop.mobile.xsimplenote.alkview;

import valritor.note.view.ShortcutPopup;

class CreateLongClickCallback implements ShortcutPopup.ShortcutListener {
	final CreateLongClickListener owner;

	CreateLongClickCallback(CreateLongClickListener createLongClickListener) {
		owner = createLongClickListener;
	}

	@Override
	public void onRecordClick() {
		owner.owner.onCreateClick(0);
	}

	@Override
	public void onPicClick() {
		owner.owner.onCreateClick(2);
	}

	@Override
	public void onPhotoClick() {
		owner.owner.onCreateClick(1);
	}
}
