/*
 * Builds the settings screen. Construction inflates the layout and sets the storage label from the
 * saved sdcard path. It then runs a version check against the post server, shows an update icon if
 * a newer build exists, and registers a receiver for the "CHECK_SOFTUPDATE" broadcast. Finally it
 * attaches a click listener, each given this view, to every settings row. The package-visible
 * methods (sharing, account clearing, update checks, market rating, shortcuts) are not called
 * inside this class. release must pair with the receiver registration done during construction.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.data.EJ_AccountDB;
import valritor.note.data.EJ_AccountInfo;
import valritor.note.data.EJ_AppData;
import valritor.note.data.EJ_SdcardInfo;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.data.NoteUtils;
import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;

import itop.mobile.xsimplenote.EJ_NewNoteActivity;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.MediaUtils;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AlkMainShortCutActivity;
import itop.mobile.xsimplenote.alkactivity.AlkNaviActivity;
import itop.mobile.xsimplenote.alkactivity.AlkReminderStartUpActivity;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.postserver.ApiClient;
import itop.mobile.xsimplenote.postserver.request.CheckVersionRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.softupdate.SoftUpdateService;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public class AlkSettingView extends LinearLayout {
	private LinearLayout turnSettingLayout;
	private LinearLayout daynightSettingLayout;
	private LinearLayout encodeSettingLayout;
	private LinearLayout shortcutSettingLayout;
	private LinearLayout noteLocationLayout;
	private LinearLayout dataBakLayout;
	private LinearLayout dataRestoreLayout;
	private LinearLayout accountClearLayout;
	private LinearLayout syncSettingLayout;
	private LinearLayout scoreLayout;
	private LinearLayout shareLayout;
	private LinearLayout qafSettingLayout;
	private LinearLayout updateSettingLayout;
	private LinearLayout guideLayout;
	private LinearLayout aboutSettingLayout;

	TextView noteStorageText;
	ImageView updateSettingIcon;
	
	private float scale;
	Context context;
	ProgressDialog progressDialog;

	//软件更新
	String newVersionUrl = null;
	String newVersionDesc = null;
	/**
	 * Bound to this view; startUpdateCheck posts message 0 to it before starting the check thread.
	 */
	Handler handler = new SettingUpdateHandler(this);
	
	/**
	 * Registered in initView for the "CHECK_SOFTUPDATE" action and unregistered in release;
	 * unregistering a receiver that is not registered throws, so the two calls must stay paired.
	 */
	BroadcastReceiver receiver = new VersionChangeReceiver(this);

	private List<EJ_AppData> appList;

	/**
	 * NET_WORK_NOTGOOD when no usable server reply arrived, HAVE_NEW_VERSION when the server code
	 * beats the installed versionCode, HAVE_NO_NEW_VERSION otherwise, including when no ApiClient
	 * exists or the reply has no version code.
	 */
	enum UpdateStatus {
		NET_WORK_NOTGOOD, HAVE_NEW_VERSION, HAVE_NO_NEW_VERSION
	};

	/**
	 * Both constructors run initView before initListeners, because the listeners are attached to
	 * rows that initView looks up.
	 */
	public AlkSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
		initListeners();
	}

	public AlkSettingView(Context context) {
		super(context);
		this.context = context;
		initView();
		initListeners();
	}

	private void initView() {
		LayoutInflater.from(context).inflate(R.layout.alk_setting_view, this);
		scale = AppUtils.getScreenScale(context);

		syncSettingLayout = (LinearLayout)findViewById(R.id.sync_setting_layout);
		turnSettingLayout = (LinearLayout) findViewById(R.id.turn_setting_layout);
		daynightSettingLayout = (LinearLayout) findViewById(R.id.daynight_setting_layout);
		encodeSettingLayout = (LinearLayout) findViewById(R.id.encode_setting_layout);
		shortcutSettingLayout = (LinearLayout) findViewById(R.id.shortcut_setting_layout);
		noteLocationLayout = (LinearLayout) findViewById(R.id.note_location);
		dataBakLayout = (LinearLayout) findViewById(R.id.data_bak_layout);
		accountClearLayout = (LinearLayout) findViewById(R.id.account_clear_layout);
		dataRestoreLayout = (LinearLayout) findViewById(R.id.data_restore_layout);
		scoreLayout = (LinearLayout) findViewById(R.id.score);
		shareLayout = (LinearLayout) findViewById(R.id.share);
		
		qafSettingLayout = (LinearLayout) findViewById(R.id.QAF_setting_layout);
		updateSettingIcon = (ImageView) findViewById(R.id.update_setting_icon);
		updateSettingLayout = (LinearLayout) findViewById(R.id.update_setting_layout);
		guideLayout = (LinearLayout) findViewById(R.id.guide);
		aboutSettingLayout = (LinearLayout) findViewById(R.id.about_setting_layout);
		
		noteStorageText = (TextView)findViewById(R.id.note_storage);

		EJ_SettingInfo mSettingInfo = ValritorApplication.getInstance().getSettingInfo();
		List<EJ_SdcardInfo> sdcardList = MediaUtils.getSdcardInfoList(context);

		EJ_SettingInfo settingInfo = ValritorApplication.getInstance().getSettingInfo();
		// The label changes only when a card list and a saved path both exist; otherwise the
		// layout's default text stays. With one card, a matching path shows ej_storage_1. With two
		// cards, matching the second entry shows ej_storage_1 and matching the first shows
		// ej_storage_2, so for list [A, B] and saved path B the label is ej_storage_1.
		if(sdcardList==null || sdcardList.size()==0||TextUtils.isEmpty(settingInfo.sdcardPath)){
			//此时没有sdcard,或则手机坏遗失了sdcard信息
		}else{
			if(sdcardList.size()==1){
				if(settingInfo.sdcardPath.equals(sdcardList.get(0).sdcardPath)){
					noteStorageText.setText(context.getString(R.string.ej_storage_1));
				}
			}else if(sdcardList.size()==2){
				if(settingInfo.sdcardPath.equals(sdcardList.get(1).sdcardPath)){
					noteStorageText.setText(context.getString(R.string.ej_storage_1));
				}
				else if(settingInfo.sdcardPath.equals(sdcardList.get(0).sdcardPath)){
					noteStorageText.setText(context.getString(R.string.ej_storage_2));
				}
			}
			
		}
		// The check is called directly while the view is built; only HAVE_NEW_VERSION reveals the
		// icon, other results leave its visibility as the layout sets it.
		UpdateStatus status = this.checkNewVersion();
		if (UpdateStatus.HAVE_NEW_VERSION == status) {
			updateSettingIcon.setVisibility(View.VISIBLE);
		}
		
        IntentFilter intentFilter = new IntentFilter("CHECK_SOFTUPDATE");
        context.registerReceiver(receiver, intentFilter);
	}


	private void initListeners() {
		findViewById(R.id.title_back).setOnClickListener(
				new SettingCloseClickListener(this));

		syncSettingLayout.setOnClickListener(new AutoSyncClickListener(this));
		turnSettingLayout.setOnClickListener(new TurnSettingClickListener(this));
		daynightSettingLayout.setOnClickListener(new DayNightClickListener(this));
		encodeSettingLayout.setOnClickListener(new LockSettingClickListener(this));
		shortcutSettingLayout.setOnClickListener(new ColorDialogClickListener(this));
		noteLocationLayout.setOnClickListener(new StorageClickListener(this));
		accountClearLayout.setOnClickListener(new SyncCheckClickListener(this));
		scoreLayout.setOnClickListener(new SettingActionClickListener(this));
		shareLayout.setOnClickListener(new SettingRefreshClickListener(this));
		qafSettingLayout.setOnClickListener(new FeedbackClickListener(this));
		updateSettingLayout.setOnClickListener(new UpdateCheckClickListener(this));
		guideLayout.setOnClickListener(new NewFunctionClickListener(this));
		aboutSettingLayout.setOnClickListener(new AboutClickListener(this));
		dataBakLayout.setOnClickListener(new BackupConfirmClickListener(this));
		dataRestoreLayout.setOnClickListener(new DialogRefreshClickListener(this));
	}


	

	/**
	 * Delegates to NoteUtils with this view's context, passing backupPath unchanged.
	 */
	public void restoreData(String backupPath) {
		NoteUtils.reStoreToDataBase(context, backupPath);
	}
	
	/**
	 * Call once per constructed view: receiver is never cleared here, so a second call would
	 * unregister it again and throw.
	 */
	public void release(){
		if(receiver!=null){
            context.unregisterReceiver(receiver);	
		}
	}

	/**
	 * share app with other user.
	 */
	final void shareApp() {
		// The payload carries the app_name and share_content strings; the cast requires this view
		// to have been created with an Activity context.
		ShareData shareData = new ShareData();
		shareData.appName = context.getString(R.string.app_name);
		shareData.shareText = context.getString(R.string.share_content);
		ShareHelper.shareNoteToPlatformsAlt(shareData, (Activity)context);
	}

	/**
	 * clear account data.
	 */
	final void clearAccountData() {
		// Nothing happens when the application has no settings holder. If the database has no
		// accounts but the holder has a non-empty registId, one account is built from its
		// accountName and registId so the dialog has an entry. The toast appears only when the
		// list is still empty.
		EJ_AccountDB mAccountDB = new EJ_AccountDB(context);
		AccountInfo loginSetting = ValritorApplication.getInstance().getSettingsHolder();
		if (loginSetting != null) {
			List<EJ_AccountInfo> mAccounts = mAccountDB.getAccountList("1 = 1");
			if (loginSetting != null && !TextUtils.isEmpty(loginSetting.registId)) {
				if (mAccounts == null || mAccounts.isEmpty()) {
					mAccounts = new ArrayList<EJ_AccountInfo>();
					EJ_AccountInfo mAccount = new EJ_AccountInfo();
					mAccount.userName = loginSetting.accountName;
					mAccount.userId = loginSetting.registId;
					mAccounts.add(mAccount);
				}
			}
			if (mAccounts != null && !mAccounts.isEmpty()) {
				ClearDataDialog mDialog = new ClearDataDialog(context,
						R.style.NoTitleDlg);
				mDialog.setAccounts(mAccounts);
				mDialog.show();
			} else {
				AppUtils.showToast(context.getString(R.string.ej_no_need_clear_data),
						context);
			}

		}
	}

	/**
	 * Returns false and starts nothing unless progressDialog exists and is showing, in which case
	 * it is dismissed first. Missing display metrics also give false. Otherwise the service
	 * receives width and height as decimal strings under x_pixel and y_pixel, e.g. "1080" and
	 * "1920".
	 */
	public boolean startSoftUpdate() {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			} else {
				return false;
			}
		} else {
			return false;
		}
		DisplayMetrics mDisplayMetrics = DeviceInfoUtil
				.getDisplayMetrics(context);
		String xPixel = null;
		String yPixel = null;
		if (mDisplayMetrics != null) {
			xPixel = String.valueOf(mDisplayMetrics.widthPixels);
			yPixel = String.valueOf(mDisplayMetrics.heightPixels);
		} else {
			return false;
		}
		if (TextUtils.isEmpty(xPixel) || TextUtils.isEmpty(yPixel)) {
			return false;
		}

		Intent mIntent = new Intent(context, SoftUpdateService.class);
		mIntent.putExtra("x_pixel", xPixel);
		mIntent.putExtra("y_pixel", yPixel);
		context.startService(mIntent);
		return true;
	}

	/**
	 * check new version .
	 */
	final UpdateStatus checkNewVersion() {
		// Without a stored user id, the request carries only screen size, package name and device
		// params, and any userId the server returns is saved so later checks take the other
		// branch. With one, it adds channel, version name, IMSI and, from saved login prefs,
		// registId and accountName. A reply counts only when non-null with successCode 1, and its
		// appDataList replaces AppState.appDataList.
		CheckVersionRequest mSoftUpdateData = null;
		UserInfoResponse request = null;
		ValritorApplication valritorApplication = ValritorApplication.getInstance();
		ApiClient apiClient = valritorApplication.getPostServer();
		if (apiClient == null) {
			return UpdateStatus.HAVE_NO_NEW_VERSION;
		}
		String userId = DeviceUtils.getUserId(context);
		DisplayMetrics mDisplayMetrics = DeviceInfoUtil
				.getDisplayMetrics(context);
		String xPixel = null;
		String yPixel = null;
		if(mDisplayMetrics!=null){
			xPixel = String.valueOf(mDisplayMetrics.widthPixels);
			yPixel = String.valueOf(mDisplayMetrics.heightPixels);
		}
		String imsi = DeviceInfoUtil.getImsi(context);
		PackageInfo mPackageInfo = DeviceInfoUtil.getPackageInfo(context);
		String curVersion = null;
		if(mPackageInfo != null){
			curVersion = mPackageInfo.versionName;
		}
		String curChannelCode = AppUtils.getChannelCode();
		if (TextUtils.isEmpty(userId)) {
			CheckVersionRequest mVersion = new CheckVersionRequest();
			mVersion.xPixel = xPixel;
			mVersion.yPixel = yPixel;
			mVersion.pkgName = context.getPackageName();
			request = apiClient.checkVersion(mVersion,DeviceUtils.getDeviceParams(context,xPixel,yPixel));
			if(request!=null && request.successCode==1){
				mSoftUpdateData = new CheckVersionRequest();
				mSoftUpdateData.versionCode = request.versionCode;
				mSoftUpdateData.versionName = request.versionName;
				mSoftUpdateData.downloadUrl = request.downloadUrl;
				mSoftUpdateData.updateTip = request.updateTip;
				
				AppState.appDataList = request.appDataList;
				if(!TextUtils.isEmpty(request.userId)){
					DeviceUtils.saveUserId(request.userId, context);
				}
			}
		} else {
			CheckVersionRequest mCheckVersion = new CheckVersionRequest();
			mCheckVersion.xPixel = xPixel;
			mCheckVersion.yPixel = yPixel;
			mCheckVersion.pkgName = context.getPackageName();
			mCheckVersion.userId = userId;
			mCheckVersion.curChannelCode = curChannelCode;
			mCheckVersion.curVersion = curVersion;
			AccountInfo loginInfo = new AccountInfo().loadFromPrefs(context);
			if (loginInfo != null) {
				mCheckVersion.registId = loginInfo.registId;
				mCheckVersion.userCode = loginInfo.accountName;
				
			}
			mCheckVersion.imsi = DeviceInfoUtil.getImsi(context);
			request = apiClient.checkVersion(mCheckVersion,null);
			if(request!=null && request.successCode==1){
				mSoftUpdateData = new CheckVersionRequest();
				mSoftUpdateData.versionCode = request.versionCode;
				mSoftUpdateData.versionName = request.versionName;
				mSoftUpdateData.downloadUrl = request.downloadUrl;
				mSoftUpdateData.updateTip = request.updateTip;
				
				AppState.appDataList = request.appDataList;
			}
		}
		
		if(mSoftUpdateData == null){
			return UpdateStatus.NET_WORK_NOTGOOD;
		}
		if (TextUtils.isEmpty(mSoftUpdateData.versionCode)) {
			return UpdateStatus.HAVE_NO_NEW_VERSION;
		}
		
		// The server code is stored as settingInfo.newVersion whatever the comparison gives.
		// Example: server "12" against installed 11 stores 12, fills newVersionUrl and
		// newVersionDesc and returns HAVE_NEW_VERSION; server "11" stores 11 and returns
		// HAVE_NO_NEW_VERSION.
		int newVersionCode = Integer.valueOf(mSoftUpdateData.versionCode);
		EJ_SettingInfo settingInfo = ValritorApplication.getInstance().getSettingInfo();
		settingInfo.newVersion = newVersionCode;
		ValritorApplication.getInstance().saveSettings(settingInfo);
		if (newVersionCode > getVersionCode()){
			newVersionUrl = mSoftUpdateData.downloadUrl;
			newVersionDesc = mSoftUpdateData.updateTip;
			return UpdateStatus.HAVE_NEW_VERSION;
		}
		return UpdateStatus.HAVE_NO_NEW_VERSION;
	}

	/**
	 * Falls back to 0 when the package lookup fails, so then any positive server code counts as
	 * newer.
	 */
	private int getVersionCode() {
		int versionCode = 0;
		try {
			PackageManager mPackageManager = context.getPackageManager();
			PackageInfo info = mPackageManager.getPackageInfo(
					context.getPackageName(), 0);
			if (info != null)
				versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * start to check update.
	 */
	final void startUpdateCheck() {
		// Message 0 is queued before the worker thread starts, so it precedes anything the thread
		// posts to the same handler.
		handler.sendEmptyMessage(0);
		UpdateCheckThread mCheckThread = new UpdateCheckThread(this);
		mCheckThread.start();

	}

	/**
	 * open market to score.
	 */
	final void openMarket() {

		// Opens a market details URI for this package through a chooser titled by
		// setting_market_sel_title; an ActivityNotFoundException is only printed.
		String uriString = "market://details?id=" + context.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
		try {
			intent = Intent.createChooser(intent,
					context.getString(R.string.setting_market_sel_title));
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			ex.printStackTrace();
			
		}

	}
	
	
	/**
	 * Expects at least five flags in fixed order: app_name, easynote_create_text_title,
	 * alk_remind, calendar, alk_navi. Index 3 is added only when a launch intent exists for the
	 * named package, and it uses addShortcutByName instead of createShortcut. For
	 * {true,false,false,false,true} only the app_name and alk_navi shortcuts are created.
	 */
	final void updateShortcuts(boolean[] shourtcuts){
		if(shourtcuts[0]){
			AppUtils.createShortcut(context, R.drawable.app_icon, R.string.app_name, AlkMainShortCutActivity.class.getName());
		}
		if(shourtcuts[1]){
			AppUtils.createShortcut(context, R.drawable.ej_kuaijie_xinjianjishi, R.string.easynote_create_text_title, EJ_NewNoteActivity.class.getName());
		}
		if(shourtcuts[2]){
			AppUtils.createShortcut(context, R.drawable.ej_kuaijie_shixiangtixin, R.string.alk_remind, AlkReminderStartUpActivity.class.getName());
		}
		if(shourtcuts[3]){
			if(context.getPackageManager().getLaunchIntentForPackage("com.example.easynotereminder")!=null){
				AppUtils.addShortcutByName(context, R.drawable.ej_kuaijie_rili, R.string.calendar, "tallaLio.easyNote.calendar","AlkCalendarActivity");
			}
			
		}
		if(shourtcuts[4]){
			AppUtils.createShortcut(context, R.drawable.ej_kuaijie_96daohang, R.string.alk_navi,AlkNaviActivity.class.getName());
		}
	}


}
