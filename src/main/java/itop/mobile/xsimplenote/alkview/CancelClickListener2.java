/*
 * Cancel handler for the reminder editor: sets RESULT_CANCELED on the hosting Activity and
 * finishes it, so no reminder is handed back.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.view.View;

class CancelClickListener2 implements View.OnClickListener {
	final NoteReminderEditView editView;
	CancelClickListener2(NoteReminderEditView view){
		this.editView = view;
	}

	@Override
	public void onClick(View v) {
		((Activity) editView.context).setResult(Activity.RESULT_CANCELED);
		((Activity) editView.context).finish();
	}
}
