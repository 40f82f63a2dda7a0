/*
 * Confirm handler for the reminder editor. A moment already in the past gets a centered toast and
 * the editor stays open. Otherwise it returns a type-6 NoteItemInfo holding the chosen time to the
 * calling Activity and finishes it.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import valritor.note.data.NoteItemInfo;

import itop.mobile.xsimplenote.R;

import java.util.Calendar;

class ConfirmClickListener implements View.OnClickListener {
	final NoteReminderEditView editView;
	ConfirmClickListener(NoteReminderEditView view){
		this.editView = view;
	}

	@Override
	public void onClick(View v) {
		// Compared to the current instant, so even a time one minute earlier is refused.
		if (editView.calendar.before(Calendar.getInstance())) {
			NoteReminderEditView.showToast(editView.context.getString(R.string.alk_time_invalidate), editView.context);
		} else {
			final NoteItemInfo newNoteInfo = new NoteItemInfo();
			newNoteInfo.type = 6;
			// Epoch milliseconds as a string, the same form showRemindTime parses back.
			newNoteInfo.remindTime = String.valueOf(editView.calendar.getTimeInMillis());
			Intent intent = new Intent();
			intent.putExtra("remind", newNoteInfo);
			((Activity) editView.context).setResult(Activity.RESULT_OK, intent);
			((Activity) editView.context).finish();
		}
	}
}
