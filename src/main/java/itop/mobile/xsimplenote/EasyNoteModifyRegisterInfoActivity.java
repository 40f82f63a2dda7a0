/*
 * Lets a user edit registration details (nickname, mobile, birthday, location, gender, email) and
 * send them to the server. onCreate fills the form from an AccountInfo passed in the intent and
 * attaches listener objects that are each constructed with this activity. The static helpers take
 * the activity as a parameter and read or write its package-visible fields, so state is shared
 * through those fields. Birthday and location cannot be typed: the birthday is picked in a
 * DatePickerDialog and the location comes back from an area list started for a result.
 * showPasswordDialog asks for a password; modifyRegisterInfo validates, calls updateAccount,
 * copies the saved values into the locally stored account and closes the screen on success.
 */
package itop.mobile.xsimplenote;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.PhoneInfo;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.postserver.ServerApi;
import itop.mobile.xsimplenote.postserver.model.ClientInfo;
import itop.mobile.xsimplenote.postserver.model.RegisterRequest;
import itop.mobile.xsimplenote.postserver.model.ResponseInfo;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.DateUtils;
import itop.mobile.xsimplenote.utils.EncryptUtils;
import itop.mobile.xsimplenote.utils.TokenUtils;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;
import itop.mobile.xsimplenote.view.EditInfoItemView;
import itop.mobile.xsimplenote.view.PromptLoadDialog;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * 注册个人详细信息
 * 
 */
public class EasyNoteModifyRegisterInfoActivity extends BasicActivity {

	/** 标题返回按钮 */
	private EasynoteTitleBtn backButton = null;
	/** 帐号 */
	TextView accountText = null;
	/** 用户昵称 */
	EditInfoItemView usernameItem = null;
	/** 手机号 */
	EditInfoItemView mobileItem = null;
	/** 出生日期 */
	EditInfoItemView birthdayItem = null;
	/** 出生日期输入框 */
	private EditText birthdayEdit = null;
	/** 地区 */
	EditInfoItemView locationItem = null;
	/** 地区输入框 */
	private EditText locationEdit = null;
	/** 性别 */
	private RadioGroup genderGroup = null;
	/** 男 */
	private RadioButton maleRadio = null;
	/** 女 */
	private RadioButton femaleRadio = null;
	/** Email */
	EditInfoItemView mailItem = null;
	/** 确定 按钮 */
	private Button okButton = null;
	/** 性别默认为男（1男，0女） */
	int gender = 1;
	/** 账号信息实体类 */
	AccountInfo accountInfo = null;
	/**
	 * Single password dialog, created on first use in showPasswordDialog and reused on later calls
	 * instead of building a new one.
	 */
	PromptLoadDialog tipDialog = null;

	/**
	 * Holds the time at which the activity was created; showDatePicker reads year, month and day
	 * from it as the picker's starting date.
	 */
	Calendar calendar = Calendar.getInstance();
	java.util.Date selectedDate = null;
	/**
	 * Set to true each time the date picker opens and to false by cancelDateSelection.
	 */
	boolean birthdaySelected = true;
	/** 日期选择监听器 */
	OnDateSetListener dateSetListener = new DateSetListener(this);

	/**
	 * 校验输入并提交修改后的注册信息
	 */
	static void modifyRegisterInfo(EasyNoteModifyRegisterInfoActivity activity, String password) {
		// Checks run in a fixed order and stop at the first empty value, each with its own toast:
		// account, password, nickname, mobile, birthday, location. Email is never checked, so an
		// empty email is sent as it is.
		if (TextUtils.isEmpty(activity.accountText.getText())) {
			activity.showToast(activity.getString(R.string.toast_accountname_str));
		} else if (TextUtils.isEmpty(password)) {
			activity.showToast(activity.getString(R.string.toast_password_str));
		} else if (TextUtils.isEmpty(activity.usernameItem.getContent())) {
			activity.showToast(activity.getString(R.string.toast_username_empty));
		} else if (TextUtils.isEmpty(activity.mobileItem.getContent())) {
			activity.showToast(activity.getString(R.string.toast_mobile_empty));
		} else if (TextUtils.isEmpty(activity.birthdayItem.getContent())) {
			activity.showToast(activity.getString(R.string.toast_birthday_empty));
		} else if (TextUtils.isEmpty(activity.locationItem.getContent())) {
			activity.showToast(activity.getString(R.string.toast_localtion_empty));
		} else {
			// Only the encrypted password is sent and stored. If encryption yields an empty string
			// or no ServerApi is available, the method returns without any toast.
			String encryptedPassword = EncryptUtils.encrypt(password);
			ServerApi serverApi = NoteApplication.getInstance().getServerApi();
			if (!TextUtils.isEmpty(encryptedPassword) && serverApi != null) {
				// The account is reloaded from preferences rather than taken from accountInfo, so
				// the userId sent and the record saved later are the stored ones.
				AccountInfo account = new AccountInfo().loadFromPrefs(activity);
				RegisterRequest request = new RegisterRequest();
				request.account = activity.accountText.getText().toString();
				request.password = encryptedPassword;
				request.nickname = activity.usernameItem.getContent();
				request.email = activity.mailItem.getContent();
				request.birthday = activity.birthdayItem.getContent();
				request.location = activity.locationItem.getContent();
				request.gender = activity.gender;
				request.mobile = activity.mobileItem.getContent();
				request.userId = account.userId;
				// The token decides how the client identifies itself. Without a token, a
				// ClientInfo from TokenUtils travels beside the request. With a token, the token
				// plus channel, version and device id go inside the request and no ClientInfo is
				// passed.
				String token = TokenUtils.getToken(activity);
				int errorCode;
				if (TextUtils.isEmpty(token)) {
					// 无令牌时附带客户端信息提交
					ClientInfo clientInfo = TokenUtils.getClientInfo(activity);
					if (clientInfo != null) {
						// A null ClientInfo is still passed to updateAccount; only a non-null one
						// gets the account name.
						clientInfo.account = activity.accountText.getText().toString();
					}
					ResponseInfo response = serverApi.updateAccount(request, clientInfo);
					if (response != null) {
						if (response.result == 1) {
							if (!TextUtils.isEmpty(response.token)) {
								// Only a non-empty token from the response is saved; an empty one
								// leaves the stored token as it was.
								TokenUtils.saveToken(response.token, activity);
							}
							// On success the form values are copied onto the stored account. The
							// birthday is kept as milliseconds, so an empty or unparseable
							// birthday becomes 0, which onCreate treats as no birthday.
							account.account = activity.accountText.getText().toString();
							account.password = encryptedPassword;
							account.email = activity.mailItem.getContent();
							account.birthday = parseBirthdayToMillis(activity.birthdayItem.getContent().toString());
							account.gender = activity.gender;
							account.location = activity.locationItem.getContent();
							account.mobile = activity.mobileItem.getContent();
							account.nickname = activity.usernameItem.getContent();
							// An account name returned by the server replaces the one shown on
							// screen.
							if (!TextUtils.isEmpty(response.account)) {
								account.account = response.account;
							}
							// Saving, the toast and saveResponse all happen before finish(), and
							// the return skips the error mapping below.
							account.saveToPrefs(activity);
							activity.showToast(activity.getString(R.string.toast_register_modify_success));
							CommonUtils.saveResponse(response, activity.getApplicationContext());
							activity.finish();
							return;
						}
						// A reply whose result is anything other than 1 reports its own errorCode;
						// no reply at all is mapped to -1 below.
						errorCode = response.errorCode;
					} else {
						errorCode = -1;
					}
				} else {
					// 有令牌时附带渠道、版本号及设备信息提交
					request.token = token;
					// The channel code comes from a string resource; versionName stays unset when
					// PackageInfo cannot be read.
					request.channelCode = activity.getString(R.string.soft_channelcode);
					PackageInfo info = PhoneInfo.getPackageInfo(activity);
					if (info != null) {
						request.versionName = info.versionName;
					}
					request.deviceId = PhoneInfo.getDeviceId(activity);
					ResponseInfo response = serverApi.updateAccount(request, null);
					if (response != null) {
						if (response.result == 1) {
							account.account = activity.accountText.getText().toString();
							account.password = encryptedPassword;
							account.email = activity.mailItem.getContent();
							account.birthday = parseBirthdayToMillis(activity.birthdayItem.getContent().toString());
							account.gender = activity.gender;
							account.location = activity.locationItem.getContent();
							account.mobile = activity.mobileItem.getContent();
							account.nickname = activity.usernameItem.getContent();
							if (!TextUtils.isEmpty(response.account)) {
								account.account = response.account;
							}
							account.saveToPrefs(activity);
							activity.showToast(activity.getString(R.string.toast_register_modify_success));
							CommonUtils.saveResponse(response, activity.getApplicationContext());
							activity.finish();
							return;
						}
						errorCode = response.errorCode;
					} else {
						errorCode = -1;
					}
				}
				// Codes 2, 3, 4 and -1 each have their own toast. Any other errorCode shows
				// nothing and leaves the form open with its values.
				if (errorCode == 2) {
					activity.showToast(activity.getString(R.string.toast_account_no_exist_str));
				} else if (errorCode == 3) {
					activity.showToast(activity.getString(R.string.toast_password_error_str));
				} else if (errorCode == 4) {
					activity.showToast(activity.getString(R.string.toast_bindemail_exist_str));
				} else if (errorCode == -1) {
					activity.showToast(activity.getString(R.string.toast_register_modify_fail));
				}
			}
		}
	}

	/**
	 * 解析生日字符串，返回日期long值
	 */
	static long parseBirthdayToMillis(String birthday) {
		// Starts at 0 and stays 0 for an empty string, a null parse result or a ParseException, so
		// 0 means no birthday to the caller.
		long millis = 0;
		if (!TextUtils.isEmpty(birthday)) {
			try {
				java.util.Date dDate = DateUtils.parse(birthday, "yyyy-MM-dd");
				if (dDate != null) {
					millis = dDate.getTime();
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return millis;
	}

	/**
	 * 显示toast信息
	 */
	final void showToast(String tips) {
		// Empty messages are dropped instead of showing a blank toast.
		if (!TextUtils.isEmpty(tips)) {
			CommonUtils.showToast(tips, EasyNoteModifyRegisterInfoActivity.this);
		}
	}

	/**
	 * 网络可用时弹出密码确认对话框
	 */
	static void showPasswordDialog(EasyNoteModifyRegisterInfoActivity activity) {
		// Without a network only a toast appears and no dialog opens.
		if (!NetWorkMonitor.isNetworkAvailable(activity)) {
			activity.showToast(activity.getString(R.string.toast_network_shut_str));
		} else if (activity.tipDialog == null || !activity.tipDialog.isShowing()) {
			if (activity.tipDialog == null) {
				activity.tipDialog = new PromptLoadDialog(activity);
			}
			// accountInfo comes from the intent extra and can be null, in which case the account
			// shown on screen is used.
			activity.tipDialog.setAccount(activity.accountInfo != null ? activity.accountInfo.account
					: activity.accountText.getText().toString());
			activity.tipDialog.setListener(new PasswordConfirmListener(activity));
			activity.tipDialog.show();
		}
	}

	/**
	 * 弹出出生日期选择框
	 */
	static void showDatePicker(EasyNoteModifyRegisterInfoActivity activity) {
		// The flag is set before the dialog opens; the cancel button's DateCancelListener is built
		// with this activity.
		activity.birthdaySelected = true;
		// The picker opens on the date held in calendar, with the month zero-based as Calendar
		// returns it.
		DatePickerDialog dialog = new DatePickerDialog(activity, activity.dateSetListener,
				activity.calendar.get(Calendar.YEAR), activity.calendar.get(Calendar.MONTH),
				activity.calendar.get(Calendar.DAY_OF_MONTH));
		// The negative button is set explicitly so that cancelling goes through
		// DateCancelListener.
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel_string),
				new DateCancelListener(activity));
		dialog.show();
	}

	/**
	 * 进入选择地区列表
	 */
	static void openAreaSelect(EasyNoteModifyRegisterInfoActivity activity) {
		// Request code 2222 ties the area list's result to the branch in onActivityResult that
		// fills the location.
		Intent intent = new Intent(activity, EasyNoteAreaActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivityForResult(intent, 2222);
	}

	static void cancelDateSelection(EasyNoteModifyRegisterInfoActivity activity) {
		activity.birthdaySelected = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request 1111 with RESULT_OK closes this screen as well; any other result keeps it open.
		if (requestCode == 1111) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		} else if (requestCode == 2222) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// Only a non-empty "area" extra replaces the location; a cancelled or empty
					// result leaves the previous value.
					String location = data.getStringExtra("area");
					if (!TextUtils.isEmpty(location)) {
						locationItem.setContent(location);
						return;
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_easynote_modify_account_info);

		// Null when the intent has no such extra; every later use of accountInfo in this method is
		// guarded by a null check.
		accountInfo = (AccountInfo) getIntent().getSerializableExtra("accountInfo");

		backButton = (EasynoteTitleBtn) this.findViewById(R.id.left_back_btn_id);
		backButton.setIcon(R.drawable.easynote_back_icon);

		accountText = (TextView) this.findViewById(R.id.account_text_id);
		usernameItem = (EditInfoItemView) this.findViewById(R.id.register_username_id);
		mobileItem = (EditInfoItemView) this.findViewById(R.id.register_mobile_id);
		birthdayItem = (EditInfoItemView) this.findViewById(R.id.register_birthday_id);
		// Both item views contain an inner EditText with the same id, so each is looked up inside
		// its own item rather than from the activity.
		birthdayEdit = (EditText) birthdayItem.findViewById(R.id.edit_info_edit_text_id);
		locationItem = (EditInfoItemView) this.findViewById(R.id.register_localtion_id);
		locationEdit = (EditText) locationItem.findViewById(R.id.edit_info_edit_text_id);
		mailItem = (EditInfoItemView) this.findViewById(R.id.mail_id);

		// 初始化相关提示信息
		usernameItem.setLabel(getString(R.string.register_username_label));
		mobileItem.setLabel(getString(R.string.register_mobile_label));
		birthdayItem.setLabel(getString(R.string.register_birthday_label));
		locationItem.setLabel(getString(R.string.register_localtion_label));
		mailItem.setLabel(getString(R.string.bind_mail_label));

		mobileItem.setNumberInput();

		// 初始化输入框长度限制
		usernameItem.setMaxLength(Integer.valueOf(32));
		mobileItem.setMaxLength(Integer.valueOf(32));
		birthdayItem.setMaxLength(Integer.valueOf(32));
		locationItem.setMaxLength(Integer.valueOf(128));
		mailItem.setMaxLength(Integer.valueOf(64));

		// Typing is turned off for birthday and location, so their text is set from code, such as
		// onActivityResult for the location.
		birthdayItem.disableInput();
		locationItem.disableInput();

		genderGroup = (RadioGroup) this.findViewById(R.id.register_radiogroup_id);
		maleRadio = (RadioButton) this.findViewById(R.id.register_radiobtn_male_id);
		femaleRadio = (RadioButton) this.findViewById(R.id.register_radiobtn_female_id);

		okButton = (Button) this.findViewById(R.id.ok_btn_id);

		if (accountInfo != null) {
			if (!TextUtils.isEmpty(accountInfo.account)) {
				accountText.setText(accountInfo.account);
			}
			if (!TextUtils.isEmpty(accountInfo.nickname)) {
				usernameItem.setContent(accountInfo.nickname);
			}
			if (!TextUtils.isEmpty(accountInfo.mobile)) {
				mobileItem.setContent(accountInfo.mobile);
			}
			// A gender value other than 1 or 0 checks neither radio button and leaves the default
			// of 1 in gender.
			if (accountInfo.gender == 1) {
				gender = 1;
				maleRadio.setChecked(true);
			} else if (accountInfo.gender == 0) {
				gender = 0;
				femaleRadio.setChecked(true);
			}
			// A stored birthday of 0 or less is treated as absent. Otherwise the millis are
			// formatted as yyyy-MM-dd, the same pattern parseBirthdayToMillis reads back.
			if (accountInfo.birthday > 0) {
				String currentBirthday = DateUtils.format(new java.util.Date(accountInfo.birthday), "yyyy-MM-dd");
				if (!TextUtils.isEmpty(currentBirthday)) {
					birthdayItem.setContent(currentBirthday);
				}
			}
			if (!TextUtils.isEmpty(accountInfo.location)) {
				locationItem.setContent(accountInfo.location);
			}
			if (!TextUtils.isEmpty(accountInfo.email)) {
				mailItem.setContent(accountInfo.email);
			}
		}

		backButton.setOnClickListener(new BackClickListener(this));
		genderGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
		okButton.setOnClickListener(new OkClickListener(this));

		// 点击生日时弹出出生日期
		birthdayEdit.setOnTouchListener(new FormTouchListener(this));
		// 点击地区时，进入选择地区列表
		locationEdit.setOnTouchListener(new LocationTouchListener(this));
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
