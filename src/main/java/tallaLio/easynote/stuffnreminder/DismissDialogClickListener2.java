/*
 * Dialog button handler that dismisses the clicked dialog whichever button was pressed, and does
 * nothing else.
 */
package tallaLio.easynote.stuffnreminder;

import android.content.DialogInterface;

class DismissDialogClickListener2 implements android.content.DialogInterface.OnClickListener {
	final EasyNotePromptCalendarActivity activity;

	DismissDialogClickListener2(EasyNotePromptCalendarActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
	}
}
