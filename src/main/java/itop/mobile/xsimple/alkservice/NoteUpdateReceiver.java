/*
 * Receiver bound to one AlkNoteRemindService; every broadcast it receives, whatever its action,
 * makes that service reload its notes.
 */
package itop.mobile.xsimple.alkservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class NoteUpdateReceiver extends BroadcastReceiver {
	final AlkNoteRemindService service;

	NoteUpdateReceiver(AlkNoteRemindService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		System.out.println("数据更新 ！");
		service.reloadNotes();
	}

}
