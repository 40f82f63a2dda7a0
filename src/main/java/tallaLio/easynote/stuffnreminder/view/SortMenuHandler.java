/*
 * Handler bound to the sort menu view. It adds no message handling of its own and only defers to
 * Handler.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.os.Handler;
import android.os.Message;

class SortMenuHandler extends Handler {
	final EasyNotePromptSortMenuView outerView;
	SortMenuHandler(EasyNotePromptSortMenuView v) {
		outerView = v;
	}
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
	}
}
