/*
 * Applies list updates that arrive as messages on the handler's thread. Code 1 refreshes the
 * empty-list placeholder and the adapter, and codes 2 and 3 each show their own toast. Any other
 * code is ignored, and every message is then passed to the base Handler.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import tallaLio.easynote.stuffnreminder.AppResources;

class ListMessageHandler extends Handler {
	final EasyNotePromptListActivityView outerView;
	ListMessageHandler(EasyNotePromptListActivityView v) {
		outerView = v;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// The view's visible flag decides whether the placeholder shows. Its text is set in
			// both cases.
			if (outerView.visible) {
				outerView.emptyView.setVisibility(View.VISIBLE);
			} else {
				outerView.emptyView.setVisibility(View.GONE);
			}
			outerView.emptyView.setText(AppResources.StringIds.emptyListText);
			outerView.notifyAdapter();
			break;
		case 2:
			outerView.showToast(outerView.context.getString(AppResources.StringIds.messageTwoToast));
			break;
		case 3:
			outerView.showToast(outerView.context.getString(AppResources.StringIds.messageThreeToast));
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
