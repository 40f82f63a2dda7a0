/*
 * Finish-button handler for RegisterView2: once checkData passes, it builds an AccountInfo from
 * the form and opens AlkRegistIIActivity with it under the "account" extra. When a check fails,
 * checkData itself reports why through a posted message code.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import itop.mobile.xsimplenote.alkactivity.AlkRegistIIActivity;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.StringUtils;

class FinishClickListener2 implements View.OnClickListener{

	final RegisterView2 owner;
	
	FinishClickListener2(RegisterView2 owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		// On false checkData has already posted its own code (for example 5 or 17), so nothing
		// more is shown here.
		if(owner.checkData()) {
			AccountInfo info = new AccountInfo();
			if(!TextUtils.isEmpty(owner.phoneInput.getText().toString()))
			{
				info.mobile = owner.phoneInput.getText().toString();
				info.accountName = info.mobile;
			}
			// Checked after the phone, so when both fields are filled the mail wins as
			// accountName.
			if(!TextUtils.isEmpty(owner.accountInput.getText().toString()))
			{
				info.mail = owner.accountInput.getText().toString();
				info.accountName = info.mail;
			}
				
			info.qqNumber = owner.presetAccount;
			info.password = StringUtils.md5(owner.passwordInput.getText().toString());
			System.out.println("info mAccount = " + info.mail);
			System.out.println("info mAccount1 = " + info.mobile);
			AppState.currentActivity = (Activity) owner.context;
			Intent intent = new Intent(owner.context, AlkRegistIIActivity.class);
			intent.putExtra("account", info);
			owner.context.startActivity(intent);
		}
	}
}
