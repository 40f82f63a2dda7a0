/*
 * Turns the integer codes posted through RegisterView2.postResult into UI on the handler's looper:
 * toasts for validation and server errors, showing and dismissing the migrate dialog, and
 * navigation to AlkRegistIIActivity. Codes 2 and 8888 both mark the activity RESULT_OK and pass
 * the view's userInfo under the "account" extra; any code not listed is ignored.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AlkRegistIIActivity;
import itop.mobile.xsimplenote.alkactivity.AppState;

class RegisterHandler2 extends Handler {

	final RegisterView2 owner;

	RegisterHandler2(RegisterView2 owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		
		System.out.println("mHanlder = " + msg.what);
		switch (msg.what) {
		// Shows two toasts in a row, then navigates as 8888 does and closes the migrate dialog
		// last.
		case 2:
			owner.showToast(owner.context.getString(R.string.toast_account_exist_str));
			owner.showToast(owner.context.getString(R.string.toast_register_success_str));
			((Activity)owner.context).setResult(Activity.RESULT_OK);
			Intent intent = new Intent(owner.context, AlkRegistIIActivity.class);
			intent.putExtra("account", owner.userInfo);
			AppState.currentActivity = (Activity) owner.context;
			((Activity)owner.context).startActivity(intent);
			owner.dismissMigrateDialog();
			break;
		case 3:
			owner.showToast(owner.context.getString(R.string.toast_bindemail_exist_str));
			break;
		case 4:
			owner.showToast(owner.context.getString(R.string.toast_mobile_exist_str));
			break;
		case 5:
			owner.showToast(owner.context.getString(R.string.toast_accountname_str2));
			break;
		case 6:
			owner.showToast(owner.context.getString(R.string.toast_account_invalid_str));
			break;
		case 7:
			owner.showToast(owner.context.getString(R.string.toast_mobile_empty));
			break;
		case 8:
			owner.showToast(owner.context.getString(R.string.toast_birthday_empty));
			break;
		case 9:
			owner.showToast(owner.context.getString(R.string.toast_localtion_empty));
			break;
		case 10:
			owner.showToast(owner.context.getString(R.string.toast_password_str));
			break;
		case 11:
			owner.showToast(owner.context.getString(R.string.toast_password_length_error));
			break;
		case 12:
			owner.showToast(owner.context.getString(R.string.toast_pwd_not_same_str));
			break;
		// 15 only closes waitDialog; the null check covers the case where none was ever created.
		case 15:
			if (owner.waitDialog != null)
				owner.waitDialog.dismiss();
			break;
		// -1 is also submitRegister's starting resultCode, so it appears when the server returns
		// no response.
		case -1:
			owner.dismissMigrateDialog();
			owner.showToast(owner.context.getString(R.string.toast_service_error));
			break;
		// 8888 is submitRegister's success code; the migrate dialog is closed before navigating.
		case 8888:
			owner.dismissMigrateDialog();
			owner.showToast(owner.context.getString(R.string.toast_register_success_str));
			((Activity)owner.context).setResult(Activity.RESULT_OK);
			intent = new Intent(owner.context, AlkRegistIIActivity.class);
			intent.putExtra("account", owner.userInfo);
			AppState.currentActivity = (Activity) owner.context;
			((Activity)owner.context).startActivity(intent);
			break;
		case 13:
			owner.showToast(owner.context.getString(R.string.toast_mail_novalid_str));
			break;
		case 14:
			owner.showToast(owner.context.getString(R.string.toast_mobile_invalidate));
			break;
		// 16 and 17 also close the migrate dialog; 17 is what checkData posts when no network is
		// available.
		case 16:
			owner.showToast(owner.context.getString(R.string.toast_accountname_str2));
			owner.dismissMigrateDialog();
			break;
		case 17:
			owner.showToast(owner.context.getString(R.string.toast_network_shut_str));
			owner.dismissMigrateDialog();
			break;
		// 0 is posted by migrateNotes just before notes are copied, so the dialog is up during
		// migration.
		case 0:
			owner.showMigrateDialog();
			break;
		default:
			break;
		}
	}
}
