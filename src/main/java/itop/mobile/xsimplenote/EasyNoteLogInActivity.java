/*
 * Signs an existing account in against the server and stores the returned profile locally.
 * onCreate reads two intent flags: login_state_flag decides whether the register button shows or
 * the title switches to the change-account text, and login_model_flag is kept in loginMode. The
 * static login method checks input, refuses the account already stored, sends the request in one
 * of two shapes depending on whether a client id is stored, and on success saves a new
 * AccountInfo, broadcasts the login and finishes. Failures end in a toast, or return silently when
 * encoding or the server API gives nothing.
 */
package itop.mobile.xsimplenote;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import itop.mobile.xsimplenote.core.AccountInfo;
import itop.mobile.xsimplenote.core.AppInfoUtils;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.postserver.ServerApi;
import itop.mobile.xsimplenote.postserver.bean.ClientInfo;
import itop.mobile.xsimplenote.postserver.bean.LoginRequest;
import itop.mobile.xsimplenote.postserver.bean.ServerResponse;
import itop.mobile.xsimplenote.utils.ClientIdUtils;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.DateUtils;
import itop.mobile.xsimplenote.utils.EncryptUtils;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;
import itop.mobile.xsimplenote.view.EditInfoItemView;

import java.text.ParseException;
import java.util.Date;

public class EasyNoteLogInActivity extends BasicActivity {

    private EasynoteTitleBtn backButton = null;
    EditInfoItemView usernameInput = null;
    EditInfoItemView passwordInput = null;
    private Button loginButton = null;
    private TextView forgotPasswordText = null;
    private Button registerButton = null;

    /**
     * Defaults to true when the intent has no login_state_flag; false hides the register button
     * and changes the title.
     */
    boolean loginState = true;
    private TextView titleText = null;
    private ImageView closeButton = null;

    /**
     * Stays 0 unless the intent sets login_model_flag; only the value 1 makes a successful login
     * open EasyNoteClundAsynActivity.
     */
    int loginMode = 0;

    /**
     * Only emptiness is checked here, with no length or format rule as on the register screen; the
     * account and password come in as arguments.
     */
    static void login(EasyNoteLogInActivity activity, String account, String password) {
        if (!NetWorkMonitor.isNetworkAvailable(activity)) {
            activity.showToast(activity.getString(R.string.toast_network_shut_str));
            return;
        }
        if (TextUtils.isEmpty(account)) {
            activity.showToast(activity.getString(R.string.toast_accountname_str));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            activity.showToast(activity.getString(R.string.toast_password_str));
            return;
        }
        String encodedPassword = EncryptUtils.encode(password);
        ServerApi serverApi = NoteApplication.getInstance().getServerApi();
        // Returns without any toast when encoding yields empty text or the application has no
        // ServerApi.
        if (TextUtils.isEmpty(encodedPassword) || serverApi == null) return;

        AccountInfo currentInfo = new AccountInfo().loadFromPrefs(activity);
        // Signing in as the stored username is refused; a different account proceeds and replaces
        // it. account is non-empty here, so a null stored username never matches.
        if (TextUtils.equals(currentInfo.username, account)) {
            activity.showToast(activity.getString(R.string.clund_account_have_login_str));
            return;
        }

        LoginRequest request = new LoginRequest();
        // The stored userId, possibly belonging to the account being replaced, travels with the
        // request.
        request.userId = currentInfo.userId;
        request.account = account;
        request.password = encodedPassword;
        String clientId = ClientIdUtils.getClientId(activity);

        // Same client-id split as registration: device info alongside when no id is stored,
        // otherwise id, channel code, version and device id inside the request.
        boolean noClientId = TextUtils.isEmpty(clientId);
        ClientInfo clientInfo = null;
        if (noClientId) {
            // no stored client id: send the device info along with the request
            clientInfo = ClientIdUtils.buildClientInfo(activity);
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

        ServerResponse response = serverApi.login(request, clientInfo);
        int result;
        if (response == null) {
            result = -1;
        } else if (response.status == 1) {
            if (noClientId && !TextUtils.isEmpty(response.clientId)) {
                ClientIdUtils.saveClientId(response.clientId, activity);
            }
            // A fresh AccountInfo is built rather than the loaded one, so only what the response
            // supplies survives; empty response strings leave those fields at their AccountInfo
            // defaults.
            AccountInfo info = new AccountInfo();
            info.isLogin = true;
            info.username = account;
            info.password = encodedPassword;
            if (!TextUtils.isEmpty(response.email)) {
                info.email = response.email;
            }
            if (!TextUtils.isEmpty(response.birthday)) {
                // parseDate returns 0 for text it cannot parse, so a bad birthday is stored as 0
                // instead of failing the login.
                info.birthday = parseDate(response.birthday);
            }
            // These fields are copied without an emptiness check, unlike the strings above.
            info.gender = response.gender;
            if (!TextUtils.isEmpty(response.address)) {
                info.address = response.address;
            }
            if (!TextUtils.isEmpty(response.mobile)) {
                info.mobile = response.mobile;
            }
            if (!TextUtils.isEmpty(response.nickname)) {
                info.nickname = response.nickname;
            }
            if (!TextUtils.isEmpty(response.userId)) {
                info.userId = response.userId;
            }
            info.accountLevel = response.accountLevel;
            info.accountStatus = response.accountStatus;
            info.vipFlag = response.vipFlag;
            info.vipExpire = response.vipExpire;
            info.saveToPrefs(activity);
            activity.showToast(activity.getString(R.string.toast_login_success_str));
            // The order of the broadcast and applyLoginResult depends on whether the client id was
            // missing: broadcast first in that case, login result first otherwise.
            if (noClientId) {
                activity.sendLoginBroadcast();
                CommonUtils.applyLoginResult(response, activity.getApplicationContext());
            } else {
                CommonUtils.applyLoginResult(response, activity.getApplicationContext());
                activity.sendLoginBroadcast();
            }
            if (activity.loginMode == 1) {
                activity.startActivity(new Intent(activity.getApplicationContext(),
                        EasyNoteClundAsynActivity.class));
            }
            // Success returns here, so the error chain below only ever sees failures.
            activity.finish();
            return;
        } else {
            result = response.errorCode;
        }

        // 2 means unknown account, 3 wrong password, -1 no response; other codes match no branch
        // and show nothing.
        if (result == 2) {
            activity.showToast(activity.getString(R.string.toast_account_no_exist_str));
        } else if (result == 3) {
            activity.showToast(activity.getString(R.string.toast_password_error_str));
        } else if (result == -1) {
            activity.showToast(activity.getString(R.string.toast_login_fail_str));
        }
    }

    /**
     * Turns a yyyy-MM-dd string into epoch milliseconds from the parsed Date; null, empty,
     * unparseable text or a null Date all yield 0, for example "1990-13-45" if the formatter
     * rejects it.
     */
    static long parseDate(String d) {
        long ret = 0;
        if (TextUtils.isEmpty(d)) return 0;
        try {
            Date date = DateUtils.parseDate(d, "yyyy-MM-dd");
            if (date != null) {
                ret = date.getTime();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Sends the same broadcast_login_action the register screen sends, with no extras.
     */
    final void sendLoginBroadcast() {
        Intent intent = new Intent("broadcast_login_action");
        sendBroadcast(intent);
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
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_clund_login);
        loginState = getIntent().getBooleanExtra("login_state_flag", true);
        loginMode = getIntent().getIntExtra("login_model_flag", 0);
        titleText = (TextView) findViewById(R.id.title_id);
        usernameInput = (EditInfoItemView) findViewById(R.id.register_username_id);
        usernameInput.setLabel(getString(R.string.register_dlg_account_label));
        usernameInput.setTextColor(getResources().getColor(R.color.login_color));
        usernameInput.setLoginStyle();
        passwordInput = (EditInfoItemView) findViewById(R.id.register_password_id);
        passwordInput.setPasswordMode();
        passwordInput.setLabel(getString(R.string.register_dlg_pwd_label));
        passwordInput.setTextColor(getResources().getColor(R.color.login_color));
        passwordInput.setLoginStyle();
        loginButton = (Button) findViewById(R.id.login_btn_id);
        forgotPasswordText = (TextView) findViewById(R.id.getPwdBtn_id);
        registerButton = (Button) findViewById(R.id.register_btn_id);
        closeButton = (ImageView) findViewById(R.id.close_btn_id);
        // When true the register button shows and the default title stays; when false the button
        // is removed from layout and the change-account title is set.
        if (loginState) {
            registerButton.setVisibility(View.VISIBLE);
        } else {
            registerButton.setVisibility(View.GONE);
            titleText.setText(R.string.clund_change_account_title);
        }
        // Each listener is built with this activity, after all views are found and styled.
        closeButton.setOnClickListener(new LoginCloseListener(this));
        loginButton.setOnClickListener(new LoginSubmitListener(this));
        forgotPasswordText.setOnClickListener(new LoginForgotPasswordListener(this));
        registerButton.setOnClickListener(new LoginRegisterListener(this));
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
