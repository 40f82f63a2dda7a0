/*
 * Runs the first registration step, collecting account, user name, mobile, birthday, location and
 * gender. Birthday and location take no typing: their touch listeners open a DatePickerDialog
 * backed by BirthdaySetListener, or the area activity under request 2222. submitRegister checks
 * the fields in a fixed order. On success it packs an AccountInfo into the "accountInfo" extra and
 * starts the next step under request 1111, and an OK result from that step finishes this screen as
 * well. genderType, calendar, birthday and birthdayPicking are package-visible state handed to the
 * listener classes through this activity.
 */
package itop.mobile.xsimplenote;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import itop.mobile.xsimplenote.account.AccountInfo;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;
import itop.mobile.xsimplenote.view.EditInfoItemView;

import java.util.Calendar;
import java.util.Date;

public class EasyNoteEncryptRegisterActivity extends BasicActivity {

	private EasynoteTitleBtn backBtn = null;
	EditInfoItemView accountItem;
	EditInfoItemView usernameItem;
	EditInfoItemView mobileItem;
	EditInfoItemView birthdayItem;
	private EditText birthdayEdit;
	EditInfoItemView localtionItem;
	private EditText locationEdit;
	private RadioGroup genderGroup;
	private RadioButton maleRadio;
	private RadioButton femaleRadio;
	private Button   registerBtn;
	private TextView cancelBtn;
	private Button   haveAccountBtn;
	/**
	 * Starts at 1 and is copied into AccountInfo.gender; GenderCheckedListener is attached to the
	 * radio group.
	 */
	int genderType = 1;
	/**
	 * Created when the activity is built, so the date picker opens at the date this calendar
	 * holds.
	 */
	Calendar calendar = Calendar.getInstance();
	/**
	 * Stays null until a date is picked; submitRegister reads birthday.getTime() only after the
	 * birthday text has been checked as non-empty.
	 */
	Date birthday = null;
	/**
	 * Set true by showBirthdayPicker and false by stopBirthdayPicking.
	 */
	boolean birthdayPicking = true;
	DatePickerDialog.OnDateSetListener dateSetListener = new BirthdaySetListener(this);

	// Validates the input and continues with the second register step
	static void submitRegister(EasyNoteEncryptRegisterActivity activity) {
		// The checks stop at the first failure and show one toast. They run in order: empty
		// account, then an account that is neither email nor mobile, then empty user name, mobile,
		// birthday and location. For example, account "abc" with every other field empty shows
		// only the invalid-account toast.
		String account = activity.accountItem.getText().toString();
		if (TextUtils.isEmpty(account)) {
			activity.showToast(activity.getString(R.string.toast_accountname_str));
		} else if (!CommonUtils.isEmail(account) && !CommonUtils.isMobile(account)) {
			activity.showToast(activity.getString(R.string.toast_account_invalid_str));
		} else if (TextUtils.isEmpty(activity.usernameItem.getText())) {
			activity.showToast(activity.getString(R.string.toast_username_empty));
		} else if (TextUtils.isEmpty(activity.mobileItem.getText())) {
			activity.showToast(activity.getString(R.string.toast_mobile_empty));
		} else if (TextUtils.isEmpty(activity.birthdayItem.getText())) {
			activity.showToast(activity.getString(R.string.toast_birthday_empty));
		} else if (TextUtils.isEmpty(activity.localtionItem.getText())) {
			activity.showToast(activity.getString(R.string.toast_localtion_empty));
		} else {
			AccountInfo accountInfo = new AccountInfo();
			accountInfo.account = account;
			accountInfo.userName = activity.usernameItem.getText().toString();
			accountInfo.mobile = activity.mobileItem.getText().toString();
			accountInfo.gender = activity.genderType;
			// The birthday is stored as epoch milliseconds.
			accountInfo.birthday = activity.birthday.getTime();
			accountInfo.location = activity.localtionItem.getText().toString();
			Intent intent = new Intent(activity, EasyNoteEncryptRegisterNextActivity.class);
			intent.putExtra("accountInfo", accountInfo);
			// Request code 1111 is matched in onActivityResult, which finishes this screen on
			// RESULT_OK.
			activity.startActivityForResult(intent, 1111);
		}
	}

	static void showBirthdayPicker(EasyNoteEncryptRegisterActivity activity) {
		// The flag is set before the dialog is shown, and the negative button is replaced with
		// BirthdayCancelListener.
		activity.birthdayPicking = true;
		// Calendar.MONTH is zero-based, and DatePickerDialog also takes a zero-based month, so the
		// value is passed unchanged.
		DatePickerDialog dialog = new DatePickerDialog(activity, activity.dateSetListener, activity.calendar.get(Calendar.YEAR),
				activity.calendar.get(Calendar.MONTH), activity.calendar.get(Calendar.DAY_OF_MONTH));
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel_string), new BirthdayCancelListener(activity));
		dialog.show();
	}

	static void openAreaPicker(EasyNoteEncryptRegisterActivity activity) {
		Intent intent = new Intent(activity, EasyNoteAreaActivity.class);
		// The area activity returns its choice under request 2222 in the "area" extra.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		activity.startActivityForResult(intent, 2222);
	}

	static void stopBirthdayPicking(EasyNoteEncryptRegisterActivity activity) {
		activity.birthdayPicking = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_easynote_encrypt_register);
		
		backBtn = (EasynoteTitleBtn) findViewById(R.id.left_back_btn_id);
		backBtn.setIcon(R.drawable.easynote_back_icon);
		haveAccountBtn = (Button) findViewById(R.id.account_have_btn_id);
		accountItem = (EditInfoItemView) findViewById(R.id.register_account_id);
		usernameItem = (EditInfoItemView) findViewById(R.id.register_username_id);
		mobileItem = (EditInfoItemView) findViewById(R.id.register_mobile_id);
		birthdayItem = (EditInfoItemView) findViewById(R.id.register_birthday_id);
		birthdayEdit = (EditText) birthdayItem.findViewById(R.id.edit_info_edit_text_id);
		localtionItem = (EditInfoItemView) findViewById(R.id.register_localtion_id);
		locationEdit = (EditText) localtionItem.findViewById(R.id.edit_info_edit_text_id);
		accountItem.setLabel(getString(R.string.register_account_lable_str));
		usernameItem.setLabel(getString(R.string.register_username_label));
		mobileItem.setLabel(getString(R.string.register_mobile_label));
		birthdayItem.setLabel(getString(R.string.register_birthday_label));
		localtionItem.setLabel(getString(R.string.register_localtion_label));
		
		accountItem.setHint(getString(R.string.encrypt_register_account_hint_str));
		// The mobile field takes number input, and each field gets a maximum length, with 64 for
		// the account and 128 for the location.
		mobileItem.setNumberInput();
		accountItem.setMaxLength(64);
		usernameItem.setMaxLength(32);
		mobileItem.setMaxLength(32);
		birthdayItem.setMaxLength(32);
		localtionItem.setMaxLength(128);
		// Birthday and location can only be filled through their pickers.
		birthdayItem.disableInput();
		localtionItem.disableInput();
		
		genderGroup = (RadioGroup) findViewById(R.id.register_radiogroup_id);
		maleRadio = (RadioButton) findViewById(R.id.register_radiobtn_male_id);
		femaleRadio = (RadioButton) findViewById(R.id.register_radiobtn_female_id);
		registerBtn = (Button) findViewById(R.id.resigter_btn_id);
		cancelBtn = (TextView) findViewById(R.id.cancel_btn_id);
		
		backBtn.setOnClickListener(new RegisterBackClickListener(this));
		
		haveAccountBtn.setOnClickListener(new HaveAccountClickListener(this));
		
		genderGroup.setOnCheckedChangeListener(new GenderCheckedListener(this));
		
		registerBtn.setOnClickListener(new RegisterClickListener(this));
		
		cancelBtn.setOnClickListener(new RegisterCancelClickListener(this));
		
		birthdayEdit.setOnTouchListener(new BirthdayTouchListener(this));
		
		locationEdit.setOnTouchListener(new LocationTouchListener(this));
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For 1111, any result other than OK leaves this screen open. For 2222, only a non-empty
		// area replaces the location, so a cancel keeps the previous text.
		if (requestCode == 1111){
			if (resultCode == RESULT_OK){
				finish();
			}
		}else if (requestCode == 2222) {
			if (resultCode == RESULT_OK && data != null) {
				String arg = data.getStringExtra("area");
				if (!TextUtils.isEmpty(arg)){
					localtionItem.setText(arg);
				}
			}
		}
	};
	
	@Override 
	protected void onDestroy() { 
	    super.onDestroy(); 
	}

	
	/**
	 * Null or empty messages are skipped, so no blank toast is shown.
	 */
	final void showToast(String message) {
		if (!TextUtils.isEmpty(message)){
			CommonUtils.showToast(message, EasyNoteEncryptRegisterActivity.this);
		}
	};

	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		return super.onKeyDown(keyCode, event);
	}
}
