/*
 * Dialog button handler on the second registration screen. It closes managed dialog id 0 through
 * dismissDialog, whichever button was pressed.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

class RegistDialogDismissListener implements DialogInterface.OnClickListener {

	final AlkRegistIIActivity activity;

	RegistDialogDismissListener(AlkRegistIIActivity a) {
		activity = a;
	}


	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissDialog(0);
	}
}
