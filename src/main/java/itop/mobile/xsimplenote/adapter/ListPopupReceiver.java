/*
 * Receives "ListPopupMonitor" broadcasts for a NoteExpandableAdapter and closes its long-press
 * menu. When the menu is hidden, a back-key broadcast that is not flagged WINDOWPOPUP is turned
 * into a "locker_dimiss" broadcast. When the menu is shown, a back-key or touch-outside broadcast
 * hides it and redraws the list.
 */
package itop.mobile.xsimplenote.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ListPopupReceiver extends BroadcastReceiver {

    final NoteExpandableAdapter adapter;


    ListPopupReceiver(NoteExpandableAdapter noteExpandableAdapter) { adapter = noteExpandableAdapter;
    }
	public void onReceive(Context context, Intent intent) {
		// With the menu hidden, only a back-key event without the WINDOWPOPUP flag leads to any
		// action.
		if (!adapter.swipeMenuVisible) {
			if (intent.getStringExtra("KEYBACK_PRESS") != null) {
				// The cast requires the adapter to have been built with an Activity context; any
				// other context throws ClassCastException here.
				if (!intent.getBooleanExtra("WINDOWPOPUP", false))
					((Activity) adapter.context).sendBroadcast(new Intent(
							"locker_dimiss"));
			}
		} else {
			// Back takes priority; if the intent has neither the back key nor TouchOutSide, the
			// menu stays open.
			if (intent.getStringExtra("KEYBACK_PRESS") != null) {
				// 点击back
				adapter.swipeMenuVisible = false;
				// Redrawing removes the extra menu row, because getChildrenCount no longer adds it
				// once swipeMenuVisible is false.
				adapter.notifyDataSetChanged();
			} else if (intent.getBooleanExtra("TouchOutSide", false)) {
				// 点击外部
				adapter.swipeMenuVisible = false;// 此处不需要判断 通知的是哪个
													// 开关swipe menu view即可
				adapter.notifyDataSetChanged();
			}

		}
	}
}
