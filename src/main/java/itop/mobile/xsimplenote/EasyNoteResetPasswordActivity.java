/*
 * Runs password recovery against the server. requestVerifyCode requests a verification code for
 * the account and email, resetPassword submits account, email and code, and login signs in with a
 * name and password, opening EasyNoteAccountEncryptActivity on success. Each server call reads the
 * stored session key. Without one it sends DeviceInfo and saves any session key returned; with one
 * it sends the key, channel code, version and device id instead. Each reply is reduced to success,
 * the server errorCode, or -1 when there is no reply, and that value picks a message. onCreate
 * prefills fields from the intent and from stored AccountInfo, which login and resetPassword also
 * update.
 */
package itop.mobile.xsimplenote;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;

import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.utils.DeviceUtils;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.postserver.ServerApi;
import itop.mobile.xsimplenote.postserver.bean.DeviceInfo;
import itop.mobile.xsimplenote.postserver.bean.LoginRequest;
import itop.mobile.xsimplenote.postserver.bean.ResetPasswordRequest;
import itop.mobile.xsimplenote.postserver.bean.ServerResponse;
import itop.mobile.xsimplenote.postserver.bean.VerifyCodeRequest;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.DateUtils;
import itop.mobile.xsimplenote.utils.EncryptUtils;
import itop.mobile.xsimplenote.utils.SessionUtils;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;
import itop.mobile.xsimplenote.view.EditInfoItemView;
import itop.mobile.xsimplenote.view.LoginDialog;

import java.text.ParseException;
import java.util.Date;

public class EasyNoteResetPasswordActivity extends BasicActivity {
	// 返回
	private EasynoteTitleBtn backButton = null;

	/**
	 * Package-private so the static helpers and the listeners can reach the inputs and the button.
	 */
	EditInfoItemView accountInput = null;
	EditInfoItemView mailInput = null;
	EditInfoItemView verifyCodeInput = null;
	Button verifyCodeButton = null;

	private Button okButton = null;

	/**
	 * Set in onCreate from the optional "accountName" intent extra. hasAccountName records that
	 * the extra was present even when its value is empty.
	 */
	private String accountName = null;
	private boolean hasAccountName = false;

	/**
	 * Message 1 is posted both after the one-minute delay and at once on some failures of
	 * requestVerifyCode.
	 */
	Handler handler = new CountdownHandler(this);

	/**
	 * The server call is made directly on whatever thread calls this. An empty name or password
	 * stops here with a message; a failed encryption or a missing ServerApi stops here silently.
	 */
	static void login(EasyNoteResetPasswordActivity activity, String name, String password) {
		if (TextUtils.isEmpty(name)) {
			activity.showToast(activity.getString(R.string.toast_accountname_str));
		} else if (TextUtils.isEmpty(password)) {
			activity.showToast(activity.getString(R.string.toast_password_str));
		} else {
			String encryptedPwd = EncryptUtils.encrypt(password);
			ServerApi api = NoteApplication.getInstance().getServerApi();
			if (!TextUtils.isEmpty(encryptedPwd) && api != null) {
				AccountInfo ai = new AccountInfo().loadFromPrefs(activity);
				LoginRequest request = new LoginRequest();
				request.userId = ai.userId;
				request.accountName = name;
				request.password = encryptedPwd;
				// Whether a session key is stored decides which of the two request forms below is
				// sent.
				String sessionKey = SessionUtils.getSessionKey(activity);
				int errorCode;
				// without a stored session key the device info is sent along
				if (TextUtils.isEmpty(sessionKey)) {
					DeviceInfo deviceInfo = SessionUtils.getDeviceInfo(activity);
					if (deviceInfo != null) {
						deviceInfo.accountName = name;
					}
					// Only this form can get a session key back, and that key is saved for later
					// calls.
					ServerResponse response = api.login(request, deviceInfo);
					if (response != null) {
						if (response.status == 1) {
							if (!TextUtils.isEmpty(response.sessionKey)) {
								SessionUtils.saveSessionKey(response.sessionKey, activity);
							}
							// On success, string fields overwrite stored values only when
							// non-empty, so a blank email in the reply keeps the old one. Gender
							// is always copied. The profile is saved before moving on to the next
							// screen.
							ai.loggedIn = true;
							ai.account = name;
							ai.password = encryptedPwd;
							if (!TextUtils.isEmpty(response.email)) {
								ai.email = response.email;
							}
							if (!TextUtils.isEmpty(response.birthday)) {
								ai.birthday = parseDateToMillis(response.birthday);
							}
							ai.gender = response.gender;
							if (!TextUtils.isEmpty(response.location)) {
								ai.location = response.location;
							}
							if (!TextUtils.isEmpty(response.realName)) {
								ai.realName = response.realName;
							}
							if (!TextUtils.isEmpty(response.nickName)) {
								ai.nickName = response.nickName;
							}
							if (!TextUtils.isEmpty(response.userId)) {
								ai.userId = response.userId;
							}
							ai.saveToPrefs(activity);
							activity.showToast(activity.getString(R.string.toast_login_success_str));
							CommonUtils.processResponse(response, activity.getApplicationContext());
							activity.startActivity(new Intent(activity, EasyNoteAccountEncryptActivity.class));
							activity.finish();
							// Returning here skips the error mapping below.
							return;
						}
						errorCode = response.errorCode;
					} else {
						// -1 marks a null response.
						errorCode = -1;
					}
				} else {
					// With a stored session key the request carries it plus channel code, app
					// version and device id, and no DeviceInfo is passed.
					request.sessionKey = sessionKey;
					request.channelCode = activity.getString(R.string.soft_channelcode);
					PackageInfo info = DeviceUtils.getPackageInfo(activity);
					if (info != null) {
						request.versionName = info.versionName;
					}
					request.deviceId = DeviceUtils.getDeviceId(activity);
					ServerResponse response = api.login(request, null);
					if (response != null) {
						if (response.status == 1) {
							ai.loggedIn = true;
							ai.account = name;
							ai.password = encryptedPwd;
							if (!TextUtils.isEmpty(response.email)) {
								ai.email = response.email;
							}
							if (!TextUtils.isEmpty(response.birthday)) {
								ai.birthday = parseDateToMillis(response.birthday);
							}
							ai.gender = response.gender;
							if (!TextUtils.isEmpty(response.location)) {
								ai.location = response.location;
							}
							if (!TextUtils.isEmpty(response.realName)) {
								ai.realName = response.realName;
							}
							if (!TextUtils.isEmpty(response.nickName)) {
								ai.nickName = response.nickName;
							}
							if (!TextUtils.isEmpty(response.userId)) {
								ai.userId = response.userId;
							}
							ai.saveToPrefs(activity);
							activity.showToast(activity.getString(R.string.toast_login_success_str));
							CommonUtils.processResponse(response, activity.getApplicationContext());
							activity.startActivity(new Intent(activity, EasyNoteAccountEncryptActivity.class));
							activity.finish();
							return;
						}
						errorCode = response.errorCode;
					} else {
						errorCode = -1;
					}
				}
				// Any code other than 2, 3 and -1 produces no message.
				if (errorCode == 2) {
					activity.showToast(activity.getString(R.string.toast_account_no_exist_str));
				} else if (errorCode == 3) {
					activity.showToast(activity.getString(R.string.toast_password_error_str));
				} else if (errorCode == -1) {
					activity.showToast(activity.getString(R.string.toast_login_fail_str));
				}
			}
		}
	}

	/**
	 * Returns 0 for empty input, a null parse result or a ParseException, so a bad birthday is
	 * stored as 0 rather than failing the login. For example, "1990-05-01" yields that Date's
	 * getTime().
	 */
	static long parseDateToMillis(String date) {
		long l = 0;
		if (!TextUtils.isEmpty(date)) {
			try {
				Date d = DateUtils.parse(date, "yyyy-MM-dd");
				if (d != null) {
					l = d.getTime();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return l;
	}

	/**
	 * The checks run in order and stop at the first failure, each with its own message.
	 */
	static void requestVerifyCode(EasyNoteResetPasswordActivity activity) {
		if (!NetWorkMonitor.isNetworkAvailable(activity)) {
			activity.showToast(activity.getString(R.string.toast_network_shut_str));
		} else if (TextUtils.isEmpty(activity.accountInput.getInputText())) {
			activity.showToast(activity.getString(R.string.toast_accountname_str));
		} else if (TextUtils.isEmpty(activity.mailInput.getInputText())) {
			activity.showToast(activity.getString(R.string.toast_mail_str));
		} else if (!CommonUtils.isEmail(activity.mailInput.getInputText().toString())) {
			activity.showToast(activity.getString(R.string.toast_mail_novalid_str));
		} else {
			AccountInfo ai = new AccountInfo().loadFromPrefs(activity);
			ServerApi api = NoteApplication.getInstance().getServerApi();
			if (api != null) {
				// the button is re-enabled by the handler after a minute or on failure
				activity.verifyCodeButton.setEnabled(false);
				activity.handler.sendEmptyMessageDelayed(1, 60000L);
				String sessionKey = SessionUtils.getSessionKey(activity);
				VerifyCodeRequest request = new VerifyCodeRequest();
				request.accountName = activity.accountInput.getInputText();
				request.email = activity.mailInput.getInputText().toString();
				request.userId = ai.userId;
				// 8888 is a local marker for status 1. Otherwise this holds the server errorCode,
				// or -1 for a null response.
				int result;
				if (TextUtils.isEmpty(sessionKey)) {
					DeviceInfo deviceInfo = SessionUtils.getDeviceInfo(activity);
					if (deviceInfo != null) {
						deviceInfo.accountName = activity.accountInput.getInputText();
					}
					ServerResponse response = api.requestVerifyCode(request, deviceInfo);
					if (response != null) {
						if (response.status == 1) {
							if (!TextUtils.isEmpty(response.sessionKey)) {
								SessionUtils.saveSessionKey(response.sessionKey, activity);
							}
							CommonUtils.processResponse(response, activity.getApplicationContext());
							result = 8888;
						} else {
							result = response.errorCode;
						}
					} else {
						result = -1;
					}
				} else {
					request.sessionKey = sessionKey;
					request.channelCode = activity.getString(R.string.soft_channelcode);
					PackageInfo info = DeviceUtils.getPackageInfo(activity);
					if (info != null) {
						request.versionName = info.versionName;
					}
					request.deviceId = DeviceUtils.getDeviceId(activity);
					ServerResponse response = api.requestVerifyCode(request, null);
					if (response != null) {
						if (response.status == 1) {
							CommonUtils.processResponse(response, activity.getApplicationContext());
							result = 8888;
						} else {
							result = response.errorCode;
						}
					} else {
						result = -1;
					}
				}
				// For -1, 2 and 3, message 1 is sent at once instead of waiting, while the delayed
				// message stays queued. Any other failure code shows nothing and leaves the button
				// disabled until the delayed message arrives.
				if (result == 8888) {
					activity.showToast(activity.getString(R.string.toast_verifycode_success_str));
				} else if (result == -1) {
					activity.showToast(activity.getString(R.string.toast_verifycode_fail_str));
					activity.handler.sendEmptyMessage(1);
				} else if (result == 2) {
					activity.handler.sendEmptyMessage(1);
					activity.showToast(activity.getString(R.string.toast_account_no_exist_str));
				} else if (result == 3) {
					activity.handler.sendEmptyMessage(1);
					activity.showToast(activity.getString(R.string.toast_bindEmail_error_str));
				}
			}
		}
	}

	/**
	 * Empty messages are dropped.
	 */
	final void showToast(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			CommonUtils.showToast(msg, this);
		}
	}

	/**
	 * Runs the same field checks as requestVerifyCode plus a non-empty verification code. Nothing
	 * is sent when no ServerApi is available.
	 */
	static void resetPassword(EasyNoteResetPasswordActivity activity) {
		if (!NetWorkMonitor.isNetworkAvailable(activity)) {
			activity.showToast(activity.getString(R.string.toast_network_shut_str));
		} else if (TextUtils.isEmpty(activity.accountInput.getInputText())) {
			activity.showToast(activity.getString(R.string.toast_accountname_str));
		} else if (TextUtils.isEmpty(activity.mailInput.getInputText())) {
			activity.showToast(activity.getString(R.string.toast_mail_str));
		} else if (!CommonUtils.isEmail(activity.mailInput.getInputText().toString())) {
			activity.showToast(activity.getString(R.string.toast_mail_novalid_str));
		} else if (TextUtils.isEmpty(activity.verifyCodeInput.getInputText())) {
			activity.showToast(activity.getString(R.string.toast_verifycode_str));
		} else {
			AccountInfo ai = new AccountInfo().loadFromPrefs(activity);
			ServerApi api = NoteApplication.getInstance().getServerApi();
			if (api != null) {
				String sessionKey = SessionUtils.getSessionKey(activity);
				ResetPasswordRequest request = new ResetPasswordRequest();
				request.accountName = activity.accountInput.getInputText();
				request.email = activity.mailInput.getInputText();
				request.verifyCode = activity.verifyCodeInput.getInputText();
				request.userId = ai.userId;
				int result;
				if (TextUtils.isEmpty(sessionKey)) {
					// DeviceInfo goes along only when no session key is stored, and a returned
					// session key is saved.
					ServerResponse response = api.resetPassword(request, SessionUtils.getDeviceInfo(activity));
					if (response != null) {
						if (response.status == 1) {
							if (!TextUtils.isEmpty(response.sessionKey)) {
								SessionUtils.saveSessionKey(response.sessionKey, activity);
							}
							CommonUtils.processResponse(response, activity.getApplicationContext());
							result = 8888;
						} else {
							result = response.errorCode;
						}
					} else {
						result = -1;
					}
				} else {
					request.sessionKey = sessionKey;
					request.channelCode = activity.getString(R.string.soft_channelcode);
					PackageInfo info = DeviceUtils.getPackageInfo(activity);
					if (info != null) {
						request.versionName = info.versionName;
					}
					request.deviceId = DeviceUtils.getDeviceId(activity);
					ServerResponse response = api.resetPassword(request, null);
					if (response != null) {
						if (response.status == 1) {
							CommonUtils.processResponse(response, activity.getApplicationContext());
							result = 8888;
						} else {
							result = response.errorCode;
						}
					} else {
						result = -1;
					}
				}
				// Codes 3 and 4 both concern the verification code but map to different messages.
				// Codes not listed here show nothing.
				if (result == 3) {
					activity.showToast(activity.getString(R.string.toast_verifycode_novaild_str));
				} else if (result == -1) {
					activity.showToast(activity.getString(R.string.toast_reset_pwd_fail_str));
				} else if (result == 2) {
					activity.showToast(activity.getString(R.string.toast_account_no_exist_str));
				} else if (result == 4) {
					activity.showToast(activity.getString(R.string.toast_verifycode_error_str));
				} else if (result == 8888) {
					// the password is reset to a default value
					ai.password = EncryptUtils.encrypt("000000");
					// The stored password changes locally before the dialog appears, so it stays
					// changed whichever way the dialog is closed.
					ai.saveToPrefs(activity);
					// The account given to the dialog comes from stored prefs, not from the
					// account field.
					String account = ai.account;
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setIcon(R.drawable.dlg_icon);
					builder.setTitle(R.string.dlg_common_title);
					builder.setMessage(R.string.reset_password_dlg_message);
					// The cancel-labelled listener sits in the positive slot and the ok-labelled
					// one in the negative slot.
					builder.setPositiveButton(R.string.reset_pwd_dlg_cancel_str, new ResetDialogCancelListener(activity));
					builder.setNegativeButton(R.string.reset_pwd_dlg_ok_str, new ResetDialogOkListener(activity, account));
					builder.create().show();
				}
			}
		}
	}

	/**
	 * Opens the dialog only when the network is available; its listener receives this activity.
	 */
	static void showLoginDialog(EasyNoteResetPasswordActivity activity) {
		if (!NetWorkMonitor.isNetworkAvailable(activity)) {
			activity.showToast(activity.getString(R.string.toast_network_shut_str));
		} else {
			LoginDialog dialog = new LoginDialog(activity);
			dialog.setOnLoginListener(new LoginDialogListener(activity));
			dialog.show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_easynote_encrypt_reset_password);

		// hasAccountName records whether the extra is present, not whether it holds a value.
		if (getIntent().hasExtra("accountName")) {
			hasAccountName = true;
			accountName = getIntent().getStringExtra("accountName");
		} else {
			hasAccountName = false;
		}

		backButton = (EasynoteTitleBtn) findViewById(R.id.left_back_btn_id);
		backButton.setIcon(R.drawable.easynote_back_icon);

		accountInput = (EditInfoItemView) findViewById(R.id.account_text_id);
		accountInput.setLabel(getString(R.string.register_account_lable_str));

		mailInput = (EditInfoItemView) findViewById(R.id.reset_mail_id);
		verifyCodeInput = (EditInfoItemView) findViewById(R.id.reset_verifycode_id);
		verifyCodeButton = (Button) findViewById(R.id.verificate_code_btn_id);
		okButton = (Button) findViewById(R.id.ok_btn_id);

		mailInput.setLabel(getString(R.string.register_mail_lable_str));
		EditText emailEdit = (EditText) mailInput
				.findViewById(R.id.edit_info_edit_text_id);
		// The watcher is attached to the EditText inside the mail item, found by its id.
		emailEdit.addTextChangedListener(new EmailTextWatcher(this, emailEdit));
		verifyCodeInput
				.setLabel(getString(R.string.reset_verfication_code_label));

		// With the extra, the stored email is prefilled and locked only when the extra matches the
		// stored account. If that account has no email, the code input is disabled and locked
		// instead. A different account name leaves both fields editable.
		if (hasAccountName) {
			accountInput.setInputText(accountName);
			if (!TextUtils.isEmpty(accountName)) {
				AccountInfo ai = new AccountInfo().loadFromPrefs(this);
				if (ai != null) {
					if (TextUtils.equals(accountName, ai.account)) {
						if (!TextUtils.isEmpty(ai.email)) {
							mailInput.setInputText(ai.email);
							mailInput.lockInput();
						} else {
							verifyCodeInput.setEnabled(false);
							verifyCodeInput.lockInput();
						}
					}
				}
			}

		} else {
			// Without the extra, the stored account fills the field. The same email-or-code
			// locking rule then applies whatever account is stored.
			AccountInfo ai = new AccountInfo().loadFromPrefs(this);
			if (ai != null) {
				if (!TextUtils.isEmpty(ai.account)) {// 设置帐户名称
					accountInput.setInputText(ai.account);
				}

				if (!TextUtils.isEmpty(ai.email)) {
					mailInput.setInputText(ai.email);
					mailInput.lockInput();
				} else {
					verifyCodeInput.setEnabled(false);
					verifyCodeInput.lockInput();
				}
			}
		}

		// 设置button 监听
		backButton.setOnClickListener(new ResetBackListener(this));

		verifyCodeButton.setOnClickListener(new VerifyCodeClickListener(this));

		okButton.setOnClickListener(new ResetOkListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
}
