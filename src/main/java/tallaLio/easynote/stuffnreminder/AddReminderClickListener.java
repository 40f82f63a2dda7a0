/*
 * Dialog button handler that closes the dialog and opens the reminder edit screen, passing the
 * stored date, formatted with the stored formatter, as the "fromCalendar" extra.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.DialogInterface;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.Date;

class AddReminderClickListener implements android.content.DialogInterface.OnClickListener {
	final EasyNotePromptCalendarActivity activity;
	private final SimpleDateFormat format;
	private final Date date;

	AddReminderClickListener(EasyNotePromptCalendarActivity activity, SimpleDateFormat format, Date date) {
		this.activity = activity;
		this.format = format;
		this.date = date;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		arg0.dismiss();
		Intent i = new Intent(activity, EasyNotePromptEditActivity.class);
		// The date is formatted at click time with the caller's formatter, so the extra's text
		// follows whatever pattern that formatter was built with.
		i.putExtra("fromCalendar",
				format.format(date));
		activity.startActivity(i);
	}
}
