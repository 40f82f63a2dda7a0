/*
 * When the form passes validation on the UI thread, shows a blocking progress dialog and starts a
 * worker thread that submits the registration.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.ProgressDialog;
import android.view.View;

class RegisterClickListener implements View.OnClickListener {

	final RegisterView owner;
	

	RegisterClickListener(RegisterView ownerView)
	{
		owner=ownerView;
	}

	@Override
	public void onClick(View v) {
		if (owner.validateInput()) {
			owner.loadingDialog = new ProgressDialog(owner.context);
			owner.loadingDialog = ProgressDialog.show(owner.context, "", "正在注册中");			
			owner.loadingDialog.setIcon(0);
			new RegisterThread(this).start();
		}
	}

}
