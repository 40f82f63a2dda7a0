/*
 * Registration form view: it inflates the layout, lets the user choose phone or mail registration,
 * and validates input before moving on. The listener and handler classes in this package each keep
 * a reference back to the view and read or write its package-private fields (inputs, calendar,
 * pickingDate, userInfo, dialogs). checkData and submitRegister show nothing themselves; they post
 * integer codes through postResult to a RegisterHandler2, which turns them into toasts, dialogs
 * and navigation. On success submitRegister saves the returned account to preferences and migrates
 * local notes.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.EJ_NoteDBUtils;

import itop.mobile.xsimplenote.EasyNoteAreaActivity;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.EasyNotePromptDateTimeActivity;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.postserver.ApiClient;
import itop.mobile.xsimplenote.postserver.request.RegisterRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DateUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;
import itop.mobile.xsimplenote.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

public class RegisterView2 extends LinearLayout {
	
	/**
	 * The listeners cast this to Activity to finish it, start activities and set results.
	 */
	Context context;
	/**
	 * Account given by the caller; FinishClickListener2 copies it into AccountInfo.qqNumber.
	 */
	String presetAccount = null;
	private LinearLayout accountLayout;
	/**
	 * The seven form rows in layout order, filled at the end of initViews.
	 */
	private LinearLayout[] layouts = new LinearLayout[7];
	private ImageView backButton;
	private EditText passwordConfirmInput;
	private TextView finishButton;
	AlkAutoCompeleteView accountInput;
	EditText phoneInput;
	private LinearLayout phoneLayout;
	private LinearLayout passwordLayout;
	private LinearLayout checkPasswordLayout;
	private LinearLayout nameLayout;
	EditText passwordInput;
	private LinearLayout locationLayout;
	private LinearLayout birthdayLayout;
	private boolean isMale;
	/**
	 * Receives dates from RegisterDateSetListener; only year, month and day are changed.
	 */
	Calendar calendar = Calendar.getInstance();
	boolean pickingDate = true;
	/**
	 * Package-private so DateSetForwarder2 reads it on each callback; replacing it changes where
	 * forwarded dates go.
	 */
	DatePickerDialog.OnDateSetListener dateSetListener = new RegisterDateSetListener(this);
	ProgressDialog waitDialog = null;
	/**
	 * Created with the view, so it binds to the looper of the thread that builds the view.
	 */
	private Handler messageHandler = new RegisterHandler2(this);
	private ProgressDialog migrateDialog = null;
	
	public RegisterView2(Context context, String account) {
		super(context);
		presetAccount = account;
		this.context = context;
		// initViews must run first, because bindListeners uses the backButton and finishButton it
		// assigns.
		initViews();
		bindListeners();
	}

	private void initViews() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		layoutInflater.inflate(R.layout.alk_register_view_new, this);
		isMale = true;
		
		String[] suffixes = null;
		backButton = (ImageView) findViewById(R.id.title_back);
		accountInput = (AlkAutoCompeleteView) findViewById(R.id.accout);
		
		suffixes = this.getResources().getStringArray(R.array.mail_txt_array);
		accountInput.setSuffixes(suffixes);
		
		phoneInput = (EditText) findViewById(R.id.phoneNumber);
		
		passwordInput = (EditText) findViewById(R.id.password);
		passwordConfirmInput = (EditText) findViewById(R.id.passwordII);
		finishButton = (TextView) findViewById(R.id.finish);
		accountLayout = (LinearLayout) findViewById(R.id.accout_layout);
		phoneLayout = (LinearLayout) findViewById(R.id.phonenumber_layout);
		passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
		checkPasswordLayout = (LinearLayout) findViewById(R.id.checkpassword_layout);
		nameLayout = (LinearLayout) findViewById(R.id.name_layout);
		locationLayout = (LinearLayout) findViewById(R.id.location_layout);
		birthdayLayout = (LinearLayout) findViewById(R.id.birthday_layout);
		
		layouts[0] = accountLayout;
		layouts[1] = phoneLayout;
		layouts[2] = passwordLayout;
		layouts[3] = checkPasswordLayout;
		layouts[4] = nameLayout;
		layouts[5] = locationLayout;
		layouts[6] = birthdayLayout;
	}
	
	private void bindListeners() {
		findViewById(R.id.phone_reg).setOnClickListener(new PhoneRegClickListener(this));
		findViewById(R.id.mail_reg).setOnClickListener(new MailRegClickListener(this));
		backButton.setOnClickListener(new BackClickListener2(this));
		finishButton.setOnClickListener(new FinishClickListener2(this));
	}
	
	private void startNoteArea() {
		// SINGLE_TOP reuses an EasyNoteAreaActivity already on top instead of stacking another;
		// 2222 is the request code the host sees in its result.
		Intent intent = new Intent(context, EasyNoteAreaActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((Activity)context).startActivityForResult(intent, 2222);
	}
	
	public void onInputChanged(String text) {
		
	}
	
	private void showDatePicker() {
		// Re-armed so that the forwarded date is stored by RegisterDateSetListener.
		pickingDate = true;
		Intent intent = new Intent(context, EasyNotePromptDateTimeActivity.class);
		// A local Calendar, not the field, so the picker opens on today rather than the last
		// picked date.
		Calendar calendar = Calendar.getInstance();
		intent.putExtra("showMode", "date_only");
		intent.putExtra("isShowLunar", false);
		intent.putExtra("year", calendar.get(Calendar.YEAR));
		intent.putExtra("month", calendar.get(Calendar.MONTH));
		intent.putExtra("day", calendar.get(Calendar.DAY_OF_MONTH));
		intent.putExtra("hour", "0");
		intent.putExtra("minute", "0");
		// The forwarder is registered on the activity class before it starts, so it is in place
		// for the first date set.
		EasyNotePromptDateTimeActivity.setListeners(new DateSetForwarder2(this), null);
		context.startActivity(intent);
	}
	
	final void showToast(String text) {
		// Null or empty text is dropped, so a missing string shows nothing.
		if(!TextUtils.isEmpty(text)) {
			AppUtils.showToast(text, context);
		}
	}
	
	/**
	 * Runs checks in a fixed order and posts only the first failing code: 17 no network, 5 mail
	 * and phone both empty, 6 mail text that is neither an email nor a phone number, 10 empty
	 * password, 11 length outside 6 to 12, 12 confirmation mismatch. Returns true only when every
	 * check passes.
	 */
	final boolean checkData() {
		boolean result = false;
		System.out.println("checkData = ");
		
		String mailStr = accountInput.getText().toString();
		// Network is checked first, so an offline user gets 17 even with an empty form.
		if(!NetWorkMonitor.isNetworkAvailable(context)){
			postResult(17);
			return false;
		}
		// Either field alone is enough; the phone field itself is not format-checked here.
		if (TextUtils.isEmpty(mailStr) && TextUtils.isEmpty(phoneInput.getText().toString())) {
			System.out.println("checkData1.5 = ");
			postResult(5);
		} else if (!TextUtils.isEmpty(mailStr)
				&& !AppUtils.isEmail(mailStr)
				&& !AppUtils.isPhoneNumber(mailStr)) {
				postResult(6);
		} else {
			System.out.println("checkData3 = ");
			if (TextUtils.isEmpty(passwordInput.getText())) {
				postResult(10);
			} else {
				System.out.println("checkData4 = ");
				// Lengths count chars: 6 and 12 pass, 5 and 13 fail.
				if (passwordInput.getText().length() < 6
						|| passwordInput.getText().length() > 12) {
					postResult(11);
				} else {
					System.out.println("checkData5 = ");
					// TextUtils.equals compares the text content, so equal strings in the two
					// editors match.
					if (!TextUtils.equals(passwordInput.getText(),
							passwordConfirmInput.getText())) {
						postResult(12);
					} else {
						result = true;
					}
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Repeats checkData's checks except the network test, then calls the post server on the
	 * calling thread. It posts 8888 on success, the server's msgFlag on refusal, or -1 when no
	 * response comes back.
	 */
	private void submitRegister() {
		String mailStr = accountInput.getText().toString();
		
		if (TextUtils.isEmpty(mailStr) && TextUtils.isEmpty(phoneInput.getText())) {
			postResult(5);
		} else {
			System.out.println("accountStr = " + mailStr);
			if (!TextUtils.isEmpty(mailStr)
					&& !AppUtils.isEmail(mailStr)
					&& !AppUtils.isPhoneNumber(mailStr)) {
					postResult(6);
			} else {
				if (TextUtils.isEmpty(passwordInput.getText())) {
					postResult(10);
				} else {
					if (passwordInput.getText().length() < 6
							|| passwordInput.getText().length() > 12) {
						postResult(11);
					} else {
						if (!TextUtils.equals(passwordInput.getText(),
								passwordConfirmInput.getText())) {
							postResult(12);
						} else {
							AccountInfo info = new AccountInfo();
							info.accountName = mailStr;
							info.mobile = phoneInput.getText().toString();
							info.sex = isMale ? 1
									: 0;
							info.password = passwordInput.getText().toString();
							
							ApiClient postServer = ValritorApplication.getInstance().getPostServer();
							// Only the MD5 hash goes to the server and into userInfo;
							// info.password keeps the plain text in this method.
							String pwdET = StringUtils.md5(info.password);
							// The birthday is sent as a yyyy-MM-dd string built from info.birthday
							// read as epoch milliseconds.
							String birthdayStr= DateUtils.formatDate(new Date(info.birthday), "yyyy-MM-dd");
							String userId = DeviceUtils.getUserId(context);
							// Stays -1 if register returns null, which the handler shows as a
							// service error.
							int resultCode = -1;
							UserInfoResponse response = null;
							userInfo = new AccountInfo();
							// userInfo becomes whatever loadFromPrefs returns, and its fields are
							// overwritten only on success.
							userInfo = userInfo.loadFromPrefs(context);
							// With no stored user id, a device RegisterRequest is sent as well;
							// with an id, the id, channel code, app version and IMSI go on the
							// user request instead.
							if (TextUtils.isEmpty(userId)) {
								UserInfoRequest request = new UserInfoRequest();
								request.userCode = mailStr;
								request.userPwd = pwdET;
								request.userBirthday = birthdayStr;
								request.realName = info.userName;
								request.userMobile = info.mobile;
								request.userAddress = info.location;
								request.userSex = info.sex;
								request.bindEmail = info.accountName;
								RegisterRequest request1 = DeviceUtils.buildRegisterRequest(context);
								// When buildRegisterRequest returns null, register gets null for
								// the device part.
								if(request1 != null) {
									request1.userCode = mailStr;
								}
								response = postServer.register(request, request1);
								if (response != null) {
									if (response.successCode == 1) {
										
										if (!TextUtils
												.isEmpty(response.userId)) {
											// The server-issued id is saved, so a later
											// registration takes the else branch.
											DeviceUtils
													.saveUserId(
															response.userId,
															context);
										}
										userInfo.mail = userInfo.mail;
										userInfo.accountName = mailStr;
										userInfo.password = pwdET;
										userInfo.registerFlag = true;
										userInfo.sex = info.sex;
										userInfo.birthday = info.birthday;
										userInfo.userName = info.userName;
										
										userInfo.location = info.location;
										userInfo.mobile = info.mobile;
										userInfo.registId = response.registId;
										// A phone-only registration leaves mailStr empty, so the
										// account name falls back to the mobile number.
										if (TextUtils
												.isEmpty(userInfo.accountName))
											userInfo.accountName = userInfo.mobile;
										userInfo.saveToPrefs(context);
										ValritorApplication.getInstance()
												.setSettingsHolder(
														userInfo);
										// Migration and the update check run before 8888 is
										// posted, so code 0 reaches the handler ahead of the
										// success message.
										migrateNotes(response.registId);
										AppUtils.checkUpdateFromInfo(
												response,
												context.getApplicationContext());
										resultCode = 8888;
									} else {
										// The refusal's msgFlag is posted as it is, so it must
										// match one of RegisterHandler2's cases to show anything.
										resultCode = response.msgFlag;
									}
								}
							} else {
								
								UserInfoRequest request = new UserInfoRequest();
								request.userCode = mailStr;
								request.userPwd = pwdET;
								request.userBirthday = birthdayStr;
								request.realName = info.userName;
								request.userMobile = info.mobile;
								request.userAddress = info.location;
								request.userSex = info.sex;
								request.bindEmail = info.accountName;
								request.userId = userId;

								// 加入渠道号
								request.curChannelCode = AppUtils.getChannelCode();
								PackageInfo pInfo = DeviceInfoUtil.getPackageInfo(context);
								if(pInfo != null) {
									request.curVersion = pInfo.versionName;
								}

								// 加入IMSI
								request.imsi = DeviceInfoUtil.getImsi(context);

								response = postServer.register(request, null);
								if (response != null) {
									if (response.successCode == 1) {
										// Unlike the first branch, mail is taken here from the
										// submitted account name.
										userInfo.mail = info.accountName;
										userInfo.accountName = mailStr;
										userInfo.password = pwdET;
										userInfo.registerFlag = true;
										userInfo.sex = info.sex;
										userInfo.birthday = info.birthday;
										userInfo.userName = info.userName;
										
										userInfo.location = info.location;
										userInfo.mobile = info.mobile;
										userInfo.registId = response.registId;
										if (TextUtils
												.isEmpty(userInfo.accountName))
											userInfo.accountName = userInfo.mobile;
										userInfo.saveToPrefs(context);
										ValritorApplication.getInstance()
												.setSettingsHolder(
														userInfo);
										migrateNotes(response.registId);
										AppUtils.checkUpdateFromInfo(
												response,
												context.getApplicationContext());
										resultCode = 8888;
									} else {
										resultCode = response.msgFlag;
									}
								}
							}
							System.out.println("sendMessage = " + resultCode);
							postResult(resultCode);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Can be called from any thread: the message is queued on messageHandler and handled on its
	 * looper, where RegisterHandler2 maps the code to UI.
	 */
	public void postResult(int result) {
		System.out.println("sendMessage0");
		Message msg = messageHandler.obtainMessage();
		msg.what = result;
		msg.sendToTarget();
		System.out.println("sendMessage1");
	}

    /**
     * 显示数据迁移对话框
     */
    final void showMigrateDialog() {
        // Titled with the app name and showing the migration label; the reference is kept so it
        // can be dismissed later.
        migrateDialog = ProgressDialog.show(context, context.getString(R.string.app_name), context.getString(R.string.ej_data_migrate_label));
    }

    /**
     * 取消迁移对话框
     */
    final void dismissMigrateDialog() {
        // A second show replaces the stored reference, so only the last dialog shown is dismissed
        // here.
        if (migrateDialog != null) {
            migrateDialog.dismiss();
        }
    }

    /**
     * Account built by submitRegister and passed by RegisterHandler2 to AlkRegistIIActivity; null
     * until submitRegister assigns it.
     */
    AccountInfo userInfo;
    /**
     * 注册成功后迁移本地便签数据
     */
    private void migrateNotes(String registId) {
        if (!TextUtils.isEmpty(registId)) {
            EJ_NoteDB desDB = ValritorApplication.getInstance().getNoteDb();
            // Notes are copied from the database createNoteDb returns into the one getNoteDb
            // returns, under registId.
            EJ_NoteDB sourceDB = ValritorApplication.getInstance().createNoteDb();
            int count = sourceDB.noteInfo_getCount();
            System.out.println("onMigrateNoteInfo Count = " + count);
            // With no notes, code 0 is never posted and no migrate dialog appears.
            if (count > 0) {
                postResult(0);
                // The copy runs on the calling thread after code 0 is queued; the dialog appears
                // once the handler's looper reaches that message.
                EJ_NoteDBUtils.onEasyNoteMigrate(sourceDB, desDB, registId);
            }

        }
    }
}
