/*
 * Lets a signed-in user change the account password and keeps the stored account in step with the
 * server's answer. onCreate loads the saved account from preferences, finds the three password
 * fields and hands this activity to separate listener objects for the back and finish buttons.
 * modifyPassword validates the fields, then sends MD5 digests of the old and new password in a
 * change request, filled one of two ways depending on whether the device already has a stored
 * registration id. A success code stores the new digest in the application's settings holder and
 * preferences before the screen closes, while other codes pick a toast. submitNewPassword follows
 * the same two-way pattern with an update-registration request.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkview.RegisterView2;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.postserver.ApiClient;
import itop.mobile.xsimplenote.postserver.request.ChangePwdRequest;
import itop.mobile.xsimplenote.postserver.request.RegisterRequest;
import itop.mobile.xsimplenote.postserver.request.UpdateRegistRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;
import itop.mobile.xsimplenote.util.StringUtils;

import java.text.SimpleDateFormat;

public class AlkModifyPasswordActivity extends Activity {
	/**
	 * Loaded from preferences in onCreate; checkOldPassword compares its password with an MD5
	 * digest, so a match needs the stored value to be a digest, as modifyPassword saves it.
	 */
	AccountInfo account;
	RegisterView2 alkView;
	EditText oldPasswordEdit;
	EditText newPasswordEdit;
	EditText repeatPasswordEdit;
	ImageView backButton;
	TextView finishButton;
	/**
	 * Containers of the old, new and repeated password fields, in that order.
	 */
	LinearLayout[] passwordLayouts = new LinearLayout[3];
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alk_modify_password);
		backButton = (ImageView) findViewById(R.id.title_back);
		finishButton = (TextView) findViewById(R.id.finish);
		passwordLayouts[0] = (LinearLayout) findViewById(R.id.password_layout);
		passwordLayouts[1] = (LinearLayout) findViewById(R.id.checkpassword_layout);
		passwordLayouts[2] = (LinearLayout) findViewById(R.id.checkpassword_repeat_layout);
		oldPasswordEdit = (EditText) findViewById(R.id.oldpassword);
		newPasswordEdit = (EditText) findViewById(R.id.passwordII);
		repeatPasswordEdit = (EditText) findViewById(R.id.repeat_passwordII);
		account = new AccountInfo();
		// The result of loadFromPrefs is the account used from here on, replacing the freshly
		// constructed object.
		account = account.loadFromPrefs(this);
		bindListeners();
	}
	private void bindListeners() {
		// Each listener receives this activity, so the click handling lives in those classes.
		backButton.setOnClickListener(new FinishPasswordActivityListener(this));
		finishButton.setOnClickListener(new SavePasswordListener(this));
	}
	/**
	 * Hashes the typed old password and returns true only when the digest equals the stored
	 * password exactly.
	 */
	private boolean checkOldPassword() {
		String opw = StringUtils.md5(oldPasswordEdit.getText().toString());
		return opw.equals(account.password);
	}
	/**
	 * Checks run in a fixed order and stop at the first failure, each with its own toast: network,
	 * empty repeat field, empty new field, then a mismatch, which also clears the repeat field so
	 * it must be retyped.
	 */
	final void modifyPassword() {
		if (!NetWorkMonitor.isNetworkAvailable(this)) {
			showToast(getString(R.string.toast_network_shut_str));
		} else if (TextUtils.isEmpty(repeatPasswordEdit.getText().toString())) {
			showToast(getString(R.string.toast_confirm_pwd_str));
		} else if (TextUtils.isEmpty(newPasswordEdit.getText().toString())) {
			showToast(getString(R.string.toast_password_str));
		} else if (!TextUtils.equals(newPasswordEdit.getText().toString(), repeatPasswordEdit.getText().toString())) {
			repeatPasswordEdit.setText("");
			showToast(getString(R.string.toast_pwd_not_same_str));
		} else {
			// The device's stored registration id; when it is empty, the branch below registers
			// the device along with the change.
			String userId = DeviceUtils.getRegistId(this);
			AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
			ApiClient apiClient = ValritorApplication.getInstance().getPostServer();
			if (apiClient != null) {
				// Both passwords travel as MD5 digests, and the new digest is the value stored
				// locally on success.
				String md5OldPwd = StringUtils.md5(oldPasswordEdit.getText().toString());
				String md5NewPwd = StringUtils.md5(newPasswordEdit.getText().toString());
				// An empty digest skips the request entirely, with no toast.
				if (!TextUtils.isEmpty(md5OldPwd) && !TextUtils.isEmpty(md5NewPwd)) {
					ChangePwdRequest changePwdRequest = new ChangePwdRequest();
					changePwdRequest.userCode = accountInfo.accountName;
					changePwdRequest.userPwd = md5OldPwd;
					changePwdRequest.newPwd = md5NewPwd;
					// Taken from the settings holder; replaced below by the device's own id when
					// one is stored.
					changePwdRequest.registId = accountInfo.registId;
					// 8888 marks a successful change, -1 a missing response
					int result;
					// No stored id: a register request built from device data goes along with the
					// change, tagged with this account name; it may be null.
					if (TextUtils.isEmpty(userId)) {
						RegisterRequest registerRequest = DeviceUtils.buildRegisterRequest(this);
						if (registerRequest != null) {
							registerRequest.userCode = accountInfo.accountName;
						}
						UserInfoResponse response = apiClient.changePassword(changePwdRequest, registerRequest);
						if (response != null) {
							if (response.successCode == 1) {
								// A registration id returned by the server is saved, so later
								// calls take the other branch.
								if (!TextUtils.isEmpty(response.registId)) {
									DeviceUtils.saveRegistId(response.registId, this);
								}
								AppUtils.saveUserInfo(response, getApplicationContext());
								result = 8888;
							} else {
								result = response.msgFlag;
							}
						} else {
							result = -1;
						}
					} else {
						// With a stored id the change request itself carries the device details:
						// registration id, OS version, app version name when package info is
						// available, and device id; no register request is sent.
						changePwdRequest.registId = userId;
						changePwdRequest.osVersion = AppUtils.getOsVersion();
						PackageInfo packageInfo = DeviceInfoUtil.getPackageInfo(this);
						if (packageInfo != null) {
							changePwdRequest.curVersion = packageInfo.versionName;
						}
						changePwdRequest.userId = DeviceInfoUtil.getDeviceId(this);
						UserInfoResponse response = apiClient.changePassword(changePwdRequest, null);
						if (response != null) {
							if (response.successCode == 1) {
								AppUtils.saveUserInfo(response, getApplicationContext());
								result = 8888;
							} else {
								result = response.msgFlag;
							}
						} else {
							result = -1;
						}
					}
					// Example: successCode 1 gives 8888 and the success path; successCode 0 with
					// msgFlag 3 gives 3 and the wrong-old-password toast; a msgFlag other than 2
					// or 3 shows nothing and the screen stays open.
					if (result == 8888) {
						if (accountInfo != null) {
							// The digest, not the typed text, is stored and the temporary-password
							// mark is cleared; the holder is updated in memory before it is
							// written to preferences.
							accountInfo.password = md5NewPwd;
							accountInfo.tempPassword = false;
							ValritorApplication.getInstance().setSettingsHolder(accountInfo);
							accountInfo.saveToPrefs(this);
						}
						showToast(getString(R.string.toast_modify_success_str));
						finish();
					} else {
						if (result == -1) {
							showToast(getString(R.string.toast_modify_fail_str));
						} else if (result == 2) {
							showToast(getString(R.string.toast_account_no_exist_str));
						} else if (result == 3) {
							showToast(getString(R.string.toast_old_pwd_error_str));
						}
					}
				}
			}
		}
	}
	/**
	 * Sends newPassword unchanged in an update-registration request, with the registration id from
	 * preferences or, when the device has a stored id, that id plus device details, as
	 * modifyPassword does. On success the account takes the new password and, if the response
	 * names a userCode2, that as its account name; it is saved and the screen closes. Otherwise
	 * the failure code picks a toast.
	 */
	private void submitNewPassword(String newPassword) {
		if (TextUtils.isEmpty(newPassword)) {
			showToast(getString(R.string.toast_password_str));
		} else {
			ApiClient apiClient = ValritorApplication.getInstance().getPostServer();
			if (!TextUtils.isEmpty(newPassword) && apiClient != null) {
				System.out.println("modifyCommint1");
				AccountInfo accountInfo = new AccountInfo().loadFromPrefs(this);
				UpdateRegistRequest updateRegistRequest = new UpdateRegistRequest();
				updateRegistRequest.userPwd = newPassword;
				updateRegistRequest.registId = accountInfo.registId;
				System.out.println("modifyCommint2");
				String userId = DeviceUtils.getRegistId(this);
				int result;
				// No stored id: a freshly built register request goes along, and a registration id
				// returned on success is saved.
				if (TextUtils.isEmpty(userId)) {
					System.out.println("modifyCommint3");
					UserInfoResponse response = apiClient.updateRegist(updateRegistRequest, DeviceUtils.buildRegisterRequest(this));
					if (response != null) {
						if (response.successCode == 1) {
							if (!TextUtils.isEmpty(response.registId)) {
								DeviceUtils.saveRegistId(response.registId, this);
							}
							accountInfo.password = newPassword;
							// userCode2 replaces the account name only when the response carries
							// one.
							if (!TextUtils.isEmpty(response.userCode2)) {
								accountInfo.accountName = response.userCode2;
							}
							accountInfo.saveToPrefs(this);
							showToast(getString(R.string.toast_register_modify_success));
							AppUtils.saveUserInfo(response, getApplicationContext());
							finish();
							// Returning here skips the failure toasts below.
							return;
						} else {
							result = response.msgFlag;
						}
					} else {
						result = -1;
					}
				} else {
					System.out.println("modifyCommint4");
					updateRegistRequest.registId = userId;
					updateRegistRequest.osVersion = AppUtils.getOsVersion();
					PackageInfo packageInfo = DeviceInfoUtil.getPackageInfo(this);
					if (packageInfo != null) {
						updateRegistRequest.curVersion = packageInfo.versionName;
					}
					updateRegistRequest.userId = DeviceInfoUtil.getDeviceId(this);
					UserInfoResponse response = apiClient.updateRegist(updateRegistRequest, null);
					System.out.println("modifyCommint head nSuccessFlag = " + response.successCode);
					if (response != null) {
						if (response.successCode == 1) {
							accountInfo.password = newPassword;
							if (!TextUtils.isEmpty(response.userCode2)) {
								accountInfo.accountName = response.userCode2;
							}
							accountInfo.password = newPassword;
							accountInfo.saveToPrefs(this);
							showToast(getString(R.string.toast_register_modify_success));
							AppUtils.saveUserInfo(response, getApplicationContext());
							finish();
							return;
						} else {
							result = response.msgFlag;
						}
					} else {
						result = -1;
					}
				}
				System.out.println("modifyCommint nRet = " + result);
				// Codes 2, 3, 4 and -1 each have a toast; any other code shows nothing and leaves
				// the screen open.
				if (result == 2) {
					showToast(getString(R.string.toast_account_no_exist_str));
				} else {
					if (result == 3) {
						showToast(getString(R.string.toast_password_error_str));
					} else if (result == 4) {
						showToast(getString(R.string.toast_bindemail_exist_str));
					} else if (result == -1) {
						showToast(getString(R.string.toast_register_modify_fail));
					}
				}
			}
		}
	}
	/**
	 * Null or empty text shows no toast.
	 */
	private void showToast(String message) {
		if (!TextUtils.isEmpty(message)) {
			AppUtils.showToast(message, this);
		}
	}
}
