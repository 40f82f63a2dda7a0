/*
 * Shows the signed-in account's name and cloud-space usage, read from the AccountInfo that
 * ValritorApplication holds. The back, switch-account and logout buttons go to listener objects
 * that receive this activity. Each time the screen appears, refreshAccountInfo redraws the text
 * and loadCloudInfo starts a CloudInfoThread to query the cloud; a request-1000 result with
 * RESULT_OK redraws the text again. The handler field is built with this activity, and it and
 * refreshAccountInfo are package-visible so other classes in the package can reach them.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import valritor.note.async.CloudHead;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;

/**
 * 帐号信息页面
 * 
 */
public class AlkAccountInfoActivity extends Activity {

    private ImageView backButton;
    private TextView switchAccountButton;

    private TextView loginNameView;

    // 占用云空间
    private TextView accountSizeView;

    private TextView logoutButton;


    private TextView unusedTextView;

    private TextView unusedView;


    Handler handler = new AlkAccountInfoHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alk_account_info_view);
        backButton = (ImageView)findViewById(R.id.title_back);
        switchAccountButton = (TextView)findViewById(R.id.switch_account);
        loginNameView = (TextView)findViewById(R.id.login_name);
        accountSizeView = (TextView)findViewById(R.id.account_size);
        logoutButton = (TextView)findViewById(R.id.logout_btn_id);
        setupListeners();
        refreshAccountInfo();
        loadCloudInfo();
    }

    /**
     * onResume also runs right after onCreate, so on first display both calls happen twice and a
     * thread may be started each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        refreshAccountInfo();
        loadCloudInfo();
    }

    /**
     * 为各个组件设置点击监听器
     */
    private void setupListeners() {
        backButton.setOnClickListener(new AccountInfoFinishListener(this));
        switchAccountButton.setOnClickListener(new AccountMenuClickListener(this));
        logoutButton.setOnClickListener(new AccountLogoutListener(this));

    }

    /**
     * 刷新该页面上显示的帐号信息
     */
    final void refreshAccountInfo() {
        AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();

        loginNameView.setText(accountInfo.accountName);
        // The used size is made a double before the two divisions by 1024, so 5,242,880 bytes
        // becomes 5.0 before AppUtils.formatNumber. The total is divided in its own declared type,
        // and the two are joined as used MB / total MB.
        accountSizeView.setText(new StringBuilder(String.valueOf(AppUtils
                .formatNumber(1d * accountInfo.cloudSpaceSize / 1024 / 1024))).append("MB / ")
                .append(accountInfo.totalSpaceSize / 1024 / 1024).append("MB").toString());
    }

    /**
     * 开启线程查询云空间的信息
     */
    private void loadCloudInfo() {
        AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
        // Without a registId there is no user id to send, so no thread is started.
        if (!TextUtils.isEmpty(accountInfo.registId))
        {
            CloudHead head = new CloudHead();
            head.equipId = DeviceUtils.getUserId(this);
            head.userId = accountInfo.registId;
            CloudInfoThread thread = new CloudInfoThread(this, head);
            thread.start();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
            refreshAccountInfo();
        }
    }
}
