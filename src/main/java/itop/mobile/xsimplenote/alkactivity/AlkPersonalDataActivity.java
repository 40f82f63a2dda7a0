/*
 * Profile summary screen for the account that AccountInfo.loadFromPrefs returns. onCreate looks up
 * its views, hides the parent of the cloud_space view, fills the fields and attaches click
 * listeners built with this activity. onResume fills the fields again, so edits made on another
 * screen show on return. refreshData loads a fresh AccountInfo and writes each field, using the
 * account_field_empty string where a text value is null or empty.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlkPersonalDataActivity extends Activity{
    /**
     * Birthdays print as year-month-day in the default time zone; for example, 86400000 ms prints
     * as 1970-01-02 in a UTC zone.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    TextView changeDataView;
    TextView changePasswordView;
    ImageView titleBackView;
    TextView sexView;
    TextView accountMailView;
    TextView userNameView;
    TextView nickNameView;
    TextView birthdayView;
    LinearLayout moodList;
    TextView constellationView;
    ImageView moreButton;
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alk_account_info_new);
        
        changeDataView = (TextView) findViewById(R.id.change_data);
        changePasswordView = (TextView) findViewById(R.id.change_password);
        titleBackView = (ImageView) findViewById(R.id.title_back);
        accountMailView = (TextView) findViewById(R.id.account_mail);
        userNameView = (TextView) findViewById(R.id.user_name);
        nickNameView = (TextView) findViewById(R.id.nick_name);
        sexView = (TextView) findViewById(R.id.sex);
        birthdayView = (TextView) findViewById(R.id.birthday);
        moodList = (LinearLayout) findViewById(R.id.mood_list);
        constellationView = (TextView) findViewById(R.id.xingzuo);
        moreButton = (ImageView) findViewById(R.id.more_btn);
        // This screen shows no cloud space (the account page does): that row of the shared layout is hidden.
        ((View) findViewById(R.id.cloud_space).getParent()).setVisibility(View.GONE);
        
        refreshData();
        bindListeners();
    }
    
    private void refreshData() {
        AccountInfo accountInfo = new AccountInfo();
        // The result of loadFromPrefs replaces the new instance, so every field shown comes from
        // the object it returns.
        accountInfo = accountInfo.loadFromPrefs(this);
        accountMailView.setText(getString(R.string.register_dlg_account_label));
        // append comes after setText, so the label stays in front of the account name in the same
        // view.
        accountMailView.append(accountInfo.accountName);
        if(!TextUtils.isEmpty(accountInfo.userName)) {
            userNameView.setText(accountInfo.userName);
        } else {
            userNameView.setText(getString(R.string.account_field_empty));
        }
        if(!TextUtils.isEmpty(accountInfo.nickName)) {
            nickNameView.setText(accountInfo.nickName);
        } else {
            nickNameView.setText(getString(R.string.account_field_empty));
        }
        // Only 1 maps to male, as on the account page.
        sexView.setText(accountInfo.sex == 1 ? getString(R.string.register_sex_male_str) : getString(R.string.register_sex_female_str));
        if(!TextUtils.isEmpty(accountInfo.constellation)) {
            constellationView.setText(accountInfo.constellation);
        } else {
            constellationView.setText(getString(R.string.account_field_empty));
        }
        // A birthday of 0 counts as unset. The view is then left untouched rather than set to the
        // placeholder, so it keeps whatever text it already had.
        if(accountInfo.birthday != 0) {
            birthdayView.setText(dateFormat.format(new Date(Long.valueOf(accountInfo.birthday).longValue())));
        }
    }
    
    private void bindListeners() {
        // top_layout has no field of its own; it is looked up only to attach its listener.
        findViewById(R.id.top_layout).setOnClickListener(new PersonalDataDetailsOpenListener(this));
        titleBackView.setOnClickListener(new PersonalDataCloseListener(this));
        changeDataView.setOnClickListener(new PersonalDataModifyAccountListener(this));
        changePasswordView.setOnClickListener(new PersonalDataModifyPasswordListener(this));
        moodList.setOnClickListener(new PersonalDataMoodListListener(this));
        moreButton.setOnClickListener(new PersonalDataMoreMenuListener(this));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // On first display this runs right after the refreshData in onCreate. Later calls pick up
        // account changes made while the screen was hidden.
        refreshData();
    }
}
