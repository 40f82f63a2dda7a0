/*
 * Runs the sign-in screen, logging a user in either with an account name and password or through a
 * Tencent QQ authorization, then switching the app over to that user. Both paths build a
 * LoginRequest and make a blocking ApiClient.login call. If no equipment id is stored yet, a
 * RegisterRequest goes along and the returned equipId is saved; otherwise the stored id is sent
 * with channel, version and IMSI. On success the reply is copied into a fresh AccountInfo and
 * persisted, notes are migrated, broadcasts go out and the activity finishes with RESULT_OK.
 * Progress and errors reach the UI only as integer ids posted to messageHandler.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.tencent.utils.HttpUtils;

import valritor.note.async.CloudHead;
import valritor.note.async.ValritorCloudUtils;
import valritor.note.data.EJ_AccountDB;
import valritor.note.data.EJ_AccountInfo;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.postserver.ApiClient;
import itop.mobile.xsimplenote.postserver.request.LoginRequest;
import itop.mobile.xsimplenote.postserver.request.QqNumberCheckRequest;
import itop.mobile.xsimplenote.postserver.request.RegisterRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DateUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.util.StringUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Date;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state is kept in instance fields shared by the lifecycle methods, the QQ callback and the
 * two login paths. The view fields are filled in onCreate and must be bound before bindListeners
 * runs.
 */
public class AlkLoginActivity extends Activity {

    private ImageView backButton;
    private TextView finishButton;
    private TextView forgetPasswordView;
    private TextView chargeRegView;
    private TextView newRegView;
    private LinearLayout qqLayout;

    /**
     * Holds two rows, filled in onCreate: index 0 is the account row and index 1 is the password
     * row. highlightInput uses these same indexes as its position argument.
     */
    private LinearLayout[] inputLayouts = new LinearLayout[2];

    /**
     * Set from the "openid" field of a QQ authorization reply, then handed either to
     * AlkRegistActivity as the "qqNumber" extra or to loginByQQ.
     */
    private String openId;
    /**
     * Created in onCreate. loginQQ does nothing while it is null, so a QQ login is only possible
     * after onCreate has run.
     */
    Tencent tencent;

    /**
     * One listener instance is reused for every tencent.login call made by loginQQ.
     */
    private QqLoginListener qqListener;

    /**
     * Registered for the "tencent_logout" action in onCreate and unregistered in onDestroy. The
     * two calls must stay paired, because unregistering a receiver that was never registered
     * throws IllegalArgumentException.
     */
    BroadcastReceiver logoutReceiver = new LogoutReceiver(this);
    private int pendingFlag;

    /**
     * These are package-private, so classes in this package can read the typed account and
     * password directly.
     */
    EditText accountEdit;
    EditText passwordEdit;

    /**
     * Created when the activity object is constructed, so postMessage works even before onCreate.
     * Every progress and error id in this class is routed through it.
     */
    private Handler messageHandler = new LoginResultHandler(AlkLoginActivity.this);

    /**
     * Inflates the layout, binds the views, adjusts the link row when switching accounts, creates
     * the Tencent instance, attaches the click listeners and registers the logout receiver.
     * Listener binding comes after all findViewById calls because bindListeners dereferences those
     * fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alk_login_view);
        // The keyboard starts hidden, and the window resizes when the keyboard opens so the inputs
        // and buttons stay reachable.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // bind view id
        backButton = (ImageView)findViewById(R.id.title_back);
        accountEdit = (EditText)findViewById(R.id.accout);
        passwordEdit = (EditText)findViewById(R.id.password);
        inputLayouts[0] = (LinearLayout)findViewById(R.id.accout_layout);
        inputLayouts[1] = (LinearLayout)findViewById(R.id.password_layout);
        forgetPasswordView = (TextView) findViewById(R.id.forget_password);
        chargeRegView = (TextView) findViewById(R.id.charge_reg);
        newRegView = (TextView) findViewById(R.id.new_reg);
        finishButton = (TextView)findViewById(R.id.finish);
        qqLayout = (LinearLayout)findViewById(R.id.qq_layout);

        // Any non-null FROM_SWITCH_ACCOUNT extra, even an empty string, hides the charge_reg link
        // and its divider. The forget_password and new_reg links are then changed to wrap their
        // content, with zero weight and 15 px side padding, so they keep their own width instead
        // of splitting the row by weight.
        if (getIntent().getStringExtra("FROM_SWITCH_ACCOUNT") != null) {
            findViewById(R.id.charge_reg).setVisibility(View.GONE);
            findViewById(R.id.charge_line).setVisibility(View.GONE);
            // The LayoutParams object is changed in place and then passed back through
            // setLayoutParams, which requests a new layout pass so the changed width and weight
            // take effect.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) findViewById(R.id.forget_password).getLayoutParams();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.weight = 0;
            findViewById(R.id.forget_password).setPadding(15, 0, 15, 0);
            findViewById(R.id.forget_password).setLayoutParams(lp);

            lp = (LinearLayout.LayoutParams) findViewById(R.id.new_reg).getLayoutParams();
            lp.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            lp.weight = 0;
            findViewById(R.id.new_reg).setPadding(15, 0, 15, 0);
            findViewById(R.id.new_reg).setLayoutParams(lp);
        }

        // The SDK instance is bound to the application context rather than to this activity.
        tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        qqListener = new QqLoginListener();

        bindListeners();

        // The receiver is registered only for the action string "tencent_logout"; an intent
        // broadcast under any other action does not reach it.
        IntentFilter logoutFilter = new IntentFilter("tencent_logout");
        registerReceiver(logoutReceiver, logoutFilter);
    }

    /**
     * Receives the outcome of tencent.login. onError and onCancel only print a line, so a failed
     * or cancelled authorization leaves the screen as it was.
     */
    private class QqLoginListener implements IUiListener {
        @Override
        public void onError(UiError error) {
            System.out.println("QQBaseUiListener onError");
        }

        @Override
        public void onCancel() {
            System.out.println("QQBaseUiListener onCancel");
        }

        @Override
        public void onComplete(Object response) {
            System.out.println("QQBaseUiListener onComplete");
            // A null reply is ignored, so neither registration nor login starts.
            if (null == response) {
                return;
            }
            // The reply is used as a JSONObject. Only the JSONException thrown by get is caught
            // below, and that handler just prints the stack trace.
            JSONObject jsonResponse = (JSONObject) response;
            try {
                // get throws JSONException when "openid" is missing, which skips both the
                // registration branch and the login branch.
                String qqNumber = (String) jsonResponse.get("openid");
                openId = qqNumber;
                // isAccountRegistered makes a blocking server call. If it returns false, including
                // for an empty open id or a null reply, the user is sent to AlkRegistActivity;
                // otherwise the open id is used to log in.
                if (!isAccountRegistered(qqNumber)) {
                    openId = (String) jsonResponse.get("openid");
                    Intent intent = new Intent(AlkLoginActivity.this, AlkRegistActivity.class);
                    intent.putExtra("qqNumber", openId);
                    startActivity(intent);
                } else {
                    loginByQQ(openId);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Gives the row at position the highlighted background and every other row the normal one. For
     * example, position 1 marks the password row and clears the account row, while a value outside
     * 0..1, such as -1, clears both rows. Padding is read before the background change and written
     * back after it, because setBackgroundResource can replace a view's padding with the padding
     * of the new drawable.
     */
    void highlightInput(int position) {
        for (int i = 0; i < inputLayouts.length; i++) {
            int paddingLeft = inputLayouts[i].getPaddingLeft();
            int paddingRight = inputLayouts[i].getPaddingRight();
            int paddingTop = inputLayouts[i].getPaddingTop();
            int paddingBottom = inputLayouts[i].getPaddingBottom();
            if (position == i) {
                inputLayouts[i].setBackgroundResource(R.drawable.ej_zhuce_input_bgh);
            } else {
                inputLayouts[i].setBackgroundResource(R.drawable.ej_zhuce_input_bg);
            }
            inputLayouts[i].setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * unregister the broadcast
     */
    @Override
    protected void onDestroy() {
        // super.onDestroy runs first, then the receiver registered in onCreate is removed so it
        // does not outlive the activity.
        super.onDestroy();
        if (logoutReceiver != null) {
            unregisterReceiver(logoutReceiver);
        }
    }

    /**
     * set the click listeners of the views
     */
    private void bindListeners() {
        backButton.setOnClickListener(new LoginBackClickListener(this));
        inputLayouts[0].setOnClickListener(new LoginSyncClickListener(this));
        inputLayouts[1].setOnClickListener(new AlkLoginClickListener(this));
        finishButton.setOnClickListener(new AlkLoginSubmitListener(this));
        forgetPasswordView.setOnClickListener(new AlkResetPwdClickListener(this));
        chargeRegView.setOnClickListener(new AlkOfflineWarningClickListener(this));
        newRegView.setOnClickListener(new AlkRegisterClickListener(this));

        // to login by qq account
        qqLayout.setOnClickListener(new LoginClickListener(this));
    }

    /**
     * A valid session is logged out first, so tencent.login always shows the authorization flow
     * and delivers a fresh reply, carrying a new openid, to qqListener. Both branches request the
     * "all" scope. Nothing happens when tencent is null.
     */
    final void loginQQ() {
        if (null != tencent) {
            if (!tencent.isSessionValid()) {
                System.out.println("isSessionValid = false");
                tencent.login(AlkLoginActivity.this, "all", qqListener);
            } else {
                tencent.logout(AlkLoginActivity.this);
                tencent.login(AlkLoginActivity.this, "all", qqListener);
            }
        }
    }

    /**
     * on a successful result, go into main view
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code that comes back with RESULT_OK opens AlkMainActivity and closes this
        // screen. Other result codes fall through to the superclass only.
        if (resultCode == RESULT_OK) {
            Intent intent = new Intent(this, AlkMainActivity.class);
            startActivity(intent);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * login with the qq open id
     */
    private void loginByQQ(String qqNumber) {
        boolean hasNetwork = NetWorkMonitor.isNetworkAvailable(this);
        // Without a network, id 4 is posted and no request is made; neither 1000 nor 1001 is
        // posted on this path.
        if (!hasNetwork) {
            postMessage(4);
        } else {
            ApiClient client = ValritorApplication.getInstance().getPostServer();
            new AccountInfo().loadFromPrefs(this);
            LoginRequest request = new LoginRequest();
            request.qqNumber = qqNumber;
            request.userCode = qqNumber;
            request.extra = "";
            System.out.println("QQLogin head = " + qqNumber);
            // An empty stored equipment id selects the first-login branch, which registers the
            // device together with the login. Otherwise the stored id identifies the device.
            String storedEquipId = DeviceUtils.getUserId(this);
            int ret;
            // Id 1000 is posted before the blocking login call. Every later path posts 1001,
            // either on success or before the error mapping.
            postMessage(1000);
            if (TextUtils.isEmpty(storedEquipId)) {
                RegisterRequest r = DeviceUtils.buildRegisterRequest(this);
                // The RegisterRequest rides along with the login. On success the returned equipId
                // is saved, so the next login takes the stored-id branch instead.
                UserInfoResponse response = client.login(request, r);
                System.out.println("QQLogin head = " + response);
                if (response != null) {
                    // Only successCode 1 counts as success. Any other code keeps msgFlag as ret
                    // for the error mapping below.
                    if (response.successCode == 1) {
                        if (!TextUtils.isEmpty(response.equipId)) {
                            DeviceUtils.saveUserId(response.equipId, this);
                        }
                        // A fresh AccountInfo is built, so any field the reply leaves empty keeps
                        // the AccountInfo default instead of a value left over from a previous
                        // user.
                        AccountInfo accountInfo = new AccountInfo();
                        accountInfo.registerFlag = true;
                        if (!TextUtils.isEmpty(response.headUrl)) {
                            accountInfo.headUrl = response.headUrl;
                        }
                        if (!TextUtils.isEmpty(response.userBirthday)) {
                            // A "yyyy-MM-dd" text becomes epoch milliseconds. Unparsable text
                            // yields 0, leaving the birthday at zero.
                            accountInfo.birthday = parseDateToMillis(response.userBirthday);
                        }
                        accountInfo.sex = response.userSex;
                        if (!TextUtils.isEmpty(response.userMobile)) {
                            accountInfo.mobile = response.userMobile;
                        }
                        if (!TextUtils.isEmpty(response.bindEmail)) {
                            accountInfo.mail = response.bindEmail;
                        }
                        if (!TextUtils.isEmpty(response.userId)) {
                            accountInfo.userId = response.userId;
                        }
                        accountInfo.registId = response.registId;
                        // Each text field is copied only when it is non-empty and is not the
                        // literal text "null". This way a server value of "null" is not stored as
                        // if it were real content.
                        if (!TextUtils.isEmpty(response.signature) && !"null".equals(response.signature)) {
                            accountInfo.signature = response.signature;
                        }
                        if (!TextUtils.isEmpty(response.hobby) && !"null".equals(response.hobby)) {
                            accountInfo.hobby = response.hobby;
                        }
                        if (!TextUtils.isEmpty(response.company) && !"null".equals(response.company)) {
                            accountInfo.company = response.company;
                        }
                        if (!TextUtils.isEmpty(response.home) && !"null".equals(response.home)) {
                            accountInfo.home = response.home;
                        }
                        if (!TextUtils.isEmpty(response.userAddress) && !"null".equals(response.userAddress)) {
                            accountInfo.location = response.userAddress;
                        }
                        if (!TextUtils.isEmpty(response.profession) && !"null".equals(response.profession)) {
                            accountInfo.profession = response.profession;
                        }
                        if (!TextUtils.isEmpty(response.graduateFrom) && !"null".equals(response.graduateFrom)) {
                            accountInfo.graduateFrom = response.graduateFrom;
                        }
                        if (!TextUtils.isEmpty(response.nickName) && !"null".equals(response.nickName)) {
                            accountInfo.nickName = response.nickName;
                        }
                        // On the QQ path the user typed no credentials, so the account name and
                        // password come from userCode2 and userPwd in the reply.
                        accountInfo.accountName = response.userCode2;
                        accountInfo.password = response.userPwd;
                        accountInfo.level = response.level;
                        accountInfo.score = response.score;
                        accountInfo.vipType = response.vipType;
                        accountInfo.vipExpireTime = response.vipExpireTime;
                        // The account is written to preferences and also installed as the
                        // application's in-memory holder, so later reads from either place see the
                        // new user.
                        accountInfo.saveToPrefs(this);
                        ValritorApplication.getInstance().setSettingsHolder(accountInfo);
                        // 用户名、生肖、星座、血型、个人描述等其余资料
                        AppUtils.saveUserInfo(response, this);
                        saveAccount(accountInfo.userId, accountInfo.accountName);
                        // The CloudHead with the reply's equipId and userId is assigned before
                        // onGetDirLableInfo is called, so that call runs with the new user's
                        // identity.
                        ValritorCloudUtils util = new ValritorCloudUtils(ValritorApplication.getInstance().getApplicationContext());
                        if (util != null) {
                            CloudHead cloudHead = new CloudHead();
                            cloudHead.equipId = response.equipId;
                            cloudHead.userId = response.userId;
                            util.mHead = cloudHead;
                            util.onGetDirLableInfo();
                        }

                        // The settings object is fetched, changed to turn auto sync on with sync
                        // type 0, and saved back through the application.
                        EJ_SettingInfo settingInfo = ValritorApplication.getInstance().getSettingInfo();
                        settingInfo.autoSync = (true);
                        settingInfo.syncType = (0);
                        ValritorApplication.getInstance().saveSettings(settingInfo);
                        // Notes in the application's current note database are handed to the new
                        // user id before the account-change broadcasts go out.
                        migrateNotes(response.userId);
                        // Messages are handled in posting order, so 1001 is processed before 0.
                        postMessage(1001);
                        postMessage(0);
                        notifyAccountChanged();
                        AppUtils.checkUpdateFromInfo(response, getApplicationContext());
                        // The result is set before finish so the caller receives RESULT_OK. finish
                        // only schedules destruction, so the broadcast and return that follow
                        // still run. The return skips the error mapping.
                        setResult(Activity.RESULT_OK);
                        finish();
                        sendBroadcast(new Intent("refresh_behind_view"));
                        return;
                    } else {
                        ret = response.msgFlag;
                    }
                } else {
                    // A null reply is treated as ret -1.
                    ret = -1;
                }
            } else {
                // On a repeat login the stored equipment id is sent as userId, together with the
                // channel code, the app version name (only when package info is available) and the
                // IMSI. No RegisterRequest is attached.
                request.userId = storedEquipId;
                request.curChannelCode = AppUtils.getChannelCode();
                PackageInfo info1 = DeviceInfoUtil.getPackageInfo(this);
                if (info1 != null) {
                    request.curVersion = info1.versionName;
                }
                request.imsi = DeviceInfoUtil.getImsi(this);
                UserInfoResponse response = client.login(request, null);
                System.out.println("QQLogin head = " + response);
                if (response != null) {
                    if (response.successCode == 1) {
                        AccountInfo accountInfo = new AccountInfo();
                        accountInfo.registerFlag = true;
                        if (!TextUtils.isEmpty(response.headUrl)) {
                            accountInfo.headUrl = response.headUrl;
                        }
                        if (!TextUtils.isEmpty(response.userBirthday)) {
                            accountInfo.birthday = parseDateToMillis(response.userBirthday);
                        }
                        accountInfo.sex = response.userSex;
                        if (!TextUtils.isEmpty(response.userMobile)) {
                            accountInfo.mobile = response.userMobile;
                        }
                        if (!TextUtils.isEmpty(response.bindEmail)) {
                            accountInfo.mail = response.bindEmail;
                        }
                        if (!TextUtils.isEmpty(response.userId)) {
                            accountInfo.userId = response.userId;
                        }
                        accountInfo.registId = response.registId;
                        if (!TextUtils.isEmpty(response.signature) && !"null".equals(response.signature)) {
                            accountInfo.signature = response.signature;
                        }
                        if (!TextUtils.isEmpty(response.hobby) && !"null".equals(response.hobby)) {
                            accountInfo.hobby = response.hobby;
                        }
                        if (!TextUtils.isEmpty(response.company) && !"null".equals(response.company)) {
                            accountInfo.company = response.company;
                        }
                        if (!TextUtils.isEmpty(response.home) && !"null".equals(response.home)) {
                            accountInfo.home = response.home;
                        }
                        if (!TextUtils.isEmpty(response.userAddress) && !"null".equals(response.userAddress)) {
                            accountInfo.location = response.userAddress;
                        }
                        if (!TextUtils.isEmpty(response.profession) && !"null".equals(response.profession)) {
                            accountInfo.profession = response.profession;
                        }
                        if (!TextUtils.isEmpty(response.graduateFrom) && !"null".equals(response.graduateFrom)) {
                            accountInfo.graduateFrom = response.graduateFrom;
                        }
                        if (!TextUtils.isEmpty(response.nickName) && !"null".equals(response.nickName)) {
                            accountInfo.nickName = response.nickName;
                        }
                        accountInfo.accountName = response.userCode2;
                        accountInfo.password = response.userPwd;
                        accountInfo.level = response.level;
                        accountInfo.score = response.score;
                        accountInfo.vipType = response.vipType;
                        accountInfo.vipExpireTime = response.vipExpireTime;
                        accountInfo.saveToPrefs(this);
                        ValritorApplication.getInstance().setSettingsHolder(accountInfo);
                        // 用户名、生肖、星座、血型、个人描述等其余资料
                        AppUtils.saveUserInfo(response, this);
                        saveAccount(accountInfo.userId, accountInfo.accountName);
                        ValritorCloudUtils util = new ValritorCloudUtils(ValritorApplication.getInstance().getApplicationContext());
                        if (util != null) {
                            CloudHead cloudHead = new CloudHead();
                            cloudHead.equipId = response.equipId;
                            cloudHead.userId = response.userId;
                            util.mHead = cloudHead;
                            util.onGetDirLableInfo();
                        }

                        migrateNotes(response.userId);
                        postMessage(1001);
                        postMessage(0);
                        AppUtils.checkUpdateFromInfo(response, getApplicationContext());
                        notifyAccountChanged();

                        // Only this stored-id branch starts AlkMainActivity when a GO_TO_MAIN
                        // extra is present; the first-login branch above does not check that
                        // extra. Here the sync settings are saved after the broadcasts instead of
                        // before them.
                        if (getIntent().getStringExtra("GO_TO_MAIN") != null) {
                            Intent intent = new Intent(this, AlkMainActivity.class);
                            startActivity(intent);
                        }

                        EJ_SettingInfo settingInfo = ValritorApplication.getInstance().getSettingInfo();
                        settingInfo.autoSync = (true);
                        settingInfo.syncType = (0);
                        ValritorApplication.getInstance().saveSettings(settingInfo);
                        setResult(Activity.RESULT_OK);
                        finish();
                        sendBroadcast(new Intent("refresh_behind_view"));
                        return;
                    } else {
                        ret = response.msgFlag;
                    }
                } else {
                    ret = -1;
                }
            }
            // 只要是没请求成功，都隐藏loading
            postMessage(1001);
            System.out.println("QQLogin sendMessage = " + ret);
            // Server msgFlag 2 posts id 1, 3 posts id 2, and a null reply (-1) posts id 3. Any
            // other value, for example 0 or 4, posts nothing beyond 1001.
            if (ret == 2) {
                postMessage(1);
            } else if (ret == 3) {
                postMessage(2);
            } else if (ret == -1) {
                postMessage(3);
            }
        }
    }

    /**
     * login with account and password
     */
    final void loginWithAccount(String accout, String password) {
        boolean hasNetwork = NetWorkMonitor.isNetworkAvailable(this);
        if (!hasNetwork) {
            postMessage(4);
        } else if (TextUtils.isEmpty(accout)) {
            postMessage(5);
        } else if (TextUtils.isEmpty(password)) {
            postMessage(6);
        } else {
            // Only the MD5 digest of the typed password is sent as userPwd and stored as
            // accountInfo.password.
            String passwordEncrypt = StringUtils.md5(password);
            ApiClient client = ValritorApplication.getInstance().getPostServer();
            // When the digest is empty or the application returns no client, the method returns
            // without posting any id, so the screen shows no feedback.
            if (!TextUtils.isEmpty(passwordEncrypt) && client != null) {
                AccountInfo info = new AccountInfo().loadFromPrefs(AlkLoginActivity.this);
                // If the typed account equals the account name already saved in preferences, id -1
                // is posted and no request is sent. For example, a saved "abc" with "abc" typed
                // again stops here.
                if (TextUtils.equals(info.accountName, accout)) {
                    postMessage(-1);
                } else {
                    LoginRequest request = new LoginRequest();
                    // userId starts as the saved account's id. The stored-id branch below
                    // overwrites it with the equipment id.
                    request.userId = info.userId;
                    request.userCode = accout;
                    request.userPwd = passwordEncrypt;
                    String storedEquipId = DeviceUtils.getUserId(this);
                    int ret;
                    postMessage(1000);
                    if (TextUtils.isEmpty(storedEquipId)) {
                        // When building the RegisterRequest yields null, userCode is not set and
                        // login is called with a null registration.
                        RegisterRequest r = DeviceUtils.buildRegisterRequest(this);
                        if (r != null) {
                            r.userCode = accout;
                        }
                        UserInfoResponse response = client.login(request, r);
                        if (response != null) {
                            if (response.successCode == 1) {
                                if (!TextUtils.isEmpty(response.equipId)) {
                                    DeviceUtils.saveUserId(response.equipId, AlkLoginActivity.this);
                                }
                                AccountInfo accountInfo = new AccountInfo();
                                accountInfo.registerFlag = true;
                                // Unlike the QQ path, the account name and password digest come
                                // from the user's input, not from the reply.
                                accountInfo.accountName = accout;
                                accountInfo.password = passwordEncrypt;
                                if (!TextUtils.isEmpty(response.headUrl)) {
                                    accountInfo.headUrl = response.headUrl;
                                }
                                if (!TextUtils.isEmpty(response.userBirthday)) {
                                    accountInfo.birthday = parseDateToMillis(response.userBirthday);
                                }
                                accountInfo.sex = response.userSex;
                                if (!TextUtils.isEmpty(response.userMobile)) {
                                    accountInfo.mobile = response.userMobile;
                                }
                                if (!TextUtils.isEmpty(response.bindEmail)) {
                                    accountInfo.mail = response.bindEmail;
                                }
                                if (!TextUtils.isEmpty(response.userId)) {
                                    accountInfo.userId = response.userId;
                                }
                                accountInfo.registId = response.registId;
                                if (!TextUtils.isEmpty(response.signature) && !"null".equals(response.signature)) {
                                    accountInfo.signature = response.signature;
                                }
                                if (!TextUtils.isEmpty(response.hobby) && !"null".equals(response.hobby)) {
                                    accountInfo.hobby = response.hobby;
                                }
                                if (!TextUtils.isEmpty(response.company) && !"null".equals(response.company)) {
                                    accountInfo.company = response.company;
                                }
                                if (!TextUtils.isEmpty(response.home) && !"null".equals(response.home)) {
                                    accountInfo.home = response.home;
                                }
                                if (!TextUtils.isEmpty(response.userAddress) && !"null".equals(response.userAddress)) {
                                    accountInfo.location = response.userAddress;
                                }
                                if (!TextUtils.isEmpty(response.profession) && !"null".equals(response.profession)) {
                                    accountInfo.profession = response.profession;
                                }
                                if (!TextUtils.isEmpty(response.graduateFrom) && !"null".equals(response.graduateFrom)) {
                                    accountInfo.graduateFrom = response.graduateFrom;
                                }
                                if (!TextUtils.isEmpty(response.nickName) && !"null".equals(response.nickName)) {
                                    accountInfo.nickName = response.nickName;
                                }
                                if (!TextUtils.isEmpty(response.signature) && !"null".equals(response.signature)) {
                                    accountInfo.signature = response.signature;
                                }
                                // These two println calls write the nickname and school to
                                // standard output as a trace.
                                System.out.println("accountInfo.nickName = " + accountInfo.nickName);
                                System.out.println("accountInfo.graduateFrom = " + accountInfo.graduateFrom);

                                accountInfo.level = response.level;
                                accountInfo.score = response.score;
                                accountInfo.vipType = response.vipType;
                                accountInfo.vipExpireTime = response.vipExpireTime;
                                // The rest of this branch follows the same order as the QQ
                                // first-login branch: persist the account, install it in the
                                // application, save the remaining user info, add the account row,
                                // fetch cloud label info, enable sync, migrate notes, post 1001
                                // then 0, and broadcast.
                                accountInfo.saveToPrefs(this);
                                ValritorApplication.getInstance().setSettingsHolder(accountInfo);
                                // 用户名、生肖、星座、血型、个人描述等其余资料
                                AppUtils.saveUserInfo(response, AlkLoginActivity.this);
                                saveAccount(accountInfo.userId, accountInfo.accountName);
                                ValritorCloudUtils util = new ValritorCloudUtils(ValritorApplication.getInstance().getApplicationContext());
                                if (util != null) {
                                    CloudHead cloudHead = new CloudHead();
                                    cloudHead.equipId = response.equipId;
                                    cloudHead.userId = response.userId;
                                    util.mHead = cloudHead;
                                    util.onGetDirLableInfo();
                                }

                                EJ_SettingInfo settingInfo = ValritorApplication.getInstance().getSettingInfo();
                                settingInfo.autoSync = true;
                                settingInfo.syncType = 0;
                                ValritorApplication.getInstance().saveSettings(settingInfo);
                                migrateNotes(response.userId);
                                postMessage(1001);
                                postMessage(0);

                                notifyAccountChanged();
                                AppUtils.checkUpdateFromInfo(response, getApplicationContext());
                                setResult(Activity.RESULT_OK);
                                finish();
                                sendBroadcast(new Intent("refresh_behind_view"));
                                return;
                            } else {
                                ret = response.msgFlag;
                            }
                        } else {
                            ret = -1;
                        }
                    } else {
                        // The stored-id branch sends the same device fields as the QQ path does
                        // for a repeat login.
                        request.userId = storedEquipId;
                        request.curChannelCode = AppUtils.getChannelCode();
                        PackageInfo info1 = DeviceInfoUtil.getPackageInfo(this);
                        if (info1 != null) {
                            request.curVersion = info1.versionName;
                        }
                        request.imsi = DeviceInfoUtil.getImsi(this);
                        UserInfoResponse response = client.login(request, null);
                        if (response != null) {
                            if (response.successCode == 1) {
                                AccountInfo accountInfo = new AccountInfo();
                                accountInfo.registerFlag = true;
                                accountInfo.accountName = accout;
                                accountInfo.password = passwordEncrypt;
                                if (!TextUtils.isEmpty(response.headUrl)) {
                                    accountInfo.headUrl = response.headUrl;
                                }
                                if (!TextUtils.isEmpty(response.userBirthday)) {
                                    accountInfo.birthday = parseDateToMillis(response.userBirthday);
                                }
                                accountInfo.sex = response.userSex;
                                if (!TextUtils.isEmpty(response.signature)) {
                                    accountInfo.signature = response.signature;
                                }
                                if (!TextUtils.isEmpty(response.userMobile)) {
                                    accountInfo.mobile = response.userMobile;
                                }
                                if (!TextUtils.isEmpty(response.bindEmail)) {
                                    accountInfo.mail = response.bindEmail;
                                }
                                if (!TextUtils.isEmpty(response.userId)) {
                                    accountInfo.userId = response.userId;
                                }
                                accountInfo.registId = response.registId;
                                if (!TextUtils.isEmpty(response.signature) && !"null".equals(response.signature)) {
                                    accountInfo.signature = response.signature;
                                }
                                if (!TextUtils.isEmpty(response.hobby) && !"null".equals(response.hobby)) {
                                    accountInfo.hobby = response.hobby;
                                }
                                if (!TextUtils.isEmpty(response.company) && !"null".equals(response.company)) {
                                    accountInfo.company = response.company;
                                }
                                if (!TextUtils.isEmpty(response.home) && !"null".equals(response.home)) {
                                    accountInfo.home = response.home;
                                }
                                if (!TextUtils.isEmpty(response.userAddress) && !"null".equals(response.userAddress)) {
                                    accountInfo.location = response.userAddress;
                                }
                                if (!TextUtils.isEmpty(response.profession) && !"null".equals(response.profession)) {
                                    accountInfo.profession = response.profession;
                                }
                                if (!TextUtils.isEmpty(response.graduateFrom) && !"null".equals(response.graduateFrom)) {
                                    accountInfo.graduateFrom = response.graduateFrom;
                                }
                                if (!TextUtils.isEmpty(response.nickName) && !"null".equals(response.nickName)) {
                                    accountInfo.nickName = response.nickName;
                                }
                                System.out.println("accountInfo.nickName = " + accountInfo.nickName);
                                System.out.println("accountInfo.graduateFrom = " + accountInfo.graduateFrom);

                                accountInfo.level = response.level;
                                accountInfo.score = response.score;
                                accountInfo.vipType = response.vipType;
                                accountInfo.vipExpireTime = response.vipExpireTime;
                                accountInfo.saveToPrefs(this);
                                ValritorApplication.getInstance().setSettingsHolder(accountInfo);
                                // 用户名、生肖、星座、血型、个人描述等其余资料
                                AppUtils.saveUserInfo(response, AlkLoginActivity.this);
                                saveAccount(accountInfo.userId, accountInfo.accountName);

                                ValritorCloudUtils util = new ValritorCloudUtils(ValritorApplication.getInstance().getApplicationContext());
                                if (util != null) {
                                    CloudHead cloudHead = new CloudHead();
                                    cloudHead.equipId = response.equipId;
                                    cloudHead.userId = response.userId;
                                    util.mHead = cloudHead;
                                    util.onGetDirLableInfo();
                                }

                                migrateNotes(response.userId);
                                postMessage(1001);
                                postMessage(0);
                                AppUtils.checkUpdateFromInfo(response, getApplicationContext());
                                notifyAccountChanged();

                                // As on the QQ path, only this stored-id branch honours GO_TO_MAIN
                                // before finishing.
                                if (getIntent().getStringExtra("GO_TO_MAIN") != null) {
                                    Intent intent = new Intent(this, AlkMainActivity.class);
                                    startActivity(intent);
                                }

                                EJ_SettingInfo settingInfo = ValritorApplication.getInstance().getSettingInfo();
                                settingInfo.autoSync = true;
                                settingInfo.syncType = 0;
                                ValritorApplication.getInstance().saveSettings(settingInfo);
                                setResult(Activity.RESULT_OK);
                                finish();
                                sendBroadcast(new Intent("refresh_behind_view"));
                                return;
                            } else {
                                ret = response.msgFlag;
                            }
                        } else {
                            ret = -1;
                        }
                    }
                    // 只要是没请求成功，都隐藏loading
                    postMessage(1001);
                    // The mapping is the same as in loginByQQ: 2 posts 1, 3 posts 2, -1 posts 3,
                    // and any other flag posts nothing more.
                    if (ret == 2) {
                        postMessage(1);
                    } else if (ret == 3) {
                        postMessage(2);
                    } else if (ret == -1) {
                        postMessage(3);
                    }
                }
            }
        }
    }

    /**
     * Inserts an account row only when both values are non-empty and no row with this userId
     * exists yet. A repeat login with the same userId leaves the existing row, including its old
     * userName, unchanged. New rows point at the shared app root path.
     */
    private void saveAccount(String userId, String userName) {
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userName)) {
            EJ_AccountDB accountDb = new EJ_AccountDB(this);
            if (accountDb != null && !accountDb.isExist(userId)) {
                EJ_AccountInfo info = new EJ_AccountInfo();
                info.userId = (userId);
                info.sdcardPath = (FileStorage.getAppRootPath()); // 保存为统一的笔记路径
                info.userName = (userName);
                accountDb.onInsert(info);
            }
        }
    }

    /**
     * Sends two broadcasts, "cloud_asyn_finish" and then "accout_change". Receivers match on these
     * exact action strings, including their spelling.
     */
    public void notifyAccountChanged() {
        sendBroadcast(new Intent("cloud_asyn_finish"));
        sendBroadcast(new Intent("accout_change"));
    }

    /**
     * Returns 0 for empty text or text DateUtils cannot parse with "yyyy-MM-dd"; for example, both
     * "" and "abc" give 0. A parsed date returns its getTime() value.
     */
    private long parseDateToMillis(String dateString) {
        long result = 0;
        if (!TextUtils.isEmpty(dateString)) {
            // DateUtils.parseDate returns null for text it cannot parse
            Date date = DateUtils.parseDate(dateString, "yyyy-MM-dd");
            if (date != null) {
                result = date.getTime();
            }
        }
        return result;
    }

    /**
     * Shows the text as a toast, and does nothing for null or empty text.
     */
    final void updateUserInfo(String info) {
        if (!TextUtils.isEmpty(info)) {
            AppUtils.showToast(info, this);
        }
    }

    /**
     * Takes a pooled Message, sets what to the id and queues it on messageHandler. Messages posted
     * back to back, such as 1001 then 0, are handled in that order on the handler's thread.
     */
    public void postMessage(int msgId) {
        Message msg = messageHandler.obtainMessage();
        msg.what = msgId;
        msg.sendToTarget();
    }

    /**
     * Holds the dialog created by showLoadingDialog.
     */
    ProgressDialog progressDialog = null;

    /**
     * ProgressDialog.show creates and displays the dialog at once, so this must be called on the
     * UI thread. Each call replaces the stored reference with the new dialog.
     */
    final void showLoadingDialog() {
        progressDialog = ProgressDialog.show(this, getString(R.string.app_name),
                getString(R.string.ej_loging));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (getIntent().getStringExtra("GO_TO_MAIN") != null) {
                Intent intent = new Intent(this, AlkMainActivity.class);
                startActivity(intent);
            }
            getIntent().getStringExtra("FROM_START_UP");
            finish();
            result = true;
        }
        return result;
    }

    /**
     * Moves notes from the application's current note database into a newly created one for
     * userId; the target database is passed first. Nothing happens for an empty userId.
     */
    private void migrateNotes(String userId) {
        if (!TextUtils.isEmpty(userId)) {
            EJ_NoteDB defaultDb = ValritorApplication.getInstance().getNoteDb();
            EJ_NoteDB targetDb = ValritorApplication.getInstance().createNoteDb();
            EJ_NoteDBUtils.onEasyNoteMigrate(targetDb, defaultDb, userId);
        }
    }

    /**
     * Makes a blocking check on a new ApiClient, not the application's shared client. It returns
     * true only when a reply arrives with msgFlag 1. An empty id, a null reply or any other flag
     * returns false, which sends the QQ flow to registration.
     */
    private boolean isAccountRegistered(String qqNumber) {
        boolean result = false;
        if (!TextUtils.isEmpty(qqNumber)) {
            QqNumberCheckRequest request = new QqNumberCheckRequest();
            request.qqNumber = (qqNumber);
            ApiClient client = new ApiClient();
            UserInfoResponse response = client.checkQqNumberExists(request);
            if (response != null && response.msgFlag == 1) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Implements every IRequestListener callback as an empty method. Each reply and each listed
     * exception is received and then ignored.
     */
    class RequestListenerAdapter implements IRequestListener {
        @Override
        public void onComplete(JSONObject response) {
        }

        @Override
        public void onConnectTimeoutException(ConnectTimeoutException e) {
        }

        @Override
        public void onHttpStatusException(HttpUtils.HttpStatusException e) {
        }

        @Override
        public void onIOException(IOException e) {
        }

        @Override
        public void onJSONException(JSONException e) {
        }

        @Override
        public void onMalformedURLException(MalformedURLException e) {
        }

        @Override
        public void onNetworkUnavailableException(HttpUtils.NetworkUnavailableException e) {
        }

        @Override
        public void onSocketTimeoutException(SocketTimeoutException e) {
        }

        @Override
        public void onUnknowException(Exception e) {
        }
    }
}
