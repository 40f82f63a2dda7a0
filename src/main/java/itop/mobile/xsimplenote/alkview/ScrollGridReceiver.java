/*
 * Broadcast handler for AlkScrollGridView: "tag_mode" sets the group title, marks the tag header
 * present and rebuilds the views, and "cancel_tag_mode" removes the header. Other broadcasts with
 * KEYBACK_PRESS dismiss the locker when not inserting, and end insert mode when inserting, as
 * TouchOutSide also does.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ScrollGridReceiver extends BroadcastReceiver {

	final AlkScrollGridView owner;

	ScrollGridReceiver(AlkScrollGridView owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The action must be non-null, since equals is called on it.
		if (intent.getAction().equals("tag_mode")) {
			owner.groupTitle = intent.getStringExtra("tag_name");
			owner.hasTagHeader = true;
			owner.rebuildViews();
		} else if (intent.getAction().equals("cancel_tag_mode")) {
			owner.hasTagHeader = false;
			owner.contentLayout.removeView(owner.tagHeader);
		} else if (!owner.inserting) {
			if (intent.getStringExtra("KEYBACK_PRESS") != null) {
				boolean windowPopup = intent.getBooleanExtra("WINDOWPOPUP", false);
				// A back press while a popup window is shown does not send locker_dimiss.
				if (!windowPopup) {
					((Activity) owner.context).sendBroadcast(new Intent("locker_dimiss"));
				}
			}
		} else {
			if (intent.getStringExtra("KEYBACK_PRESS") != null) {
				owner.inserting = false;
				owner.clearInsertState();
			} else if (intent.getBooleanExtra("TouchOutSide", false)) {
				owner.inserting = false;
				owner.clearInsertState();
			}
		}
	}
}
