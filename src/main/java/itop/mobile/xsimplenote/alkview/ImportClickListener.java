/*
 * Reads the account and password typed into the import dialog and submits them for import.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.util.StringUtils;

class ImportClickListener implements View.OnClickListener {

	final ImportAccountDialog owner;
	
	ImportClickListener(ImportAccountDialog mImportAccountDialog2) {
		this.owner = mImportAccountDialog2;
	}

	@Override
	public void onClick(View v) {

		String account = owner.accountInput.getText().toString();
		String pwd = owner.passwordInput.getText().toString();
		// Only the MD5 hash of the password reaches submitCredentials; the plain text goes no
		// further.
		String pwdNew = StringUtils.md5(pwd);
		owner.submitCredentials(account, pwdNew);
	}
}
