/*
 * Collects a password, its confirmation and an e-mail for an account whose other details arrive in
 * the launching intent, checks them, and registers the account with the server. onCreate reads the
 * serialized AccountInfo extra, finds and configures the views, and gives each button a listener
 * built with this activity. The static register method reads the view fields and accountInfo
 * directly, so it depends on onCreate having run. A successful response is merged into the stored
 * account, a login broadcast goes out and the activity finishes with RESULT_OK; other outcomes end
 * in a toast.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.TextView;

import itop.mobile.xsimplenote.core.AccountInfo;
import itop.mobile.xsimplenote.core.AppInfoUtils;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.postserver.ServerApi;
import itop.mobile.xsimplenote.postserver.bean.ClientInfo;
import itop.mobile.xsimplenote.postserver.bean.RegisterRequest;
import itop.mobile.xsimplenote.postserver.bean.ServerResponse;
import itop.mobile.xsimplenote.utils.ClientIdUtils;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.DateUtils;
import itop.mobile.xsimplenote.utils.EncryptUtils;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;
import itop.mobile.xsimplenote.view.EditInfoItemView;

import java.util.Date;

public class EasyNoteEncryptRegisterNextActivity extends BasicActivity {

    // result code used locally to mark a successful registration
    private static final int REGISTER_SUCCESS = 8888;

    private EasynoteTitleBtn backButton = null;
    TextView accountText = null;
    EditInfoItemView passwordInput = null;
    EditInfoItemView confirmPasswordInput = null;
    EditInfoItemView mailInput = null;
    private Button registerButton = null;
    private Button forwardButton = null;

    /**
     * Filled from the "accountInfo" intent extra in onCreate; register reads its birthday,
     * nickname, mobile, address and gender without a null check, so the extra must be present when
     * register runs.
     */
    AccountInfo accountInfo = null;

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast: network,
     * account, password present, password length, confirmation present, confirmation equal, e-mail
     * present, e-mail format.
     */
    static void register(EasyNoteEncryptRegisterNextActivity activity) {
        if (!NetWorkMonitor.isNetworkAvailable(activity)) {
            activity.showToast(activity.getString(R.string.toast_network_shut_str));
            return;
        }
        String account = activity.accountText.getText().toString();
        String mail = activity.mailInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            activity.showToast(activity.getString(R.string.toast_accountname_str));
            return;
        }
        String password = activity.passwordInput.getText().toString();
        String confirmPassword = activity.confirmPasswordInput.getText().toString();
        if (TextUtils.isEmpty(password)) {
            activity.showToast(activity.getString(R.string.toast_password_str));
            return;
        }
        // Length is counted in chars: a 5-character password is rejected, 6 through 12 pass, 13 is
        // rejected, even though the input fields accept up to 32.
        if (password.length() < 6 || password.length() > 12) {
            activity.showToast(activity.getString(R.string.toast_password_length_error));
            return;
        }
        if (TextUtils.isEmpty(confirmPassword)) {
            activity.showToast(activity.getString(R.string.toast_confirm_pwd_str));
            return;
        }
        // Compares the two fields' current contents; both are already known to be non-empty from
        // the checks above.
        if (!TextUtils.equals(activity.passwordInput.getText(), activity.confirmPasswordInput.getText())) {
            activity.showToast(activity.getString(R.string.toast_pwd_not_same_str));
            return;
        }
        if (TextUtils.isEmpty(mail)) {
            activity.showToast(activity.getString(R.string.toast_mail_str));
            return;
        }
        if (!CommonUtils.isEmailAddress(mail)) {
            activity.showToast(activity.getString(R.string.toast_mail_novalid_str));
            return;
        }

        ServerApi serverApi = NoteApplication.getInstance().getServerApi();
        String encodedPassword = EncryptUtils.encode(activity.passwordInput.getText().toString());
        // birthday holds epoch milliseconds (the login screen fills the same field from
        // parseDate), turned here into a yyyy-MM-dd string for the request.
        String birthday = DateUtils.formatDate(new Date(activity.accountInfo.birthday), "yyyy-MM-dd");
        String clientId = ClientIdUtils.getClientId(activity);
        // The record returned by loadFromPrefs is what gets updated and saved on success, so any
        // field not assigned below keeps the value it came back with.
        AccountInfo savedInfo = new AccountInfo().loadFromPrefs(activity);

        RegisterRequest request = new RegisterRequest();
        request.account = account;
        request.password = encodedPassword;
        request.birthday = birthday;
        request.nickname = activity.accountInfo.nickname;
        request.mobile = activity.accountInfo.mobile;
        request.address = activity.accountInfo.address;
        request.gender = activity.accountInfo.gender;
        request.email = mail;

        // The request takes one of two shapes: with no stored client id, a ClientInfo built from
        // the device goes alongside it; with one, the id, channel code, version name and device id
        // go in the request itself and clientInfo stays null.
        boolean noClientId = TextUtils.isEmpty(clientId);
        ClientInfo clientInfo = null;
        if (noClientId) {
            // no stored client id: send the device info along with the request
            clientInfo = ClientIdUtils.buildClientInfo(activity);
            // buildClientInfo may return null, and the request is then sent with no client info at
            // all.
            if (clientInfo != null) {
                clientInfo.account = account;
            }
        } else {
            request.clientId = clientId;
            request.channelCode = activity.getString(R.string.soft_channelcode);
            PackageInfo info = AppInfoUtils.getPackageInfo(activity);
            if (info != null) {
                request.versionName = info.versionName;
            }
            request.deviceId = AppInfoUtils.getDeviceId(activity);
        }

        ServerResponse response = serverApi.register(request, clientInfo);
        // result folds the outcomes into one int: -1 for no response, REGISTER_SUCCESS for status
        // 1, otherwise the server's errorCode.
        int result;
        if (response == null) {
            result = -1;
        } else if (response.status == 1) {
            // A server-issued id is saved only when none was stored before, so an existing client
            // id is never replaced here.
            if (noClientId && !TextUtils.isEmpty(response.clientId)) {
                ClientIdUtils.saveClientId(response.clientId, activity);
            }
            savedInfo.email = mail;
            savedInfo.username = account;
            savedInfo.password = encodedPassword;
            savedInfo.isLogin = true;
            savedInfo.birthday = activity.accountInfo.birthday;
            savedInfo.nickname = activity.accountInfo.nickname;
            savedInfo.gender = activity.accountInfo.gender;
            savedInfo.address = activity.accountInfo.address;
            savedInfo.mobile = activity.accountInfo.mobile;
            savedInfo.userId = response.userId;
            // Saved before applyLoginResult and the broadcast, so the stored account is already in
            // place when those run.
            savedInfo.saveToPrefs(activity);
            CommonUtils.applyLoginResult(response, activity.getApplicationContext());
            result = REGISTER_SUCCESS;
        } else {
            result = response.errorCode;
        }

        // Error codes 2, 3 and 4 map to account, e-mail and mobile already in use; any other error
        // code matches no branch and shows nothing.
        if (result == 2) {
            activity.showToast(activity.getString(R.string.toast_account_exist_str));
        } else if (result == 3) {
            activity.showToast(activity.getString(R.string.toast_bindemail_exist_str));
        } else if (result == 4) {
            activity.showToast(activity.getString(R.string.toast_mobile_exist_str));
        } else if (result == -1) {
            activity.showToast(activity.getString(R.string.toast_register_fail_str));
        } else if (result == REGISTER_SUCCESS) {
            activity.showToast(activity.getString(R.string.toast_register_success_str));
            activity.sendBroadcast(new Intent("broadcast_login_action"));
            // setResult comes before finish so the launching activity receives RESULT_OK.
            activity.setResult(RESULT_OK);
            activity.finish();
        }
    }

    /**
     * Null or empty text is dropped instead of producing a blank toast.
     */
    final void showToast(String str) {
        if (TextUtils.isEmpty(str)) return;
        CommonUtils.showToast(str, this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_easynote_encrypt_register_next);
        accountInfo = (AccountInfo) getIntent().getSerializableExtra("accountInfo");
        backButton = (EasynoteTitleBtn) findViewById(R.id.left_back_btn_id);
        backButton.setIcon(R.drawable.easynote_back_icon);
        accountText = (TextView) findViewById(R.id.account_text_id);
        passwordInput = (EditInfoItemView) findViewById(R.id.register_password_id);
        confirmPasswordInput = (EditInfoItemView) findViewById(R.id.register_confirm_password_id);
        mailInput = (EditInfoItemView) findViewById(R.id.register_mail_id);
        registerButton = (Button) findViewById(R.id.resigter_btn_id);
        forwardButton = (Button) findViewById(R.id.forward_btn_id);
        passwordInput.setPasswordMode();
        confirmPasswordInput.setPasswordMode();
        passwordInput.setLabel(getString(R.string.register_password_lable_str));
        confirmPasswordInput.setLabel(getString(R.string.register_repassword_lable_str));
        mailInput.setLabel(getString(R.string.register_mail_lable_str));
        passwordInput.setHint(getString(R.string.encrypt_register_password_hint_str));
        mailInput.setHint(getString(R.string.encrypt_register_email_hint_str));
        // The inputs accept 32 characters, but register still rejects passwords longer than 12;
        // the e-mail field accepts 64.
        passwordInput.setMaxLength(32);
        confirmPasswordInput.setMaxLength(32);
        mailInput.setMaxLength(64);
        // Only the account label is guarded here; a null accountInfo still fails later inside
        // register.
        if (accountInfo != null) {
            accountText.setText(accountInfo.username);
        }
        // Listeners are attached last, after every view has been found and configured.
        backButton.setOnClickListener(new RegisterBackListener(this));
        forwardButton.setOnClickListener(new RegisterForwardListener(this));
        registerButton.setOnClickListener(new RegisterSubmitListener(this));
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
