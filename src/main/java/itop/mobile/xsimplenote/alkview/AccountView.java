/*
 * Account screen that inflates its layout, fills it from the account stored in preferences, and
 * wires each control to a small listener class that keeps a reference to this view. Construction
 * runs initViews, which finds the child views, shows the account info, binds listeners, registers
 * a receiver for the refresh_account_data broadcast and then asks the post server for a version
 * check to toggle the update badge. refreshAccountInfo can run again at any time, from that
 * receiver or from the logout flow, and recycle undoes the receiver registration.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valritor.note.data.EJ_SettingInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.calendar.LunarCalendar;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.postserver.ApiClient;
import itop.mobile.xsimplenote.postserver.request.CheckVersionRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AccountView extends LinearLayout {
    /**
     * Used for inflating, preferences, broadcasts and starting activities;
     * SwitchAccountClickListener casts it to Activity, so account switching needs an Activity
     * here.
     */
    Context context;
	ImageView titleBackView;
	TextView changePasswordView;
	TextView changeDataView;
	TextView sexView;
	TextView birthdayView;
	TextView nickNameView;
	TextView xingzuoView;
	TextView userNameView;
	TextView accountMailView;
	TextView cloudSpaceView;
	TextView loginButton;
	RelativeLayout unloginLayout;
	LinearLayout infoLayout;
	LinearLayout moodListLayout;
	TextView emptyLabel;
	ImageView settingButton;
	ImageView moreButton;

	/**
	 * Pattern for the birthday text written in refreshAccountInfo.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	private LinearLayout finishLayout;

	/**
	 * Registered in initViews, so the owner must call recycle once this view is gone.
	 */
	private BroadcastReceiver accountDataReceiver = new AccountDataReceiver(
			this);

	public AccountView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.alk_account_info_new,
				this);
		unloginLayout = (RelativeLayout) findViewById(R.id.unlogin_layout);
		loginButton = (TextView) findViewById(R.id.login_btn);
		infoLayout = (LinearLayout) findViewById(R.id.info_layout);
		changeDataView = (TextView) findViewById(R.id.change_data);
		changePasswordView = (TextView) findViewById(R.id.change_password);
		titleBackView = (ImageView) findViewById(R.id.title_back);
		accountMailView = (TextView) findViewById(R.id.account_mail);
		userNameView = (TextView) findViewById(R.id.user_name);
		nickNameView = (TextView) findViewById(R.id.nick_name);
		sexView = (TextView) findViewById(R.id.sex);
		birthdayView = (TextView) findViewById(R.id.birthday);
		moodListLayout = (LinearLayout) findViewById(R.id.mood_list);
		xingzuoView = (TextView) findViewById(R.id.xingzuo);
		cloudSpaceView = (TextView) findViewById(R.id.cloud_space);
		finishLayout = (LinearLayout) findViewById(R.id.finish);
		moreButton = (ImageView) findViewById(R.id.account_more_btn);
		settingButton = (ImageView) findViewById(R.id.setting_btn);
		// Child views have to be found first, because refreshAccountInfo writes into them and
		// bindListeners attaches to them.
		refreshAccountInfo();
		bindListeners();
		IntentFilter intentFilter = new IntentFilter("refresh_account_data");
		// Each construction registers once and recycle unregisters; a second recycle call would
		// make unregisterReceiver throw IllegalArgumentException.
		context.registerReceiver(accountDataReceiver, intentFilter);

		// 判断版本更新
		if (NewVersionState.HAVE_NEW_VERSION == checkNewVersion()) {
			findViewById(R.id.update_setting_icon).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.update_setting_icon).setVisibility(View.GONE);
		}
	}

	/**
	 * Rereads AccountInfo and sets each field's text and visibility. A non-empty registId counts
	 * as logged in: the data-operation layout, info layout and user name show and the mail line
	 * shrinks to 12sp; otherwise the unlogin layout shows and the mail line is 20sp. The mail line
	 * is the label plus the account name, or the not-logged-in text when the name is empty,
	 * decided separately from registId.
	 */
	final void refreshAccountInfo() {
		String accountName = new String(
				context.getString(R.string.register_dlg_account_label));
		AccountInfo accountInfo = new AccountInfo().loadFromPrefs(context);
		accountMailView.setText(context
				.getString(R.string.register_dlg_account_label));
		if (null != accountInfo && !TextUtils.isEmpty(accountInfo.registId)) {
			findViewById(R.id.oper_data_layout).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.oper_data_layout).setVisibility(View.GONE);
		}
		if (null != accountInfo && !TextUtils.isEmpty(accountInfo.registId)) {
			userNameView.setVisibility(View.VISIBLE);
			accountMailView.setTextSize(12);
			unloginLayout.setVisibility(View.GONE);
			infoLayout.setVisibility(View.VISIBLE);
		} else {
			unloginLayout.setVisibility(View.VISIBLE);
			infoLayout.setVisibility(View.GONE);
			accountMailView.setTextSize(20);
			userNameView.setVisibility(View.GONE);
		}

		if (null != accountInfo
				&& !TextUtils.isEmpty(accountInfo.accountName)) {
			accountMailView.setText(accountName + accountInfo.accountName);
		} else {
			accountMailView.setText(context.getString(R.string.alk_unlogin));
		}

		if (null != accountInfo
				&& !TextUtils.isEmpty(accountInfo.registId)) {
			userNameView.setText(accountInfo.userName);
		}

		// The nickname is shown whenever it is set, whatever the login state; an empty one shows
		// the placeholder.
		if (TextUtils.isEmpty(accountInfo.nickName)) {
			nickNameView.setText(context.getString(R.string.account_field_empty));
		} else {
			nickNameView.setText(accountInfo.nickName);
		}

		if (null != accountInfo
				&& !TextUtils.isEmpty(accountInfo.registId)) {
			DecimalFormat decimalFormat = new DecimalFormat("#.00");
			// Each size is divided by 1024 twice and printed with two decimals plus M, e.g.
			// 1572864 gives 1.50 and 104857600 gives 100.00, so the text reads 1.50M/100.00M;
			// String.format uses the default locale for the decimal separator.
			String cloudSpaceSize = String
					.format("%.2f", accountInfo.cloudSpaceSize / 1024.00 / 1024.00);
			String totalSpsceSize = String
					.format("%.2f", accountInfo.totalSpaceSize / 1024.00 / 1024.00);
			cloudSpaceView.setText(cloudSpaceSize + "M/" + totalSpsceSize + "M");
		} else {
			cloudSpaceView.setText(context.getString(R.string.account_field_empty));
		}

		if (null != accountInfo
				&& !TextUtils.isEmpty(accountInfo.registId)) {
			// A sex value of 1 maps to the male string; any other value, including 0, maps to
			// female.
			String sex = accountInfo.sex == 1 ? context
					.getString(R.string.register_sex_male_str) : context
					.getString(R.string.register_sex_female_str);
			sexView.setText(sex);
		} else {
			sexView.setText(context.getString(R.string.account_field_empty));
		}

		if (null != accountInfo
				&& !TextUtils.isEmpty(accountInfo.registId)) {
		    xingzuoView.setText(accountInfo.constellation);
		} else {
			xingzuoView.setText(context.getString(R.string.account_field_empty));
		}

		if (null != accountInfo
				&& !TextUtils.isEmpty(accountInfo.registId)) {
			birthdayView.setText(dateFormat.format(new Date(Long
					.valueOf(accountInfo.birthday))));
			Calendar birthday = Calendar.getInstance();
			birthday.setTimeInMillis(accountInfo.birthday);
			// This replaces the constellation set just above with one computed from the birthday
			// millis, so for a logged-in account the stored constellation is not what stays on
			// screen.
			xingzuoView.setText(LunarCalendar.getConstellation(birthday));
		} else {
			birthdayView.setText(context.getString(R.string.account_field_empty));
		}
	}

	/**
	 * The settings button and the finish row get identical behavior: both clear the update badge
	 * and open AlkBehindActivity.
	 */
	private void bindListeners() {
		settingButton.setOnClickListener(new SettingButtonListener(this));
		findViewById(R.id.top_layout).setOnClickListener(new PersonalDataClickListener2(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		finishLayout.setOnClickListener(new FinishClickListener(this));
		titleBackView.setOnClickListener(new TitleBackClickListener(this));
		changeDataView.setOnClickListener(new ChangeDataClickListener(this));
		changePasswordView.setOnClickListener(new LoginPromptClickListener(this));
		moodListLayout.setOnClickListener(new MoodListClickListener2(this));
		moreButton.setOnClickListener(new AccountMoreClickListener(this));
	}

	/**
	 * Result of checkNewVersion: NET_WORK_NOTGOOD when no successful response came back,
	 * HAVE_NEW_VERSION when the server's version code is above the installed one, otherwise
	 * HAVE_NO_NEW_VERSION.
	 */
	private enum NewVersionState {
		NET_WORK_NOTGOOD, HAVE_NEW_VERSION, HAVE_NO_NEW_VERSION;
	}

	public void recycle() {
		context.unregisterReceiver(accountDataReceiver);
	}

	/**
	 * Builds a CheckVersionRequest from screen size and package name and posts it through the
	 * application's ApiClient. Without a stored registId it sends that bare request plus device
	 * params and saves any registId the server returns; with one it also sends channel code,
	 * version name, account data and IMSI. A response with successCode 1 stores appDataList in
	 * AppState, and its version code is saved to settings and compared with the installed one. No
	 * post server gives HAVE_NO_NEW_VERSION.
	 */
	private NewVersionState checkNewVersion() {
		ValritorApplication app = ValritorApplication.getInstance();
		ApiClient postServer = app.getPostServer();
		NewVersionState state = null;

		if (null == postServer) {
			state = NewVersionState.HAVE_NO_NEW_VERSION;
		} else {
			String registId = DeviceUtils.getRegistId(context);
			CheckVersionRequest listRequest = null;
			DisplayMetrics displayMetrics = DeviceInfoUtil
					.getDisplayMetrics(context);
			String xPixel = null;
			String yPixel = null;

			if (null != displayMetrics) {
				xPixel = String.valueOf(displayMetrics.widthPixels);
				yPixel = String.valueOf(displayMetrics.heightPixels);
			}
			DeviceInfoUtil.getImsi(context);
			PackageInfo packageInfo = DeviceInfoUtil.getPackageInfo(context);
			String versionName = null;
			if (packageInfo != null) {
				versionName = packageInfo.versionName;
			}

			String cid = AppUtils.getChannelCode();

			if (TextUtils.isEmpty(registId)) {
				CheckVersionRequest request = new CheckVersionRequest();
				request.xPixel = xPixel;
				request.yPixel = yPixel;
				request.pkgName = context.getPackageName();

				UserInfoResponse userInfo = postServer.checkVersion(request,
						DeviceUtils.getDeviceParams(context, xPixel, yPixel));

				// Only successCode 1 counts; a null response or any other code leaves listRequest
				// null, which yields NET_WORK_NOTGOOD.
				if (null != userInfo && 1 == userInfo.successCode) {

					listRequest = new CheckVersionRequest();
					listRequest.versionCode = userInfo.versionCode;
					listRequest.versionName = userInfo.versionName;
					listRequest.downloadUrl = userInfo.downloadUrl;
					listRequest.updateTip = userInfo.updateTip;

					AppState.appDataList = userInfo.appDataList;

					if (!TextUtils.isEmpty(userInfo.registId)) {
						DeviceUtils.saveRegistId(userInfo.registId, context);
					}
				}
			} else {
				CheckVersionRequest request = new CheckVersionRequest();
				request.xPixel = xPixel;
				request.yPixel = yPixel;
				request.pkgName = context.getPackageName();
				request.registId = registId;
				request.curChannelCode = cid;
				request.versionName = versionName;

				AccountInfo infoFromPrefs = new AccountInfo()
						.loadFromPrefs(context);
				// When preferences give an AccountInfo, its registId replaces the one read from
				// DeviceUtils and its account name goes out as userCode.
				if (infoFromPrefs != null) {
					request.registId = infoFromPrefs.registId;
					request.userCode = infoFromPrefs.accountName;
				}
				request.imsi = DeviceInfoUtil.getImsi(context);

				UserInfoResponse userInfo = postServer
						.checkVersion(request, null);

				if (null != userInfo && 1 == userInfo.successCode) {

					listRequest = new CheckVersionRequest();
					listRequest.versionCode = userInfo.versionCode;
					listRequest.versionName = userInfo.versionName;
					listRequest.downloadUrl = userInfo.downloadUrl;
					listRequest.updateTip = userInfo.updateTip;

					AppState.appDataList = userInfo.appDataList;
				}
			}

			if (null == listRequest) {
				state = NewVersionState.NET_WORK_NOTGOOD;
			} else if (TextUtils.isEmpty(listRequest.versionCode)) {
				state = NewVersionState.HAVE_NO_NEW_VERSION;
			} else {
				// The version code arrives as a string; e.g. "42" is parsed and saved as
				// newVersion before the comparison, so the setting changes even when 42 is not
				// above the installed code.
				int versionCode = Integer.valueOf(listRequest.versionCode);
				EJ_SettingInfo setting = ValritorApplication.getInstance()
						.getSettingInfo();
				setting.newVersion = versionCode;
				ValritorApplication.getInstance().saveSettings(setting);
				state = versionCode > getVersionCode() ? NewVersionState.HAVE_NEW_VERSION
						: NewVersionState.HAVE_NO_NEW_VERSION;
			}
		}
		return state;
	}

	/**
	 * Reads the installed package's versionCode; if the lookup fails it returns 0, so any positive
	 * server code then counts as newer.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		try {
			PackageManager localPackageManager = context
					.getPackageManager();
			PackageInfo packageInfo = localPackageManager.getPackageInfo(
					context.getPackageName(), 0);
			if (packageInfo != null)
				versionCode = packageInfo.versionCode;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}

		return versionCode;
	}

}
