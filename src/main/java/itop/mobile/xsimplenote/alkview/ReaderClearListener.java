/*
 * Clears a reminder from the reader view: deletes the record from the note database, hides the
 * view, notifies the listener, shows a toast and broadcasts three refresh actions.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import itop.mobile.xsimplenote.R;

class ReaderClearListener implements View.OnClickListener {
	final AlkNoteReminderReaderView readerView;
	ReaderClearListener(AlkNoteReminderReaderView view){
		this.readerView = view;
	}


	@Override
	public void onClick(View v) {
		readerView.noteDb.noteItem_Delete(readerView.remindItem);
		// hide this view
		readerView.setVisibility(View.GONE);
		if (null != readerView.listener) {
			readerView.listener.onReminderChanged();
		}
		AlkNoteReminderReaderView.showToast(readerView.context.getString(R.string.alk_noteremind_clear),
				readerView.context);
		// Actions are plain strings, so a receiver must register exactly the same text to be
		// refreshed.
		readerView.context.sendBroadcast(new Intent("refresh_file_view"));
		readerView.context.sendBroadcast(new Intent("NOTE_REMIND_UPDATE"));
		readerView.context.sendBroadcast(new Intent("remind_num_change"));
	}
}
