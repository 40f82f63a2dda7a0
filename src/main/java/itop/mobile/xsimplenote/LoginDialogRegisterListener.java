/*
 * Register button of the directory manager's login prompt: it starts AlkRegistActivity from the
 * outer DirManagerLoginCheckListener's activity, then dismisses the dialog, with no account check.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.alkactivity.AlkRegistActivity;

class LoginDialogRegisterListener implements View.OnClickListener {
    final DirManagerLoginCheckListener outer;
	private final CustomAlertDialog dialog;

    LoginDialogRegisterListener(DirManagerLoginCheckListener outer, CustomAlertDialog dialog) {
        this.outer=outer;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
    	Intent i = new Intent(outer.activity, AlkRegistActivity.class);
		outer.activity.startActivity(i);
		dialog.dismiss();
    }
}
