/*
 * Turns each integer status sent through RegisterView.sendStatus into feedback on the handler's
 * thread. Error codes show a toast and dismiss the migration dialog, 15 closes the loading dialog,
 * 0 opens the migration dialog, and 8888 completes registration. Codes without a case are ignored,
 * apart from the 15 that always follows them.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import itop.mobile.xsimplenote.R;

class RegisterHandler extends Handler{
	
	final RegisterView owner;
	
	RegisterHandler(RegisterView ownerView)
	{
		owner=ownerView;
	}
	
	@Override
	public void handleMessage(Message msg) {
		System.out.println("mHanlder = " + msg.what);
		switch (msg.what) {
		// Validation in RegisterView sends only 5, 6, 10, 11, 12 and 17; any other error code here
		// arrives as the server's msgFlag.
		case 2:
			owner.showToast(owner.context.getString(R.string.toast_account_exist_str));
			owner.dismissMigrateDialog();
			break;
		case 3:
			owner.showToast(owner.context.getString(R.string.toast_bindemail_exist_str));
			owner.dismissMigrateDialog();
			break;
		case 4:
			owner.showToast(owner.context.getString(R.string.toast_mobile_exist_str));
			owner.dismissMigrateDialog();
			break;
									
		// Shares its message with case 5.
		case 16:
			owner.showToast(owner.context.getString(R.string.toast_accountname_str2));
			owner.dismissMigrateDialog();
			break;

		case 6:
			owner.showToast(owner.context.getString(R.string.toast_account_invalid_str));
			owner.dismissMigrateDialog();
			break;

		case 7:
			owner.showToast(owner.context.getString(R.string.toast_mobile_empty));
			owner.dismissMigrateDialog();
			break;
		case 8:
			owner.showToast(owner.context.getString(R.string.toast_birthday_empty));
			owner.dismissMigrateDialog();
			break;
		case 9:
			owner.showToast(owner.context.getString(R.string.toast_localtion_empty));
			owner.dismissMigrateDialog();
			break;
		
									
		// Success order: dismiss the migration dialog, toast, return RESULT_OK to the caller,
		// finish the activity, then broadcast the go_to_default_dir action.
		case 8888:
			owner.dismissMigrateDialog();
			owner.showToast(owner.context.getString(R.string.toast_register_success_str));

			((Activity) owner.context).setResult(Activity.RESULT_OK);
			((Activity) owner.context).finish();
			
			
			owner.context.sendBroadcast(new Intent("go_to_default_dir"));
			break;

		case 10:
			owner.showToast(owner.context.getString(R.string.toast_password_str));
			owner.dismissMigrateDialog();
			break;
		case 11:
			owner.showToast(owner.context.getString(R.string.toast_password_length_error));
			owner.dismissMigrateDialog();
			break;
			
		case 12:
			owner.showToast(owner.context.getString(R.string.toast_pwd_not_same_str));
			owner.dismissMigrateDialog();
			break;

		case 13:
			owner.showToast(owner.context.getString(R.string.toast_mail_novalid_str));
			owner.dismissMigrateDialog();
			break;

		case 14:
			owner.showToast(owner.context.getString(R.string.toast_mobile_invalidate));
			owner.dismissMigrateDialog();
			break;

		// Sent after every status by sendStatus, so the registering dialog closes whatever the
		// outcome; the null check covers statuses sent before any dialog exists.
		case 15:
			if (owner.loadingDialog != null) {
				owner.loadingDialog.dismiss();
			}
			break;

		case 17:
			owner.showToast(owner.context.getString(R.string.toast_network_shut_str));
			owner.dismissMigrateDialog();
		
			break;
		case 5:
			owner.showToast(owner.context.getString(R.string.toast_accountname_str2));
			owner.dismissMigrateDialog();
			break;

		// -1 is the status left when the server call returned null.
		case -1:
			owner.dismissMigrateDialog();
			owner.showToast(owner.context.getString(R.string.toast_service_error));
			break;

		// Sent by migrateNotes before copying notes; the dialog stays open until a later status
		// dismisses it.
		case 0:			
			owner.showMigrateDialog();
			break;
		}
	};			
}
