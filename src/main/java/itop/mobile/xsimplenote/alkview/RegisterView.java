/*
 * Builds the registration form, keeps one field highlighted at a time, and drives sign-up. A tap
 * on finish runs validateInput on the UI thread; if it passes, a RegisterThread calls
 * submitRegister, which repeats the checks, calls the server, saves the account to preferences and
 * may migrate notes. Each outcome travels as an integer through sendStatus to RegisterHandler,
 * which updates dialogs and toasts. The small listener classes in this package read and write the
 * package-private fields here directly.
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
import android.view.View;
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
import itop.mobile.xsimplenote.util.DeviceUtils;
import itop.mobile.xsimplenote.util.StringUtils;

import java.util.Calendar;
import java.util.Date;

public class RegisterView extends LinearLayout {
	/**
	 * Must be an Activity: the listeners and the handler cast it to finish, set results and start
	 * activities for results.
	 */
	Context context;

	private ImageView backButton;
	private AlkAutoCompeleteView accountInput;
	private EditText phoneInput;
	private EditText passwordInput;
	private EditText passwordConfirmInput;
	private EditText nameInput;
	ImageView maleView;
	ImageView femaleView;
	private EditText locationInput;
	EditText birthdayInput;
	private TextView finishButton;

	private LinearLayout accountLayout;
	private LinearLayout phoneLayout;
	private LinearLayout passwordLayout;
	private LinearLayout passwordConfirmLayout;
	private LinearLayout nameLayout;
	private LinearLayout locationLayout;
	private LinearLayout birthdayLayout;

	/**
	 * Index map used by highlightField and the touch listeners: 0 account, 1 phone, 2 password, 3
	 * confirmation, 4 name, 5 location, 6 birthday.
	 */
	private LinearLayout fieldLayouts[] = new LinearLayout[7];

	private String source;

	Date birthDate;
	Calendar calendar = Calendar.getInstance();

	/**
	 * Gate for DateSetListener2; openDatePrompt sets it true before each prompt.
	 */
	boolean dateEnabled = true;

	/**
	 * True for male; the click listeners flip it and submitRegister sends it as sex 1 or 0.
	 */
	boolean male;

	/**
	 * source is stored and later sent as qqNumber and saved to the account holder.
	 */
	public RegisterView(Context context, String source) {
		super(context);
		this.context = context;
		this.source = source;

		initViews();
		bindListeners();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.alk_register_view, this);

		male = true;

		backButton = (ImageView) findViewById(R.id.title_back);
		accountInput = (AlkAutoCompeleteView) findViewById(R.id.accout);

		// Suffix list for the account auto-completion; the debug print requires it to have at
		// least one entry.
		String[] mail_txt = getResources().getStringArray(
				R.array.mail_txt_array);
		System.out.println("mail_txt = " + mail_txt[0]);
		accountInput.setSuffixes(mail_txt);

		phoneInput = (EditText) findViewById(R.id.phoneNumber);
		passwordInput = (EditText) findViewById(R.id.password);
		passwordConfirmInput = (EditText) findViewById(R.id.passwordII);
		nameInput = (EditText) findViewById(R.id.name);
		maleView = (ImageView) findViewById(R.id.male);
		femaleView = (ImageView) findViewById(R.id.female);
		locationInput = (EditText) findViewById(R.id.location);
		birthdayInput = (EditText) findViewById(R.id.birthday);
		finishButton = (TextView) findViewById(R.id.finish);

		accountLayout = (LinearLayout) findViewById(R.id.accout_layout);
		phoneLayout = (LinearLayout) findViewById(R.id.phonenumber_layout);
		passwordLayout = (LinearLayout) findViewById(R.id.password_layout);
		passwordConfirmLayout = (LinearLayout) findViewById(R.id.checkpassword_layout);
		nameLayout = (LinearLayout) findViewById(R.id.name_layout);
		locationLayout = (LinearLayout) findViewById(R.id.location_layout);
		birthdayLayout = (LinearLayout) findViewById(R.id.birthday_layout);

		fieldLayouts[0] = accountLayout;
		fieldLayouts[1] = phoneLayout;
		fieldLayouts[2] = passwordLayout;
		fieldLayouts[3] = passwordConfirmLayout;
		fieldLayouts[4] = nameLayout;
		fieldLayouts[5] = locationLayout;
		fieldLayouts[6] = birthdayLayout;

		// The sex selector and the name, location and birthday rows start hidden, so only account,
		// phone and the two password rows show, though their listeners are still bound.
		findViewById(R.id.sex_layout).setVisibility(View.GONE);

		fieldLayouts[4].setVisibility(View.GONE);
		fieldLayouts[5].setVisibility(View.GONE);
		fieldLayouts[6].setVisibility(View.GONE);

		highlightField(0);
	}

	/**
	 * Gives the row at highlightIndex the highlighted background and every other row the plain
	 * one; an index outside 0 to 6 leaves all rows plain.
	 */
	void highlightField(int highlightIndex) {
		for (int i = 0; i < fieldLayouts.length; i++) {
			// Padding is read first because setting a background resource can replace it with the
			// drawable's own padding; the setPadding call below restores it.
			int paddingLeft = fieldLayouts[i].getPaddingLeft();
			int paddingRight = fieldLayouts[i].getPaddingRight();
			int paddingTop = fieldLayouts[i].getPaddingTop();
			int paddingBottom = fieldLayouts[i].getPaddingBottom();

			if (highlightIndex == i) {
				fieldLayouts[i]
						.setBackgroundResource(R.drawable.ej_zhuce_input_bgh);
			} else {
				fieldLayouts[i]
						.setBackgroundResource(R.drawable.ej_zhuce_input_bg);
			}

			fieldLayouts[i].setPadding(paddingLeft, paddingTop, paddingRight,
					paddingBottom);
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(new BackClickListener(this));

		accountInput.setOnTouchListener(new AccountTouchListener(this));
		phoneInput.setOnTouchListener(new PhoneTouchListener(this));
		passwordInput.setOnTouchListener(new PasswordTouchListener(this));
		passwordConfirmInput
				.setOnTouchListener(new PasswordConfirmTouchListener(this));
		nameInput.setOnTouchListener(new NameTouchListener(this));
		locationInput.setOnTouchListener(new LocationTouchListener(this));
		birthdayInput.setOnTouchListener(new BirthdayTouchListener(this));

		maleView.setOnClickListener(new MaleClickListener(this));
		femaleView.setOnClickListener(new FemaleClickListener(this));

		finishButton.setOnClickListener(new RegisterClickListener(this));
	}

	/**
	 * Context must be an Activity; request code 2222 identifies the result in its
	 * onActivityResult, and setLocation is the public way to fill the location field.
	 */
	final void openNoteArea() {
		Intent intent = new Intent(context, EasyNoteAreaActivity.class);
		// SINGLE_TOP reuses the area screen if it is already on top instead of stacking another
		// copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		((Activity) context).startActivityForResult(intent, 2222);
	}

	public void setLocation(String address) {
		locationInput.setText(address);
	}

	/**
	 * Opens the date screen preset to today's date; the pick returns through DateSetForwarder,
	 * registered on the prompt class before the screen starts, to dateSetListener.
	 */
	final void openDatePrompt() {
		dateEnabled = true;
		Intent intent = new Intent(context, EasyNotePromptDateTimeActivity.class);
		Calendar c = Calendar.getInstance();
		intent.putExtra("showMode", "date_only");
		intent.putExtra("isShowLunar", false);
		intent.putExtra("year", c.get(Calendar.YEAR));
		intent.putExtra("month", c.get(Calendar.MONTH));
		intent.putExtra("day", c.get(Calendar.DAY_OF_MONTH));
		intent.putExtra("hour", "0");
		intent.putExtra("minute", "0");
		EasyNotePromptDateTimeActivity.setListeners(new DateSetForwarder(this), null);
		context.startActivity(intent);
	}

	/**
	 * Empty or null text is silently skipped.
	 */
	void showToast(String text) {
		if (!TextUtils.isEmpty(text)) {
			AppUtils.showToast(text, context);
		}
	}

	/**
	 * Checks run in order and stop at the first failure, sending its status: 17 no network, 5
	 * neither account nor phone, 6 account neither email nor phone number, 10 empty password, 11
	 * bad length, 12 mismatch. Returns true only when none fail.
	 */
	final boolean validateInput() {
		boolean flag = false;

		String accountStr = accountInput.getText().toString();

		if (!NetWorkMonitor.isNetworkAvailable(context)) {
			sendStatus(17);
		} else if (TextUtils.isEmpty(accountStr)
				&& TextUtils.isEmpty(phoneInput.getText())) {
			sendStatus(5);
		} else {
			System.out.println("accountStr = " + accountStr);
			// An empty account passes here when a phone number was given; the format is checked
			// only for non-empty input.
			if (!TextUtils.isEmpty(accountStr) && !AppUtils.isEmail(accountStr)
					&& !AppUtils.isPhoneNumber(accountStr)) {
				sendStatus(6);
			} else if (TextUtils.isEmpty(passwordInput.getText())) {
				sendStatus(10);
			} else if (passwordInput.getText().length() < 6
					|| passwordInput.getText().length() > 12) {
				// Length must be 6 to 12: a 5- or 13-character password sends 11, a 6-character
				// one passes.
				sendStatus(11);
			} else if (!TextUtils.equals(passwordInput.getText(),
					passwordConfirmInput.getText())) {
				sendStatus(12);
			} else {
				flag = true;
			}
		}

		return flag;
	}

	/**
	 * Runs on the worker thread and repeats the local checks, except the network one, before
	 * contacting the server; every path ends by sending a status.
	 */
	final void submitRegister() {
		String accountStr = accountInput.getText().toString();
		if (TextUtils.isEmpty(accountStr)
				&& TextUtils.isEmpty(phoneInput.getText())) {
			sendStatus(5);
		} else {
			System.out.println("accountStr = " + accountStr);
			if (!TextUtils.isEmpty(accountStr) && !AppUtils.isEmail(accountStr)
					&& !AppUtils.isPhoneNumber(accountStr)) {
				sendStatus(6);
			} else if (TextUtils.isEmpty(passwordInput.getText())) {
				sendStatus(10);
			} else if (passwordInput.getText().length() < 6
					|| passwordInput.getText().length() > 12) {
				sendStatus(11);
			} else if (!TextUtils.equals(passwordInput.getText(),
					passwordConfirmInput.getText())) {
				sendStatus(12);
			} else {
				AccountInfo account = new AccountInfo();
				account.accountName = accountStr;
				account.userName = nameInput.getText().toString();
				account.mobile = phoneInput.getText().toString();
				account.sex = male?1:0;
				account.password = passwordInput.getText().toString();

				ApiClient postServer = ValritorApplication.getInstance()
						.getPostServer();
				// Only the MD5 hash of the password is sent and saved in preferences.
				String pwd = StringUtils.md5(account.password);
				// No stored user id selects a first-time registration with device data; otherwise
				// the existing id is sent with channel, version and IMSI.
				String valritorId = DeviceUtils.getUserId(context);

				// Existing preferences are loaded so fields this method does not set keep their
				// stored values.
				AccountInfo holder = new AccountInfo().loadFromPrefs(context);
				// Stays -1, shown as a service error, when the server returns null.
				int status = -1;

				if (TextUtils.isEmpty(valritorId)) {
					UserInfoRequest userInfoRequest = new UserInfoRequest();
					userInfoRequest.userCode = accountStr;
					userInfoRequest.userPwd = pwd;
					userInfoRequest.realName = account.userName;
					userInfoRequest.userMobile = account.mobile;
					userInfoRequest.userSex = account.sex;
					userInfoRequest.bindEmail = account.accountName;
					userInfoRequest.qqNumber = source;
					RegisterRequest registerRequest = DeviceUtils.buildRegisterRequest(context);
					// When the device request cannot be built, registration proceeds with null in
					// its place.
					if (registerRequest != null) {
						registerRequest.userCode = accountStr;
					}

					UserInfoResponse response = postServer.register(
							userInfoRequest, registerRequest);
					if (response != null) {
						if (response.successCode == 1) {
							if (!TextUtils.isEmpty(response.userId)) {
								// The server-issued user id is stored so later registrations take
								// the other branch.
								DeviceUtils.saveUserId(response.userId, context);
							}
							status = 8888;

							holder.mail = holder.mail;
							holder.accountName = accountStr;
							holder.password = pwd;
							holder.registerFlag = true;
							holder.userName = account.userName;
							holder.mobile = account.mobile;
							holder.registId = response.registId;
							holder.qqNumber = source;

							// With no account name, the mobile number becomes the saved account
							// name.
							if (TextUtils.isEmpty(holder.accountName)) {
								holder.accountName = holder.mobile;
							}
							holder.saveToPrefs(context);
							ValritorApplication.getInstance().setSettingsHolder(
									holder);

							// Migration runs before 8888 is sent, so its dialog appears first and
							// the success handler dismisses it.
							migrateNotes(response.registId);

							AppUtils.checkUpdateFromInfo(response, context
									.getApplicationContext());
						} else {
							// A failed response forwards the server's msgFlag as the status for
							// RegisterHandler.
							status = response.msgFlag;
						}
					}
				} else {
					// Unlike the first branch, no sex or device register request is sent, and
					// holder.mail is overwritten with the account name.
					UserInfoRequest userInfoRequest = new UserInfoRequest();
					userInfoRequest.userCode = accountStr;
					userInfoRequest.userPwd = pwd;
					userInfoRequest.realName = account.userName;
					userInfoRequest.userMobile = account.mobile;
					userInfoRequest.bindEmail = account.accountName;
					userInfoRequest.userId = valritorId;
					userInfoRequest.curChannelCode = AppUtils.getChannelCode();
					userInfoRequest.qqNumber = source;

					PackageInfo version = DeviceInfoUtil.getPackageInfo(context);
					if (version != null) {
						userInfoRequest.curVersion = version.versionName;
					}
					userInfoRequest.imsi = DeviceInfoUtil.getImsi(context);

					UserInfoResponse response = postServer.register(
							userInfoRequest, null);
					if (response != null) {
						if (response.successCode == 1) {
							status = 8888;

							holder.mail = account.accountName;
							holder.accountName = accountStr;
							holder.password = pwd;
							holder.registerFlag = true;
							holder.userName = account.userName;
							holder.mobile = account.mobile;
							holder.registId = response.registId;
							holder.qqNumber = source;

							if (TextUtils.isEmpty(holder.accountName)) {
								holder.accountName = holder.mobile;
							}

							holder.saveToPrefs(context);
							ValritorApplication.getInstance().setSettingsHolder(
									holder);

							migrateNotes(response.registId);

							AppUtils.checkUpdateFromInfo(response, context
									.getApplicationContext());
						} else {
							status = response.msgFlag;
						}
					}
				}

				System.out.println("QQReg sendMessage = " + status);
				sendStatus(status);
			}
		}
	}

	/**
	 * Initializers run before the constructor body, so the handler exists before any listener can
	 * send a status; it delivers on the looper of the thread that built this view.
	 */
	private Handler handler = new RegisterHandler(this);
			
	/**
	 * Callable from the worker thread because the handler posts to its own looper; each status is
	 * followed by 15, so the registering dialog closes after every outcome, success included.
	 */
	public void sendStatus(int status) {
		Message message = handler.obtainMessage();
		message.what = status;
		message.sendToTarget();
		// 15 closes the registering progress dialog
		handler.sendEmptyMessage(15);
	}

	private ProgressDialog migrateDialog = null;

	/**
	 * Stores the dialog so dismissMigrateDialog can close it; reached only through status 0.
	 */
	final void showMigrateDialog() {
		migrateDialog = ProgressDialog.show(context,
				context.getString(R.string.app_name),
				context.getString(R.string.ej_data_migrate_label));
	}

	/**
	 * Does nothing when no migration dialog was ever shown.
	 */
	final void dismissMigrateDialog() {
		if (migrateDialog != null) {
			migrateDialog.dismiss();
		}
	}

	ProgressDialog loadingDialog = null;

	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener2(this);

	/**
	 * Copies notes from a freshly created database into the application's current note database
	 * under registId; skipped when registId is empty or the new database holds no notes.
	 */
	private void migrateNotes(String registId) {
		if (!TextUtils.isEmpty(registId)) {
			EJ_NoteDB easyNoteDb = ValritorApplication.getInstance().getNoteDb();
			EJ_NoteDB easyNPEDb = ValritorApplication.getInstance().createNoteDb();

			int cout = easyNPEDb.noteInfo_getCount();
			System.out.println("onMigrateNoteInfo Count = " + cout);
			if (cout > 0) {
				// Status 0 opens the migration dialog before the copy starts; it closes when the
				// later status is handled.
				sendStatus(0);

				EJ_NoteDBUtils.onEasyNoteMigrate(easyNPEDb, easyNoteDb, registId);
			}
		}
	}
}
