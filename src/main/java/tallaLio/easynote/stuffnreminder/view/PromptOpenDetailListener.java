/*
 * Opens the reminder detail dialog from the prompt. It passes the reminder, its notification id
 * under "notifycationID" and a parentType of "fromPrompt", which the completion listener checks
 * before broadcasting FINISH_SELF.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.Intent;
import android.view.View;

class PromptOpenDetailListener implements View.OnClickListener {

  final EasyNotePromptDlg promptDlg;

  PromptOpenDetailListener(EasyNotePromptDlg dlg) {
		this.promptDlg = dlg;
	}

  @Override public void onClick(View src) {
		Intent intent = new Intent(promptDlg, EasyNotePromptDesDlg.class);
		intent.putExtra("data", promptDlg.reminder);
		intent.putExtra("notifycationID", promptDlg.notificationId);
		intent.putExtra("parentType", "fromPrompt");
		promptDlg.startActivity(intent);
	}
}
