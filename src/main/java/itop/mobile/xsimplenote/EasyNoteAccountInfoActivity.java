/*
 * Shows the current account's profile. When the network is available, onCreate calls the post
 * server directly for the account's details and saves what comes back to preferences. It merges
 * each non-empty response field into the stored AccountInfo, saves it, and passes the response to
 * CommonUtils.handleLoginResponse. There are two request shapes: with no stored user id, device
 * info goes along with it; otherwise the request carries the user id, channel code, app version
 * and device id. onStart, which runs after onCreate, reloads AccountInfo from preferences and
 * fills the read-only rows, so a successful query shows up on the first display.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.AppInfo;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.postserver.ServerClient;
import itop.mobile.xsimplenote.postserver.model.DeviceInfo;
import itop.mobile.xsimplenote.postserver.model.LoginResponse;
import itop.mobile.xsimplenote.postserver.model.RegisterRequest2;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.DateUtils;
import itop.mobile.xsimplenote.utils.DeviceUtils;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;
import itop.mobile.xsimplenote.view.EditInfoItemView;

import java.text.ParseException;
import java.util.Date;

public class EasyNoteAccountInfoActivity extends BasicActivity {
    private EasynoteTitleBtn backButton = null;
    private TextView accountText = null;
    private EditInfoItemView usernameItem = null;
    private EditInfoItemView mobileItem = null;
    private EditInfoItemView sexItem = null;
    private EditInfoItemView birthdayItem = null;
    private EditInfoItemView locationItem = null;
    private EditInfoItemView mailItem = null;
    private Button okButton = null;
    private Button modifyPwdButton = null;

    /**
     * Set only in onStart from preferences; startModifyRegisterInfo passes on this copy, not
     * anything onCreate fetched.
     */
    AccountInfo accountInfo = null;

    void startModifyRegisterInfo() {
        // This putExtra overload needs AccountInfo to be Serializable or Parcelable.
        Intent intent = new Intent(this, EasyNoteModifyRegisterInfoActivity.class);
        intent.putExtra("accountInfo", accountInfo);
        startActivity(intent);
    }

    /**
     * Turns a yyyy-MM-dd string into epoch milliseconds through DateUtils.parseDate. It returns 0
     * for null, empty or unparsable input, or if the parse gives no date. A date before 1970 gives
     * a negative value, which onStart's birthday > 0 check will not display.
     */
    private static long parseBirthday(String birthday) {
        long ret = 0;
        Date date = null;
        if (!TextUtils.isEmpty(birthday)) {
            try {
                date = DateUtils.parseDate(birthday, "yyyy-MM-dd");
                if (null != date) {
                    ret = date.getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easynote_account_info);
        backButton = (EasynoteTitleBtn) findViewById(R.id.left_back_btn_id);
        backButton.setIcon(R.drawable.easynote_back_icon);
        accountText = (TextView) findViewById(R.id.account_text_id);

        usernameItem = (EditInfoItemView) findViewById(R.id.register_username_id);
        mobileItem = (EditInfoItemView) findViewById(R.id.register_mobile_id);
        sexItem = (EditInfoItemView) findViewById(R.id.register_sex_id);
        birthdayItem = (EditInfoItemView) findViewById(R.id.register_birthday_id);
        locationItem = (EditInfoItemView) findViewById(R.id.register_localtion_id);
        mailItem = (EditInfoItemView) findViewById(R.id.mail_id);

        usernameItem.setLabel(getString(R.string.register_username_label));
        mobileItem.setLabel(getString(R.string.register_mobile_label));
        sexItem.setLabel(getString(R.string.register_sex_label));
        birthdayItem.setLabel(getString(R.string.register_birthday_label));
        locationItem.setLabel(getString(R.string.register_localtion_label));
        mailItem.setLabel(getString(R.string.bind_mail_label));

        mobileItem.setInputMode(Integer.valueOf(32));
        usernameItem.setInputMode(Integer.valueOf(32));
        sexItem.setInputMode(Integer.valueOf(32));
        mobileItem.setInputMode(Integer.valueOf(32));
        birthdayItem.setInputMode(Integer.valueOf(32));
        locationItem.setInputMode(Integer.valueOf(128));
        mailItem.setInputMode(Integer.valueOf(32));

        // All six rows are display-only on this screen.
        mobileItem.setNotEditable();
        usernameItem.setNotEditable();
        sexItem.setNotEditable();
        mobileItem.setNotEditable();
        birthdayItem.setNotEditable();
        locationItem.setNotEditable();
        mailItem.setNotEditable();

        okButton = (Button) findViewById(R.id.ok_btn_id);
        modifyPwdButton = (Button) findViewById(R.id.modify_pwd_btn_id);

        // Offline, the server query is skipped entirely, and onStart shows only what is already
        // stored.
        final boolean ret = NetWorkMonitor.isNetworkAvailable(this);
        if (ret) {
            // This local shadows the accountInfo field, so the merged result reaches the field
            // only through saveToPrefs and the reload in onStart.
            AccountInfo accountInfo = new AccountInfo();
            accountInfo = new AccountInfo().loadFromPrefs(this);
            RegisterRequest2 rquest = new RegisterRequest2();

            if (null != accountInfo) {
                rquest.accountId = accountInfo.accountId;
                rquest.accountName = accountInfo.accountName;
            }

            // Without a server client, nothing is queried or saved.
            ServerClient serverClient = NoteApplication.getInstance().getPostServerClient();
            if (null != serverClient) {
                String userid = DeviceUtils.getUserId(this);
                // without a stored user id the device info is sent instead
                if (TextUtils.isEmpty(userid)) {
                    DeviceInfo deviceInfo = DeviceUtils.getDeviceInfo(this);
                    // Account name and id are copied only when both objects exist; a null
                    // deviceInfo is still passed to the query.
                    if (null != deviceInfo && null != accountInfo) {
                        deviceInfo.accountName = accountInfo.accountName;
                        deviceInfo.accountId = accountInfo.accountId;
                    }

                    LoginResponse regResponse = serverClient.queryAccountInfo(rquest, deviceInfo);
                    // Only a non-null response whose result is 1 changes stored data; any other
                    // outcome leaves preferences as they were.
                    if (null != regResponse && regResponse.result == 1) {
                        if (!TextUtils.isEmpty(regResponse.userId)) {
                            DeviceUtils.saveUserId(regResponse.userId, this);
                        }

                        // Creates an empty account when the stored one could not be loaded, so the
                        // response can still be saved.
                        if (null == accountInfo) {
                            accountInfo = new AccountInfo();
                        }
                        if (!TextUtils.isEmpty(regResponse.accountName)) {
                            accountInfo.accountName = regResponse.accountName;
                        }

                        if (!TextUtils.isEmpty(regResponse.mail)) {
                            accountInfo.mail = regResponse.mail;
                        }

                        // An unparsable birthday parses to 0 and overwrites any stored birthday,
                        // which onStart then hides.
                        if (!TextUtils.isEmpty(regResponse.birthday)) {
                            long time = parseBirthday(regResponse.birthday);
                            accountInfo.birthday = time;
                        }

                        // Sex is copied without an emptiness check, so the response value always
                        // replaces the stored one.
                        accountInfo.sex = regResponse.sex;

                        if (!TextUtils.isEmpty(regResponse.location)) {
                            accountInfo.location = regResponse.location;
                        }

                        if (!TextUtils.isEmpty(regResponse.mobile)) {
                            accountInfo.mobile = regResponse.mobile;
                        }

                        if (!TextUtils.isEmpty(regResponse.userName)) {
                            accountInfo.userName = regResponse.userName;
                        }

                        if (!TextUtils.isEmpty(regResponse.accountId)) {
                            accountInfo.accountId = regResponse.accountId;
                        }

                        // The account is saved before handleLoginResponse is given the application
                        // context, and onStart reads it back from preferences.
                        accountInfo.saveToPrefs(this);

                        CommonUtils.handleLoginResponse(regResponse, this.getApplicationContext());
                    }


                } else {
                    // The stored user id identifies the caller here, so no device info is sent and
                    // null is passed in its place.
                    rquest.userId = userid;
                    rquest.channelCode = getString(R.string.soft_channelcode);

                    PackageInfo packageInfo = AppInfo.getPackageInfo(this);
                    if (null != packageInfo) {
                        // The version stays unset if the package info cannot be read.
                        rquest.version = packageInfo.versionName;
                    }

                    rquest.deviceId = AppInfo.getDeviceId(this);

                    LoginResponse regResponse = serverClient.queryAccountInfo(rquest, null);
                    // Same success test and field-by-field merge as the branch above: non-empty
                    // values overwrite, and sex is always copied.
                    if (null != regResponse && regResponse.result == 1) {
                        if (!TextUtils.isEmpty(regResponse.userId)) {
                            DeviceUtils.saveUserId(regResponse.userId, this);
                        }

                        if (null == accountInfo) {
                            accountInfo = new AccountInfo();
                        }
                        if (!TextUtils.isEmpty(regResponse.accountName)) {
                            accountInfo.accountName = regResponse.accountName;
                        }

                        if (!TextUtils.isEmpty(regResponse.mail)) {
                            accountInfo.mail = regResponse.mail;
                        }

                        if (!TextUtils.isEmpty(regResponse.birthday)) {
                            long time = parseBirthday(regResponse.birthday);
                            accountInfo.birthday = time;
                        }

                        accountInfo.sex = regResponse.sex;

                        if (!TextUtils.isEmpty(regResponse.location)) {
                            accountInfo.location = regResponse.location;
                        }

                        if (!TextUtils.isEmpty(regResponse.mobile)) {
                            accountInfo.mobile = regResponse.mobile;
                        }

                        if (!TextUtils.isEmpty(regResponse.userName)) {
                            accountInfo.userName = regResponse.userName;
                        }

                        if (!TextUtils.isEmpty(regResponse.accountId)) {
                            accountInfo.accountId = regResponse.accountId;
                        }

                        accountInfo.saveToPrefs(this);

                        CommonUtils.handleLoginResponse(regResponse, this.getApplicationContext());
                    }
                }
            }
        }

        // Each listener is handed this activity.
        backButton.setOnClickListener(new AccountInfoBackClickListener(this));

        okButton.setOnClickListener(new AccountInfoOkClickListener(this));

        modifyPwdButton.setOnClickListener(new AccountInfoModifyPasswordClickListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reloads from preferences every time the screen becomes visible, so values saved elsewhere
     * appear on return. A row is only written when its stored value is non-empty, so a value
     * cleared in preferences keeps the text from the previous display.
     */
    @Override
    protected void onStart() {
        super.onStart();

        accountInfo = new AccountInfo();
        accountInfo = new AccountInfo().loadFromPrefs(this);

        if (null != accountInfo) {
            if (!TextUtils.isEmpty(accountInfo.accountName)) {
                accountText.setText(accountInfo.accountName);
            }

            if (!TextUtils.isEmpty(accountInfo.userName)) {
                usernameItem.setContent(accountInfo.userName);
            }

            if (!TextUtils.isEmpty(accountInfo.mobile)) {
                mobileItem.setContent(accountInfo.mobile);
            }

            // Sex 1 shows the male string and 0 the female string; any other value leaves the row
            // unchanged.
            if (accountInfo.sex == 1) {
                sexItem.setContent(getString(R.string.register_sex_male_str));
            } else if (accountInfo.sex == 0){
                sexItem.setContent(getString(R.string.register_sex_female_str));
            }

            // Only positive times are shown, formatted with the same yyyy-MM-dd pattern that
            // parseBirthday reads, so 0, the unset value from parseBirthday, stays blank.
            if (accountInfo.birthday > 0) {
                String s = DateUtils.formatDate(new Date(accountInfo.birthday), "yyyy-MM-dd");
                if (!TextUtils.isEmpty(s)) {
                    birthdayItem.setContent(s);
                }
            }

            if (!TextUtils.isEmpty(accountInfo.location)) {
                locationItem.setContent(accountInfo.location);
            }

            if (!TextUtils.isEmpty(accountInfo.mail)) {
                mailItem.setContent(accountInfo.mail);
            }
        }
    }
}
