/*
 * Submits the second registration step. If both the account's qqNumber and the name field are
 * empty, it shows a toast; otherwise it shows a progress dialog and starts a RegistSubmitThread.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import itop.mobile.xsimplenote.R;

class RegistSubmitClickListener implements View.OnClickListener {

	final AlkRegistIIActivity activity;

	RegistSubmitClickListener(AlkRegistIIActivity a) {
		activity = a;
	}


	@Override
	public void onClick(View v) {
		// Either a stored qqNumber or any typed name text is enough to proceed.
		if (TextUtils.isEmpty(activity.account.qqNumber) && TextUtils.isEmpty(activity.nameInput.getText())) {
			activity.showToast(activity.getString(R.string.toast_username_empty));
		} else {
			activity.loadingDialog = new ProgressDialog(activity);
			activity.loadingDialog = ProgressDialog.show(activity, "",
					activity.getString(R.string.ej_is_registering));
			activity.loadingDialog.setIcon(0);
			// The registration runs off the UI thread, and the thread reaches the activity through
			// this listener's activity field.
			new RegistSubmitThread(this).start();
		}

	}
}
