/*
 * Detailed profile screen for the account that AccountInfo.loadFromPrefs returns. onCreate only
 * looks up views and attaches click listeners. Every field is filled in refreshData, which is
 * called from onResume, so the fields are filled when the screen first resumes and again each time
 * it returns to the front. A nonzero birthday is formatted and, through LunarCalendar, also
 * supplies the zodiac and the constellation when the account stores none.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.calendar.LunarCalendar;
import itop.mobile.xsimplenote.common.AccountInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlkPersonalDataDetailsActivity extends Activity{
    /**
     * Uses the default time zone and locale; in this screen it formats only the birthday.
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
    TextView constellationView, zodiacView;
    TextView addressView;
    TextView bloodTypeView;
    TextView homeView;
    TextView graduateView;
    TextView describeView;
    TextView mailView;
    TextView mobileView;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alk_account_info_details_new);
        changeDataView = (TextView) findViewById(R.id.change_data);
        changePasswordView = (TextView) findViewById(R.id.change_password);
        titleBackView = (ImageView) findViewById(R.id.title_back);
        accountMailView = (TextView) findViewById(R.id.account_mail);
        userNameView = (TextView) findViewById(R.id.user_name);
        nickNameView = (TextView) findViewById(R.id.nick_name);
        sexView = (TextView) findViewById(R.id.sex);
        birthdayView = (TextView) findViewById(R.id.birthday);
        moodList = (LinearLayout) findViewById(R.id.mood_list);
        addressView = (TextView) findViewById(R.id.dizhi);
        constellationView = (TextView) findViewById(R.id.xingzuo);
        zodiacView = (TextView) findViewById(R.id.shuxiang);
        bloodTypeView = (TextView) findViewById(R.id.xuexing);
        homeView = (TextView) findViewById(R.id.home);
        graduateView = (TextView) findViewById(R.id.graduate);
        describeView = (TextView) findViewById(R.id.describe);
        mailView = (TextView) findViewById(R.id.mail);
        mobileView = (TextView) findViewById(R.id.mobile);
        // No field is filled here; until onResume runs refreshData, the views show only their
        // layout text.
        bindListeners();
    }
    
    private void refreshData() {
        AccountInfo accountInfo = new AccountInfo();
        // Each refresh creates its own AccountInfo and uses what loadFromPrefs returns, so no
        // account state is kept between refreshes.
        accountInfo = accountInfo.loadFromPrefs(this);
        accountMailView.setText(getString(R.string.register_dlg_account_label));
        // The label is set first and the account name appended, so both show in one view.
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
        // Each text field follows one rule: a non-empty value is shown as it is, and a null or
        // empty string gets the account_field_empty text.
        if(!TextUtils.isEmpty(accountInfo.location)) {
            addressView.setText(accountInfo.location);
        } else {
            addressView.setText(getString(R.string.account_field_empty));
        }
        if(!TextUtils.isEmpty(accountInfo.constellation)) {
            constellationView.setText(accountInfo.constellation);
        } else {
            constellationView.setText(getString(R.string.account_field_empty));
        }
        // Sex is written only when registId is non-empty, and no placeholder is set otherwise.
        // When it is written, only 1 shows as male, and any other value, including 0, shows as
        // female.
        if(!TextUtils.isEmpty(accountInfo.registId)) {
            sexView.setText(accountInfo.sex == 1 
                    ? getString(R.string.register_sex_male_str) : getString(R.string.register_sex_female_str));
        }
        if(!TextUtils.isEmpty(accountInfo.zodiac)) {
            zodiacView.setText(accountInfo.zodiac);
        } else {
            zodiacView.setText(getString(R.string.account_field_empty));
        }
        if(!TextUtils.isEmpty(accountInfo.bloodType)) {
            bloodTypeView.setText(accountInfo.bloodType);
        } else {
            bloodTypeView.setText(getString(R.string.account_field_empty));
        }
        if(!TextUtils.isEmpty(accountInfo.home)) {
            homeView.setText(accountInfo.home);
        } else {
            homeView.setText(getString(R.string.account_field_empty));
        }
        if(!TextUtils.isEmpty(accountInfo.graduateFrom)) {
            graduateView.setText(accountInfo.graduateFrom);
        } else {
            graduateView.setText(getString(R.string.account_field_empty));
        }
        if(!TextUtils.isEmpty(accountInfo.describe)) {
            describeView.setText(accountInfo.describe);
        } else {
            describeView.setText(getString(R.string.account_field_empty));
        }
        if(!TextUtils.isEmpty(accountInfo.describe)) {
            describeView.setText(accountInfo.describe);
        } else {
            describeView.setText(getString(R.string.account_field_empty));
        }
        if(!TextUtils.isEmpty(accountInfo.mail)) {
            mailView.setText(accountInfo.mail);
        } else {
            mailView.setText(getString(R.string.account_field_empty));
        }
        if(!TextUtils.isEmpty(accountInfo.mobile)) {
            mobileView.setText(accountInfo.mobile);
        } else {
            mobileView.setText(getString(R.string.account_field_empty));
        }
        // When a birthday exists, zodiac and constellation are derived from it. This happens only
        // when the account stores none, in place of the placeholder set above.
        if(accountInfo.birthday != 0) {
            birthdayView.setText(dateFormat.format(new Date(Long.valueOf(accountInfo.birthday).longValue())));
            // The Calendar reads the birthday millis in the default time zone, the same zone
            // dateFormat uses, so the zodiac and constellation come from the date printed above.
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(accountInfo.birthday);
            // The zodiac comes from a LunarCalendar instance built on that day, while the
            // constellation comes from a static method given the Calendar itself.
            LunarCalendar dHelper = new LunarCalendar(calendar);
            if (TextUtils.isEmpty(accountInfo.zodiac)) {
                String sx = dHelper.getZodiac();
                zodiacView.setText(sx);
            }
            if (TextUtils.isEmpty(accountInfo.constellation)) {
                String cons = LunarCalendar.getConstellation(calendar);
                constellationView.setText(cons);
            }
        } else {
            // Unlike the summary screen, which leaves the view untouched, a zero birthday gets the
            // placeholder here.
            birthdayView.setText(getString(R.string.account_field_empty));
        }
    }
    
    private void bindListeners() {
        // Every listener is built with this activity. This screen attaches no listener to
        // top_layout and has no more-menu button.
        titleBackView.setOnClickListener(new PersonalDataDetailsCloseListener(this));
        changeDataView.setOnClickListener(new DetailsModifyAccountListener(this));
        changePasswordView.setOnClickListener(new DetailsModifyPasswordListener(this));
        moodList.setOnClickListener(new DetailsMoodListListener(this));
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        refreshData();
    }
}
