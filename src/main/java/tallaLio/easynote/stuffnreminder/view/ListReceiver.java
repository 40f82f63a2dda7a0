/*
 * Broadcast receiver that makes the list view rerun its search on any non-null intent, whatever
 * its action or extras.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ListReceiver extends BroadcastReceiver {
	final EasyNotePromptListActivityView outerView;
	ListReceiver(EasyNotePromptListActivityView mv) {
		outerView = mv;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			outerView.onSearchChanged();
		}	
	}
}
