/*
 * Lets the user edit their saved account profile and submit the changes to a server. onCreate
 * loads an AccountInfo from preferences, fills the views from it, and derives the zodiac animal
 * and constellation from the stored birthday. It then attaches click listeners, each built with a
 * reference to this activity. verifyPasswordLock opens AlkPasswordLockActivity with request code
 * 111, and onActivityResult calls submitModify on a pass result. submitModify reads the current
 * text of every view into an UpdateRegistRequest, calls the ApiClient, and on success writes the
 * same values back to preferences and finishes. The area picker's results fill the address or home
 * field, chosen by request code.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.EasyNoteAreaActivity;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkview.AlkAutoCompeleteView;
import itop.mobile.xsimplenote.calendar.LunarCalendar;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.postserver.ApiClient;
import itop.mobile.xsimplenote.postserver.request.RegisterRequest;
import itop.mobile.xsimplenote.postserver.request.UpdateRegistRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The profile views are split between the fields declared here and those declared further down.
 * Package-private fields are reachable from the listener classes in the same package.
 */
public class AlkModifyAccountActivity extends Activity {
    private ImageView backButton;
    private EditText userNameEdit;
	AlkAutoCompeleteView mailEdit;
	EditText mobileEdit;
	private TextView accountMailView;
	private LinearLayout mobileLayout;
	private LinearLayout mailLayout;
	    
	/**
	 * Formats the stored birthday for display. dateParser further down uses the same pattern, so a
	 * date shown here parses back to the same day in submitModify.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Shared by onCreate, which sets it to the stored birthday, and showDatePicker, which opens on
     * its date. If no birthday is stored, it keeps the current date.
     */
    Calendar calendar = Calendar.getInstance();
    boolean datePicked = true;
    /**
     * Set in onCreate only when the stored sex is 0 or 1. It stays false for any other value, and
     * submitModify sends and saves it as 1 or 0.
     */
    boolean isMale;
    Date birthDate;
    /**
     * Loaded once in onCreate. onActivityResult later reads its password, and submitModify reads
     * its accountName.
     */
    AccountInfo accountInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alk_account_modify);
		
		// loadFromPrefs returns the instance that is used, so the empty object built first only
		// serves as the receiver.
		accountInfo = new AccountInfo();
	    accountInfo = accountInfo.loadFromPrefs(this);
	    AccountInfo info = accountInfo;
	    
	    backButton = (ImageView)findViewById(R.id.title_back);
	    finishButton = (TextView)findViewById(R.id.finish);
	    accountMailView = (TextView)findViewById(R.id.account_mail);
	    userNameEdit = (EditText)findViewById(R.id.user_name);
	    birthdayView = (TextView)findViewById(R.id.birthday);
	    sexView = (TextView)findViewById(R.id.sex);
	    zodiacView = (TextView)findViewById(R.id.xingzuo);
	    animalView = (TextView)findViewById(R.id.shuxiang);
	    educationView = (TextView)findViewById(R.id.xuexing);
	    addressEdit = (EditText)findViewById(R.id.dizhi);
	    nickNameEdit = (EditText)findViewById(R.id.nick_name);
	    graduateEdit = (EditText)findViewById(R.id.graduate);
	    describeEdit = (EditText)findViewById(R.id.describe);
	    homeEdit = (EditText)findViewById(R.id.home);
	    
	    sexLayout = (LinearLayout)findViewById(R.id.sex_layout);
	    nicknameLayout = (LinearLayout)findViewById(R.id.nickname_layout);
	    birthdayLayout = (LinearLayout)findViewById(R.id.birthday_layout);
	    animalLayout = (LinearLayout)findViewById(R.id.shuxiang_layout);
	    zodiacLayout = (LinearLayout)findViewById(R.id.xingzuo_layout);
	    homeLayout = (LinearLayout)findViewById(R.id.home_layout);
	    educationLayout = (LinearLayout)findViewById(R.id.xuexing_layout);
	    graduateLayout = (LinearLayout)findViewById(R.id.graduate_layout);
	    describeLayout = (LinearLayout)findViewById(R.id.describe_layout);
	    addressLayout = (LinearLayout)findViewById(R.id.dizhi_layout);
	    
	    mailEdit = (AlkAutoCompeleteView)findViewById(R.id.mail);
	    mailLayout = (LinearLayout)findViewById(R.id.mail_layout);
	    mobileEdit = (EditText)findViewById(R.id.mobile);
	    mobileLayout = (LinearLayout)findViewById(R.id.mobile_layout);
	    // append keeps any text the layout already put in the view. The account name is preferred,
	    // and the mobile number is shown only when the name is empty.
	    if (!TextUtils.isEmpty(info.accountName)){
	    	accountMailView.append(info.accountName);
	    } else if (!TextUtils.isEmpty(info.mobile)) {
	    	accountMailView.append(info.mobile);
	    }
	    
	    if (!TextUtils.isEmpty(info.userName)) {
	    	userNameEdit.setText(info.userName);
	    	// Puts the cursor after the loaded text. The same is done for the mobile, nickname,
	    	// school and description fields.
	    	userNameEdit.setSelection(userNameEdit.getText().length());
	    }
	    if (!TextUtils.isEmpty(info.mobile)) {
	    	mobileEdit.setText(info.mobile);
	    	mobileEdit.setSelection(mobileEdit.getText().length());
	    }
	    if (!TextUtils.isEmpty(info.location)) {
	    	addressEdit.setText(info.location);
	    }
	    if (!TextUtils.isEmpty(info.nickName)) {
	    	nickNameEdit.setText(info.nickName);
	    	nickNameEdit.setSelection(nickNameEdit.getText().length());
	    }
	    if (!TextUtils.isEmpty(info.constellation)) {
	    	zodiacView.setText(info.constellation);
	    }
	    if (!TextUtils.isEmpty(info.zodiac)) {
	    	animalView.setText(info.zodiac);
	    }
	    if (!TextUtils.isEmpty(info.bloodType)) {
	    	educationView.setText(info.bloodType);
	    }
	    if (!TextUtils.isEmpty(info.home)) {
	    	homeEdit.setText(info.home);
	    }
	    if (!TextUtils.isEmpty(info.mail)) {
	    	mailEdit.setText(info.mail);
	    }
	    if (!TextUtils.isEmpty(info.graduateFrom)) {
	    	graduateEdit.setText(info.graduateFrom);
	    	graduateEdit.setSelection(graduateEdit.getText().length());
	    }
	    if (!TextUtils.isEmpty(info.describe)) {
	    	describeEdit.setText(info.describe);
	    	describeEdit.setSelection(describeEdit.getText().length());
	    }
	    // Only 1 (male) and 0 (female) are shown. Any other value leaves the sex view as the
	    // layout defined it.
	    if (info.sex == 1 || info.sex == 0) {
	    	isMale = info.sex == 1;
	    	sexView.setText(info.sex == 1 ? getString(R.string.register_sex_male_str) : getString(R.string.register_sex_female_str));
	    }
	    // A stored birthday of 0 means none. Otherwise it is epoch milliseconds; for example, a
	    // value for 12 May 1990 is shown as "1990-05-12".
	    if (info.birthday != 0) {
	    	birthdayView.setText(dateFormat.format(new Date(Long.valueOf(accountInfo.birthday)))); 
	    	
	    	Date bdDate = new Date(Long.valueOf(accountInfo.birthday));
	    	// The calendar must hold the birthday before LunarCalendar is built from it. The
	    	// animal and constellation computed here replace the values loaded from preferences
	    	// above.
	    	calendar.setTime(bdDate);
	    	LunarCalendar dateHelper = new LunarCalendar(calendar);
	    	animalView.setText(dateHelper.getZodiac());
	    	zodiacView.setText(LunarCalendar.getConstellation(calendar));
	    } else {
	    	// This placeholder text is later sent as the birthday if the user never picks a date.
	    	// Parsing it in submitModify fails, so the stored birthday is kept.
	    	birthdayView.setText(getString(R.string.account_field_empty));
	    }
	    
	    // Must run after every findViewById above, because it dereferences those views.
	    bindListeners();
	    userNameEdit.requestFocus();
	}
	
	private LinearLayout addressLayout, graduateLayout, describeLayout, 
	nicknameLayout, birthdayLayout, zodiacLayout, animalLayout, homeLayout, educationLayout;
    EditText graduateEdit, describeEdit,  nickNameEdit, addressEdit;
    TextView birthdayView, sexView, zodiacView, animalView, educationView;
    EditText homeEdit;
    private EditText spareEdit;
    private LinearLayout spareLayout;
    private LinearLayout sexLayout;
    
    /**
     * A null view is ignored. SHOW_FORCED asks the input method to show even when the user did not
     * tap the field.
     */
    void showKeyboard(EditText view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }
    
    /**
     * Each listener receives this activity so it can reach the views and the dialog and picker
     * methods. The animal and constellation layouts get no listener, since their values follow
     * from the birthday.
     */
    private void bindListeners() {
    	mobileLayout.setOnClickListener(new FocusAndSelectFieldEListener(this));
    	nicknameLayout.setOnClickListener(new FocusAndSelectFieldRListener(this));
    	sexLayout.setOnClickListener(new ShowSexDialogListener(this));
    	birthdayLayout.setOnClickListener(new ApplyChangesListener(this));
    	educationLayout.setOnClickListener(new ShowEducationDialogListener(this));
    	homeLayout.setOnClickListener(new FocusAndSelectFieldYListener(this));
    	addressLayout.setOnClickListener(new FocusAndSelectFieldSListener(this));
    	mailLayout.setOnClickListener(new FocusAndSelectFieldCListener(this));
    	graduateLayout.setOnClickListener(new FocusAndSelectFieldAListener(this));
    	describeLayout.setOnClickListener(new FocusAndSelectFieldBListener(this));
    	// These lookups use the same ids as onCreate and return the views already held, so the
    	// listeners set above stay attached.
    	nicknameLayout = (LinearLayout)findViewById(R.id.nickname_layout);
    	birthdayLayout = (LinearLayout)findViewById(R.id.birthday_layout);
    	animalLayout = (LinearLayout)findViewById(R.id.shuxiang_layout);
    	zodiacLayout = (LinearLayout)findViewById(R.id.xingzuo_layout);
	    homeLayout = (LinearLayout)findViewById(R.id.home_layout);
	    educationLayout = (LinearLayout)findViewById(R.id.xuexing_layout);
	    graduateLayout = (LinearLayout)findViewById(R.id.graduate_layout);
	    describeLayout = (LinearLayout)findViewById(R.id.describe_layout);
	    
		// Saving and going back are bound last, after the row listeners.
		finishButton.setOnClickListener(new SaveAccountListener(this));
		backButton.setOnClickListener(new FinishActivityListener(this));
    }
    
    /**
     * Empty or null messages are dropped without a toast.
     */
    private void showToast(String string) {
        if (!TextUtils.isEmpty(string)) {
            AppUtils.showToast(string, AlkModifyAccountActivity.this);
        }
    }
    /**
     * The id becomes the request code, which onActivityResult uses to decide whether the picked
     * area fills the address field (2222) or the home field (3333). SINGLE_TOP reuses the picker
     * if it is already on top.
     */
    private void startAreaPicker(int id) {
        Intent intent = new Intent(AlkModifyAccountActivity.this, EasyNoteAreaActivity.class); 
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivityForResult(intent, id);
    }
    
    /**
     * Public so listener classes can fill a view. A null edit throws.
     */
    public void fillText(TextView edit, String text) {
    	edit.setText(text);
    }
    
    /**
     * The Activity keeps the dialog it returns for each id and reuses it on later showDialog
     * calls. The preselected items are therefore computed only when a dialog is first built.
     */
    @Override
    @Deprecated
    protected Dialog onCreateDialog(int id) {
    	AccountInfo info = new AccountInfo();
        info = info.loadFromPrefs(this);
         
        int sex = 1; 
        String[] intentsStrings = getResources().getStringArray(R.array.array_xuexing);
        // Maps the stored sex to a list index: 1 gives item 0, and any other value gives item 1.
        // For example, a stored 0 preselects item 1.
        sex = info.sex == 1 ? 0 : 1;
        int selectedItem = 0;
        // Finds the stored bloodType in the string array. If it is missing or null, equals returns
        // false for every entry and item 0 stays preselected.
        for (int index = 0; index < intentsStrings.length; ++index) {
        	if (intentsStrings[index].equals(info.bloodType)) {
        		selectedItem = index;
        		break;
        	}
        	
        }
        Dialog dialog = null;
        // Id 1 builds the list dialog from array_xuexing. Every other id builds the sex dialog.
        switch (id) {
        case XUEXING_DIALOG_ID:
            dialog = new AlertDialog.Builder(this)
            .setIcon(R.drawable.dlg_icon)
            .setTitle(R.string.setting_choose_xuexing)
            .setSingleChoiceItems(R.array.array_xuexing, selectedItem, new EducationSelectedListener(this))
            .setPositiveButton(R.string.cancel_string, new DismissEducationDialogListener(this))
            .create();
            break;
        default:
            dialog = new AlertDialog.Builder(this)
            .setIcon(R.drawable.dlg_icon)
            .setTitle(R.string.setting_choose_sex)
            .setSingleChoiceItems(R.array.array_sex, sex, new SexSelectedListener(this))
            .setPositiveButton(R.string.cancel_string, new DismissSexDialogListener(this))
            .create();
        }
        return dialog;
    }
    
    
    private static final int AREA_REQUEST_CODE = 2222;
    private static final int XUEXING_DIALOG_ID = 1;
    private TextView finishButton;
    
    /**
     * The dialog opens on the date held in calendar: the stored birthday, or today. Calendar.MONTH
     * is zero-based, which is the form DatePickerDialog expects.
     */
    final void showDatePicker(){
        
        // Set before the dialog is shown. The negative button's listener receives this activity
        // along with the dialog.
        datePicked = true;
        
        DatePickerDialog datePickerDialog  = new DatePickerDialog(this, 
                dateSetListener, calendar.get(Calendar.YEAR), 
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        
        datePickerDialog.setButton(DatePickerDialog.BUTTON_NEGATIVE,
                getString(R.string.cancel_string), new ClearFlagAndDismissListener(this));
        
        datePickerDialog.show();
    }
    
    /**
     * Built during field initialization, so it holds this activity before onCreate runs.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new AlkBirthdayDateSetListener(this);
    
    private SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Without a network only a toast is shown and nothing is launched. Otherwise the password
     * screen starts with request code 111, which onActivityResult matches together with the
     * FROM_PASSWORD_LOCK extra.
     */
    final void verifyPasswordLock() {
        if(!NetWorkMonitor.isNetworkAvailable(this)){
            showToast(getString(R.string.toast_network_shut_str));
            return;
        }
        System.out.println("AccountInfo onModify");
        Intent intent = new Intent(this, AlkPasswordLockActivity.class);
        intent.putExtra("GET_INTO_PASSWORD", "GET_INTO_PASSWORD");
        startActivityForResult(intent, 111);
        
    }
    
    /**
     * Uses the window token of whichever view currently has focus.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.
        getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
        InputMethodManager.HIDE_NOT_ALWAYS );
    }

    /**
     * Returns without any feedback when the password is empty or no ApiClient is available.
     * nSuccessFlag starts at -1 and ends as 1 for success, or as the server's msgFlag, or as -1
     * when the response is null.
     */
    private void submitModify(String preCheckWord) {
        ApiClient postServer = ValritorApplication.getInstance().getPostServer();
        if(TextUtils.isEmpty(preCheckWord)||postServer==null){
            return;
        }
        
        // A fresh copy is read from preferences, so only the fields assigned below change in what
        // is saved.
        AccountInfo myaccountInfo = new AccountInfo();
        myaccountInfo = myaccountInfo.loadFromPrefs(this);
        int nSuccessFlag = -1; 
        UpdateRegistRequest params = new UpdateRegistRequest();
        params.userCode = myaccountInfo.accountName;
        params.userPwd = preCheckWord;
        params.realName = userNameEdit.getText().toString();
        // The view text is sent as it is, which may be the empty-field placeholder rather than a
        // "yyyy-MM-dd" date.
        params.userBirthday = birthdayView.getText().toString();
        params.userAddress = addressEdit.getText().toString();
        params.userSex = isMale?1:0;
        params.registId = myaccountInfo.registId;
        
        params.zodiac = animalView.getText().toString();   
        params.bloodType = educationView.getText().toString();
        params.memo = describeEdit.getText().toString();
        params.graduateFrom = graduateEdit.getText().toString();
        params.constellation = zodiacView.getText().toString();
        params.home = homeEdit.getText().toString();
        params.nickName = nickNameEdit.getText().toString();
        params.bindEmail = mailEdit.getText().toString();
        params.userMobile = mobileEdit.getText().toString();;
        System.out.println("modifyCommint2");
        // An empty stored registId selects the branch that also sends device registration data. A
        // non-empty one is sent as userId along with the channel, version and IMSI.
        String	registId = DeviceUtils.getRegistId(this);
        // 设备尚未注册时，随修改请求一并提交注册信息
        if (TextUtils.isEmpty(registId)) {       
        	System.out.println("modifyCommint3");
            RegisterRequest regRequest = DeviceUtils.buildRegisterRequest(this);
            if (regRequest != null) {
            	
            	// The userCode comes from the AccountInfo loaded in onCreate, while
            	// params.userCode above comes from the copy just reloaded. It is skipped when
            	// buildRegisterRequest returns null.
            	regRequest.userCode = accountInfo.accountName;
            }
            UserInfoResponse userInfoResponse = postServer.updateRegist(params, regRequest);
            if (userInfoResponse != null) {
                nSuccessFlag =userInfoResponse.successCode;
                // Only successCode 1 counts as success. The server's registId is stored only if it
                // is non-empty, so an existing id is never cleared.
                if (nSuccessFlag == 1) {
                    if(!TextUtils.isEmpty(userInfoResponse.registId)){
                        DeviceUtils.saveRegistId(userInfoResponse.registId, this);
                    }
                    myaccountInfo.password = preCheckWord;
                    myaccountInfo.sex = isMale?1:0 ;
                    myaccountInfo.location = addressEdit.getText().toString();
                    myaccountInfo.userName = userNameEdit.getText().toString();
                    try {
                        // For example, "1990-05-12" becomes midnight of that day in the default
                        // time zone. Placeholder text throws ParseException, which is printed and
                        // leaves the loaded birthday in place.
                        myaccountInfo.birthday = dateParser.parse(birthdayView.getText().toString()).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    
                    // The server may return a new account name. An empty userCode2 keeps the old
                    // one.
                    if(!TextUtils.isEmpty(userInfoResponse.userCode2))
                    {
                        myaccountInfo.accountName = userInfoResponse.userCode2;
                    }
                    
                   myaccountInfo.zodiac = animalView.getText().toString();   
                   myaccountInfo.constellation = zodiacView.getText().toString();
                   myaccountInfo.graduateFrom = graduateEdit.getText().toString();
                   myaccountInfo.describe = describeEdit.getText().toString();
                   myaccountInfo.home = homeEdit.getText().toString();
                   
        	       myaccountInfo.bloodType = educationView.getText().toString();
        	       myaccountInfo.nickName = nickNameEdit.getText().toString();
        	       myaccountInfo.mail = mailEdit.getText().toString();
        	       myaccountInfo.mobile = mobileEdit.getText().toString();
  
                    // Preferences are written before the in-memory holder is replaced and the
                    // refresh_account_data broadcast is sent, so receivers that reload from
                    // preferences see the new values.
                    myaccountInfo.saveToPrefs(this);
                    ValritorApplication.getInstance().setSettingsHolder(myaccountInfo);
                    
                    showToast(getString(R.string.toast_register_modify_success));
                    sendBroadcast(new Intent("refresh_account_data")); 
                    AppUtils.checkUpdateFromInfo(userInfoResponse,getApplicationContext());
                    
                    // Returning here skips the error toasts and the keyboard hiding below.
                    finish();
                    return;
                }
                // On a failed update, msgFlag replaces successCode and selects the toast below.
                nSuccessFlag = userInfoResponse.msgFlag;
            } else {
                nSuccessFlag = -1;
            }
        }else{
        	System.out.println("modifyCommint4");
        	params.userId=registId;
        	params.curChannelCode=AppUtils.getChannelCode();
            PackageInfo pkgInfo = DeviceInfoUtil.getPackageInfo(this);
            if (pkgInfo != null) {
            	params.curVersion = pkgInfo.versionName;
            }
            params.imsi=DeviceInfoUtil.getImsi(this);
            
			// No RegisterRequest is sent because the device already has a registId. The success
			// handling that follows matches the other branch, except that no registId is saved.
			UserInfoResponse userInfoResponse = postServer.updateRegist(params, null);
			if (userInfoResponse != null)
			{
				System.out.println("modifyCommint head nSuccessFlag = " + userInfoResponse.successCode);
                nSuccessFlag =userInfoResponse.successCode;
                if (nSuccessFlag == 1) 
                {
                    myaccountInfo.password = preCheckWord;
                    myaccountInfo.sex = isMale?1:0 ;
                    myaccountInfo.location = addressEdit.getText().toString();
                    myaccountInfo.userName = userNameEdit.getText().toString();
                    try {
                        myaccountInfo.birthday = dateParser.parse(birthdayView.getText().toString()).getTime();
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    
                    if(!TextUtils.isEmpty(userInfoResponse.userCode2))
                    {
                        myaccountInfo.accountName = userInfoResponse.userCode2;
                    }
                    
                   myaccountInfo.zodiac = animalView.getText().toString();   
                   myaccountInfo.constellation = zodiacView.getText().toString();
                   myaccountInfo.graduateFrom = graduateEdit.getText().toString();
                   myaccountInfo.describe = describeEdit.getText().toString();
                   myaccountInfo.home = homeEdit.getText().toString();
                   
        	       myaccountInfo.bloodType = educationView.getText().toString();
        	       myaccountInfo.nickName = nickNameEdit.getText().toString();
        	       myaccountInfo.mail = mailEdit.getText().toString();
        	       myaccountInfo.mobile = mobileEdit.getText().toString();
                    
                    myaccountInfo.saveToPrefs(this);
                    ValritorApplication.getInstance().setSettingsHolder(myaccountInfo);
                    
                    showToast(getString(R.string.toast_register_modify_success));
                    sendBroadcast(new Intent("refresh_account_data")); 
                    AppUtils.checkUpdateFromInfo(userInfoResponse,getApplicationContext());
                    finish();
                    return;
                }
                nSuccessFlag = userInfoResponse.msgFlag;
            } else {
                nSuccessFlag = -1;
            }
		
        }

        // Flags 2, 3 and 4 mean no such account, a wrong password and an email already bound. -1
        // covers both a null response and a msgFlag of -1, and any other flag shows no toast.
        if(nSuccessFlag==2)
        {
            showToast(getString(R.string.toast_account_no_exist_str));
        }
        else if(nSuccessFlag==3)
        {
            showToast(getString(R.string.toast_password_error_str));
        }
        else if(nSuccessFlag==4)
        {
            showToast(getString(R.string.toast_bindemail_exist_str));
        }
        else if(nSuccessFlag==-1)
        {
            showToast(getString(R.string.toast_register_modify_fail));
        }
        
        // Reached only on failure, because every success path finishes first.
        hideKeyboard();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// A null result Intent, for example when the user backs out, is ignored.
    	if (data != null) {
    		// 密码验证返回结果处理
            if (data.getStringExtra("FROM_PASSWORD_LOCK")!=null 
                    && requestCode == 111){
                // Only a result of 1 submits. The password comes from the AccountInfo loaded in
                // onCreate, and an empty one makes submitModify return at once.
                int resault = data.getIntExtra("PASSWORD_LOCK_RESULT", 0);
                if (resault == 1){
                	submitModify(accountInfo.password);
                }
            }
            //地区处理
            String str = data.getStringExtra("area");
            // The password screen's result normally has no "area" extra and returns here. An empty
            // area never overwrites a field.
            if (str == null || str.equals("")) {
                return;
            }
            // 2222 is AREA_REQUEST_CODE and fills the address field. 3333 fills the home field,
            // and any other code is ignored.
            if(requestCode == AREA_REQUEST_CODE) {
        	 	fillText(addressEdit, str);
            } else if(requestCode == 3333) {
 				fillText(homeEdit, str);
 			}
        }
        
    }
    
    
}
