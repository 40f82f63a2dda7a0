/*
 * Second registration step: collects a nickname, sex and birthday for the AccountInfo passed in by
 * the previous screen. It then either registers a new account (registerAccount) or updates an
 * existing one (submitPassword) through the application's ApiClient. Both paths pick one of two
 * request shapes depending on whether DeviceUtils already holds a stored regist id. Without one,
 * device details go as a separate RegisterRequest and the returned registId is saved; with one,
 * the id, OS version, app version and IMSI are put on the main request. Outcomes are shown as
 * toasts or posted to RegistMessageHandler through sendResult.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.EJ_NoteDBUtils;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkview.RegisterView2;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.postserver.ApiClient;
import itop.mobile.xsimplenote.postserver.request.RegisterRequest;
import itop.mobile.xsimplenote.postserver.request.UpdateRegistRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DateUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlkRegistIIActivity extends Activity {

	/**
	 * Account data from the "account" intent extra; initComponent, the sex dialog, the date picker
	 * and the registration success path all write into this same object.
	 */
	AccountInfo account;
	TextView birthdayView;
	EditText nameInput;
	TextView sexView;

	private TextView finishView;
	private ImageView backView;

	Calendar calendar;
	Date birthDate;
	private String token;

	DatePickerDialog.OnDateSetListener dateSetListener = new RegistDateSetListener(
			this);

	/**
	 * Parses the birthday label text back into a Date in submitPassword, so the pattern must match
	 * what the label shows, e.g. "1990-05-17".
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	ProgressDialog loadingDialog = null;

	RegisterView2 areaPicker;
	/**
	 * Read as sex 1 when true and 0 when false when the stored account is built after a successful
	 * update.
	 */
	boolean sexSelected;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The launching intent must carry an AccountInfo under "account"; the next line and
		// initComponent dereference it.
		account = (AccountInfo) getIntent().getSerializableExtra("account");
		System.out.println("head mAccount0 = " + account.mobile);

		setContentView(R.layout.alk_register2_view);

		initComponent();
		setClickListeners();
	}

	private final void initComponent() {
		backView = (ImageView) findViewById(R.id.title_back);
		birthdayView = (TextView) findViewById(R.id.birthday);
		nameInput = (EditText) findViewById(R.id.name);
		sexView = (TextView) findViewById(R.id.sex);
		finishView = (TextView) findViewById(R.id.finish);

		// Defaults shown before any user choice: sex 1 and today's date as the birthday; the sex
		// dialog and the date picker overwrite account.sex and account.birthday.
		account.sex = 1;
		account.birthday = new Date().getTime();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		birthdayView.setText(sdf.format(new Date()));
	}

	/**
	 * Flips the soft keyboard between shown and hidden; HIDE_IMPLICIT_ONLY keeps a keyboard the
	 * user opened explicitly from being closed by this call.
	 */
	final void toggleInput() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	private void setClickListeners() {
		findViewById(R.id.phonenumber_layout).setOnClickListener(
				new RegistFocusListener(this));

		backView.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});

		findViewById(R.id.sex_layout).setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// Id 0 is the only dialog onCreateDialog builds; the managed-dialog API creates it
				// once and reuses it on later showDialog(0) calls.
				showDialog(0);
			}
		});

		findViewById(R.id.birthday_layout).setOnClickListener(
				new OnClickListener() {

					public void onClick(View arg0) {
						openDateTimePicker();
					}
				});

		finishView.setOnClickListener(new RegistSubmitClickListener(this));
	}

	@Override
	@Deprecated
	protected Dialog onCreateDialog(int id) {
		// The single-choice list always opens with item 0 checked, whatever was picked before.
		// Item 0 (male) sets sexSelected and account.sex to 1, any other item to 0.
		return new AlertDialog.Builder(AlkRegistIIActivity.this)
				.setIcon(R.drawable.dlg_icon)
				.setTitle(R.string.setting_choose_sex)
				.setSingleChoiceItems(R.array.array_sex, 0,
						new SexChoiceDialogListener(this))
				.setPositiveButton(R.string.cancel_string,
						new DialogInterface.OnClickListener() {
							// The button labelled cancel only closes the dialog; the choice was
							// already applied by the single-choice listener.
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
	}

	/**
	 * Opens the date picker screen preset to today. The listener is handed over through the static
	 * setListeners call rather than the Intent, so that call must come before startActivity.
	 */
	final void openDateTimePicker() {
		Intent intent = new Intent(this,EasyNotePromptDateTimeActivity.class);
		Calendar calendar = Calendar.getInstance();
		intent.putExtra("showMode", "date_only");
		intent.putExtra("isShowLunar", false);
		intent.putExtra("year", calendar.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, so May is sent as 4 and the picker must read it the same
		// way.
		intent.putExtra("month", calendar.get(Calendar.MONTH));
		intent.putExtra("day", calendar.get(Calendar.DAY_OF_MONTH));
		// Hour and minute go as the String "0" while year, month and day are ints, so the picker
		// must read each with the matching getter type.
		intent.putExtra("hour", "0");
		intent.putExtra("minute", "0");
		EasyNotePromptDateTimeActivity.setListeners(new RegistDateSetListener(this), null);
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request 2222 with RESULT_OK, data and a non-empty "area" extra reaches the area
		// picker; cancelled or empty results are ignored.
		if (requestCode == 2222 && resultCode == RESULT_OK && null != data) {
			String areaString = data.getStringExtra("area");
			if (!TextUtils.isEmpty(areaString)) {
				areaPicker.onInputChanged(areaString);
			}
		}
	}

	/**
	 * Updates an existing account with this screen's name, sex and birthday. An empty password
	 * shows a toast, and a missing ApiClient returns silently. On success it saves the merged
	 * account, stores the server's user info, broadcasts "go_to_default_dir" and finishes;
	 * otherwise it maps msgFlag to a toast.
	 */
	private void submitPassword(String password) {

		if (TextUtils.isEmpty(password)) {
			showToast(getString(R.string.toast_password_str));
			return;
		}

		final ApiClient postServer = ValritorApplication.getInstance()
				.getPostServer();

		final String passwordStr = password;
		if (TextUtils.isEmpty(passwordStr)) {
			return;
		} else if (postServer == null) {
			return;
		}

		// The account saved in preferences: its accountName and userId identify the user to the
		// server, while name, mobile and sex come from this screen.
		AccountInfo restoreAccount = new AccountInfo().loadFromPrefs(this);


		UpdateRegistRequest request = new UpdateRegistRequest();
		request.userCode = restoreAccount.accountName;
		request.userPwd = passwordStr;
		request.nickName = nameInput.getText().toString();
		request.realName = account.userName;
		request.userBirthday = token;

		// The request sends account.sex from the dialog, while the account stored on success
		// derives sex from sexSelected.
		request.userSex = account.sex;
		request.userMobile = account.mobile;
		request.userId = restoreAccount.userId;
		// Stays -1 when the server returns null, which maps to the generic failure toast below.
		int dRet = -1;
		System.out.println("modifyCommint2");

		// An empty stored regist id picks the branch that sends device details separately and
		// saves the registId the server returns.
		String backupId = DeviceUtils.getRegistId(this);
		
		if(TextUtils.isEmpty(backupId)){
			System.out.println("modifyCommint3");

			// 附加数据
			RegisterRequest deviceInfo = DeviceUtils.buildRegisterRequest(this);
			if (deviceInfo != null) {
				deviceInfo.userCode = account.accountName;
			}

			UserInfoResponse response = postServer.updateRegist(request,
					deviceInfo);
			if (null != response) {
				if (response.successCode == 1) {
					// Only a non-empty registId is saved, so the next call takes the else branch
					// with that id.
					if(!TextUtils.isEmpty(response.registId)){
						DeviceUtils.saveRegistId(response.registId,this);
					}
					
					restoreAccount.mobile = account.mobile;
					restoreAccount.password = passwordStr;
					restoreAccount.sex = sexSelected == false ? 0 : 1;
					restoreAccount.nickName = nameInput.getText().toString();
					restoreAccount.userName = account.userName;
					restoreAccount.bindAvatar = account.bindAvatar;
					restoreAccount.bindNickName = account.bindNickName;
					restoreAccount.bindToken = account.bindToken;
					restoreAccount.bindExpires = account.bindExpires;
					restoreAccount.bindType = account.bindType;
					restoreAccount.bindAccount = account.bindAccount;
					restoreAccount.bindState = account.bindState;

					// The birthday comes from the label text, not account.birthday; "1990-05-17"
					// becomes that day's midnight in the default time zone, and a ParseException
					// is only printed and leaves the stored birthday unchanged.
					try {

						Date date = dateFormat.parse(birthdayView.getText().toString());
						if (date != null) {
							restoreAccount.birthday = date.getTime();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

					// A non-empty userCode2 from the server replaces the stored account name.
					if(!TextUtils.isEmpty(response.userCode2)){
						restoreAccount.accountName = response.userCode2;
					}
					
					restoreAccount.saveToPrefs(AlkRegistIIActivity.this);

					showToast(getString(R.string.toast_register_modify_success));
					AppUtils.saveUserInfo(response,getApplicationContext());

					// After the broadcast the screen closes, and return skips the error mapping
					// below.
					sendBroadcast(new Intent("go_to_default_dir"));

					finish();
					return;
				}
				dRet = response.msgFlag;
			} else {
				dRet = -1;
			}
		}else{
			System.out.println("modifyCommint4");

			// With a stored regist id, device data is set on the request itself and updateRegist
			// gets null instead of a RegisterRequest.
			request.registId = backupId;
			request.osVersion = AppUtils.getOsVersion();
			PackageInfo packageInfo = DeviceInfoUtil.getPackageInfo(this);
			
			if (packageInfo != null)
				request.curVersion = packageInfo.versionName;

			request.imsi = DeviceInfoUtil.getImsi(this);
			UserInfoResponse response = postServer.updateRegist(request,null);
			if (null != response) {
				if (response.successCode == 1) {
					restoreAccount.mobile = account.mobile;
					restoreAccount.password = passwordStr;
					restoreAccount.sex = sexSelected == false ? 0 : 1;
					restoreAccount.nickName = nameInput.getText().toString();
					restoreAccount.userName = account.userName;

					try {

						Date date = dateFormat.parse(birthdayView.getText().toString());
						if (date != null) {
							restoreAccount.birthday = date.getTime();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}

					if(!TextUtils.isEmpty(response.userCode2)){
						restoreAccount.accountName = response.userCode2;
					}
					
					restoreAccount.bindAvatar = account.bindAvatar;
					restoreAccount.bindNickName = account.bindNickName;
					restoreAccount.bindToken = account.bindToken;
					restoreAccount.bindExpires = account.bindExpires;
					restoreAccount.bindType = account.bindType;
					restoreAccount.bindAccount = account.bindAccount;
					restoreAccount.bindState = account.bindState;
					
					restoreAccount.saveToPrefs(AlkRegistIIActivity.this);

					showToast(getString(R.string.toast_register_modify_success));
					AppUtils.saveUserInfo(response,getApplicationContext());

					sendBroadcast(new Intent("go_to_default_dir"));

					finish();
					return;
				}
				dRet = response.msgFlag;
			} else {
				dRet = -1;
			}
		}

		System.out.println("modifyCommint nRet = " + dRet);
		// msgFlag 2, 3 and 4 and the null-response -1 each get a toast; any other code, such as 5,
		// ends with no message.
		if (dRet == 2) {
			showToast(getString(R.string.toast_account_no_exist_str));
		} else if (dRet == 3) {
			showToast(getString(R.string.toast_password_error_str));
		} else if (dRet == 4) {
			showToast(getString(R.string.toast_bindemail_exist_str));
		} else if (dRet == -1) {
			showToast(getString(R.string.toast_register_modify_fail));
		}
	}

	/**
	 * Null or empty messages are dropped, so an empty string resource shows nothing.
	 */
	final void showToast(String msg) {
		if (!TextUtils.isEmpty(msg))
			AppUtils.showToast(msg, this);
	}

	/**
	 * Registers a new account from the intent data plus this screen's nickname, then posts the
	 * outcome through sendResult. The code is 8888 on success, the server's msgFlag on refusal, or
	 * -1 when register returns null. On success it fills account, saves it, sets it as the
	 * application's settings holder and stores the returned user info before migrating notes.
	 */
	final void registerAccount() {
		final String accountStr = account.accountName;
		final AccountInfo accountInfo = new AccountInfo();
		accountInfo.accountName = accountStr;
		if (!TextUtils.isEmpty(account.mobile)) {
			accountInfo.mobile = account.mobile;
		}

		account.nickName = nameInput.getText().toString();
		// accountInfo only carries the account name, mobile and password into the request; the
		// request's sex comes from account.sex, not from this field.
		accountInfo.sex = sexSelected == true ? 1 : 0;
		accountInfo.password = account.password;

		final ApiClient postServer = ValritorApplication.getInstance()
				.getPostServer();
		final String passwordStr = accountInfo.password;
		// The picked date (today until one is picked) is kept in account.birthday.
		final String birthDateStr = DateUtils.formatDate(
				new Date(account.birthday), "yyyy-MM-dd");

		int dRet = -1;
		
		String backupId = DeviceUtils.getRegistId(this);

		// Same two request shapes as submitPassword: with no stored regist id a RegisterRequest
		// goes alongside and the returned registId is saved; otherwise the stored id goes on the
		// request with the OS version, app version and IMSI.
		if(TextUtils.isEmpty(backupId)){
			UserInfoRequest requestReg = new UserInfoRequest();
			requestReg.userCode = accountStr;
			requestReg.userPwd = passwordStr;
			requestReg.userBirthday = birthDateStr;
			requestReg.nickName = account.nickName;
			requestReg.userMobile = account.mobile;
			requestReg.bindEmail = account.mail;
			requestReg.extra = account.extraInfo;
			requestReg.userSex = account.sex;
			requestReg.realName = account.userName;
			requestReg.qqNumber = account.qqNumber;

			System.out.println("registerAccount qq = "
					+ requestReg.qqNumber);

			// 附加数据
			RegisterRequest deviceInfo = DeviceUtils.buildRegisterRequest(this);
			if (deviceInfo != null) {
				deviceInfo.userCode = accountStr;
			}
			
			UserInfoResponse response = postServer.register(requestReg, deviceInfo);
			if (null != response) {
				if (response.successCode == 1) {
					if(!TextUtils.isEmpty(response.registId)){
						DeviceUtils.saveRegistId(response.registId,this);
					}
					
					/** 注册成功，保存账户信息 */
					account.userName = account.userName;
					account.accountName = accountStr;
					account.password = passwordStr;
					account.registerFlag = true;
					account.birthday = account.birthday;
					account.nickName = nameInput.getText().toString();
					account.sex = account.sex;
					account.extraInfo = account.extraInfo;
					account.mobile = account.mobile;
					account.userId = response.userId;

					// An account with no name takes its mobile number, e.g. an empty name with
					// mobile "12345" is stored as "12345".
					if(TextUtils.isEmpty(account.accountName)){
						account.accountName = account.mobile;
					}
					
					account.saveToPrefs(AlkRegistIIActivity.this);

					ValritorApplication.getInstance().setSettingsHolder(
							account);

					AppUtils.saveUserInfo(response,getApplicationContext());
					// Migration runs before the 8888 result is posted, so the handler sees code 0
					// (when notes are moved) ahead of the success code.
					migrateNotes(response.registId);

					dRet = MSG_REGISTER_SUCCESS;
				} else {
					dRet = response.msgFlag;
				}
			}

		}else{
			UserInfoRequest requestReg = new UserInfoRequest();
			requestReg.userCode = accountStr;
			requestReg.userPwd = passwordStr;
			requestReg.userBirthday = birthDateStr;
			requestReg.nickName = account.nickName;
			requestReg.userMobile = account.mobile;
			requestReg.bindEmail = account.mail;
			requestReg.extra = account.extraInfo;
			requestReg.userSex = account.sex;
			requestReg.realName = account.userName;

			requestReg.registId = backupId;
			requestReg.osVersion = AppUtils.getOsVersion();
			requestReg.qqNumber = account.qqNumber;
			PackageInfo packageInfo = DeviceInfoUtil.getPackageInfo(this);
			if (packageInfo != null)
				requestReg.curVersion = packageInfo.versionName;

			requestReg.imsi = DeviceInfoUtil.getImsi(this);

			System.out.println("registerAccount qq = "
					+ requestReg.qqNumber);

			UserInfoResponse response = postServer.register(requestReg, null);
			if (null != response) {
				if (response.successCode == 1) {
					/** 注册成功，保存账户信息 */
					account.userName = account.userName;
					account.accountName = accountStr;
					account.password = passwordStr;
					account.registerFlag = true;
					account.birthday = account.birthday;
					account.nickName = nameInput.getText().toString();
					account.sex = account.sex;
					account.extraInfo = account.extraInfo;
					account.mobile = account.mobile;
					account.userId = response.userId;

					if(TextUtils.isEmpty(account.accountName)){
						account.accountName = account.mobile;
					}
					
					account.saveToPrefs(AlkRegistIIActivity.this);

					ValritorApplication.getInstance().setSettingsHolder(
							account);

					AppUtils.saveUserInfo(response,getApplicationContext());

					migrateNotes(response.registId);

					dRet = MSG_REGISTER_SUCCESS;
				} else {
					dRet = response.msgFlag;
				}

			}
		}

		System.out.println("sendMessage = " + dRet);
		sendResult(dRet);
	}

	/**
	 * Moves the notes of the default database (written before the account existed) into the
	 * account's database, bound to registId, when the default database holds notes. sendResult(0) is posted before the migration runs.
	 */
	private void migrateNotes(String registId) {

		// An empty registId, for instance when the server returned none, skips migration entirely.
		if (TextUtils.isEmpty(registId))
			return;

		final EJ_NoteDB oldNoteDB = ValritorApplication.getInstance()
				.getNoteDb();

		EJ_NoteDB newNoteDb = ValritorApplication.getInstance()
				.createNoteDb();

		// The count is taken from the database returned by createNoteDb, not getNoteDb's;
		// sendResult(0) and the migration happen only when that count is above zero.
		int onMigrateNoteInfo = newNoteDb.noteInfo_getCount();
		System.out.println("onMigrateNoteInfo Count = " + onMigrateNoteInfo);
		if (onMigrateNoteInfo > 0) {
			sendResult(0);
			EJ_NoteDBUtils.onEasyNoteMigrate(newNoteDb, oldNoteDB, registId);
		}
	}

	/**
	 * 8888 marks registration success; 15 is queued by sendResult after every result code.
	 */
	private final int		MSG_REGISTER_SUCCESS			= 8888;
	private final int		MSG_NOTE_MIGRATING				= 15;

	/**
	 * Each call queues two messages in order, one whose what is resultCode and then an empty
	 * MSG_NOTE_MIGRATING, so sendResult(6) delivers 6 and then 15.
	 */
	public void sendResult(int resultCode) {
		Message nMsg = handler.obtainMessage();
		nMsg.what = resultCode;
		nMsg.sendToTarget();
		handler.sendEmptyMessage(MSG_NOTE_MIGRATING);
	}

	/**
	 * Set by showProgress; hideProgress dismisses it and does nothing if it was never shown.
	 */
	private ProgressDialog		migrateDialog	= null;
	private Handler	handler			= new RegistMessageHandler(this);

	final void showProgress() {
		migrateDialog = ProgressDialog.show(AlkRegistIIActivity.this,
				getString(R.string.app_name),
				getString(R.string.ej_data_migrate_label));
	}

	final void hideProgress() {

		if (migrateDialog != null)
			migrateDialog.dismiss();
	}

	/**
	 * Checks in order and stops at the first failure: no network posts 17, empty account and
	 * mobile post 5, an empty nickname shows a toast with no code, an account that is neither
	 * email nor phone posts 6, and an empty password posts 10. A password length outside 6 to 12
	 * posts 11, e.g. "abc12" (5 characters) posts 11 while "abc123" passes.
	 */
	private boolean validateInput() {
		final String accountStr = account.accountName;
		final String phoneStr = account.mobile;
		final String passwordStr = account.password;
		// 验证网络是否可用
		if (!NetWorkMonitor.isNetworkAvailable(this)) {
			sendResult(17);
			return false;
		}

		// 验证账号和手机号码是否有输入
		if (TextUtils.isEmpty(accountStr) && TextUtils.isEmpty(phoneStr)) {
			sendResult(5);
			return false;
		}

		// 验证昵称是否有输入
		String tempNameInput = nameInput.getText().toString();
		if (TextUtils.isEmpty(tempNameInput)) {
			showToast(getString(R.string.toast_username_empty));
			return false;
		}

		// 验证账号输入是否正确
		System.out.println("accountStr = " + accountStr);
		// An empty account name with a mobile number skips the format check.
		if (!TextUtils.isEmpty(accountStr)) {
			if (!AppUtils.isEmail(accountStr)&&!AppUtils.isPhoneNumber(accountStr)){
				sendResult(6);
				return false;
			}
		}

		// 验证密码是否有输入,密码长度是否符合要求
		if (TextUtils.isEmpty(passwordStr)) {
			sendResult(10);
			return false;
		}

		if (passwordStr.length() < 6 || passwordStr.length() > 12) {
			sendResult(11);
			return false;
		}

		return true;
	}
}
