/*
 * Broadcast receiver that, for any non-null intent, reapplies the owner's filter with its current
 * sort mode and then notifies the owner's adapters so the grid shows the refreshed data.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class CloudFinishReceiver extends BroadcastReceiver {
	final EasyNotePromptGridMainView owner;

	CloudFinishReceiver(EasyNotePromptGridMainView owner) {
		this.owner = owner;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("clound finish0");
		if (intent != null) {
			this.owner.applyFilter(this.owner.sortMode);

			this.owner.notifyAdapters();
		}
	}
}
