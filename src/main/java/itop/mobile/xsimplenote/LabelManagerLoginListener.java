/*
 * Login button of the label manager's login prompt, reaching the activity through the outer
 * AddLabelClickListener.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.view.View;

import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.alkactivity.AlkLoginActivity;
import itop.mobile.xsimplenote.common.AccountInfo;

class LabelManagerLoginListener implements View.OnClickListener {
    final AddLabelClickListener outer;
	private final CustomAlertDialog dialog;

    LabelManagerLoginListener(AddLabelClickListener outer, CustomAlertDialog dialog) {
        this.outer=outer;
		this.dialog = dialog;
    }

    @Override
    public void onClick(View arg0) {
    	AccountInfo accountInfo = new AccountInfo().loadFromPrefs(outer.activity);
		// The account is read again at click time; if a name now exists, nothing happens and the
		// dialog stays open.
		if (accountInfo.accountName == null || accountInfo.accountName.length() == 0) {
			Intent i = new Intent(outer.activity, AlkLoginActivity.class);
			outer.activity.startActivity(i);
			dialog.dismiss();
		}
    }
}
