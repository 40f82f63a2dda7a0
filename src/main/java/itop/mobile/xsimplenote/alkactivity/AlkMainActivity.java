/*
 * Runs the app's main screen: a three-page pager holding the account view, the top menu and the
 * main note list, opened on the middle page. Before the views are built, onCreate warns about low
 * space, offers to clear notes whose root folder is gone, and picks the storage volume whose
 * device stamp file is newest, then rewrites that stamp. Broadcast receivers for in-app actions,
 * screen on/off and system-dialog closing are registered in onCreate and unregistered in
 * onDestroy. onActivityResult sorts the results of the lock screens by request code and stores the
 * lock state in the shared settings object. onDestroy frees the views, starts the statistics and
 * update services and ends the process, unless the last new intent asked for a restart.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.valritor.market.MarketUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.selrelio.pattern.CurrentActivity;
import com.selrelio.pattern.UnlockGesturePasswordActivity;

import valritor.note.data.CurRoot;
import valritor.note.data.EJ_DBHelper;
import valritor.note.data.EJ_SdcardInfo;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.data.NoteUtils;
import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimple.alkservice.AlkHomeListener;
import itop.mobile.xsimplenote.EJ_NewNoteActivity;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.MediaUtils;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkview.AccountView;
import itop.mobile.xsimplenote.alkview.AlkMainView;
import itop.mobile.xsimplenote.alkview.AlkTopMenuView;
import itop.mobile.xsimplenote.alkview.AlkViewPager;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.postserver.ApiClient;
import itop.mobile.xsimplenote.postserver.request.QqNumberCheckRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.service.PostDataService;
import itop.mobile.xsimplenote.softupdate.SoftUpdateService;
import itop.mobile.xsimplenote.util.DeviceUtils;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.util.TextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields are package-private, and the handler and listener classes are built with this
 * activity, so they can reach its views and dialogs.
 */
public class AlkMainActivity extends Activity {
	
	ViewPagerAdapter pagerAdapter;
	AlkTopMenuView topMenuView;
	AlkMainView mainView;
	AccountView behindView;
	AlkViewPager viewPager;
	AlkHomeListener homeListener;
	/**
	 * Holds the intent last passed to onNewIntent; onDestroy checks its FirstHome extra to choose
	 * between ending the process and letting the startup screen run.
	 */
	Intent lastIntent;
	boolean shown;
	ProgressDialog progressDialog=null;
	@SuppressLint("HandlerLeak")
	Handler handler=new AlkMainHandler(this);
	/**
	 * Gets message 0 about 100 ms after onCreate, and only when the first guide flag is set.
	 */
	Handler firstRunHandler=new AlkGuideHandler(this);
	ProgressDialog loadingDialog=null;
	/**
	 * Created in onCreate; onActivityResult forwards every result to it while it is not null.
	 */
	Tencent tencent;
	
	private String getAvailableStorage() {

        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = stat.getBlockSize();
        long blockCount = stat.getBlockCount();
        return Formatter.formatFileSize(this, blockCount * blockSize);
    	
    }
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // These three steps run before any view exists, and writeVerificationFile saves the chosen
        // storage path into the settings first.
        super.onCreate(savedInstanceState);
        showLowSpaceDialog();
        checkRootDirExists();
        //进入程序主页面时，将时间戳记录下来
        writeVerificationFile();
        
    	AppState.selectedIndex=2;
    	topMenuView=new AlkTopMenuView(this);
    	mainView=new AlkMainView(this);
    	behindView=new AccountView(this);
    	// The page order sets the indexes used elsewhere: 0 is the account view, 1 the top menu, 2
    	// the main list; dispatchKeyEvent and onKeyDown test 1 and 2.
    	List<View> views=new ArrayList<View>();
    	views.add(behindView);
    	views.add(topMenuView);
    	views.add(mainView);
    	viewPager=new AlkViewPager(this);
    	pagerAdapter=new ViewPagerAdapter(views);
    	viewPager.setAdapter(pagerAdapter);
    	// Opens on the middle page with no scroll animation.
    	viewPager.setCurrentItem(1, false);
    	setContentView(viewPager);
    	registerActions();
    	setupPagerListener();
    	// ACTION_CLOSE_SYSTEM_DIALOGS is the system broadcast sent when the home key or the
    	// recent-apps screen closes dialogs; onDestroy unregisters this receiver.
    	homeListener=new AlkHomeListener(); // 监听home按钮事件
 	    IntentFilter intentFilter = new IntentFilter();
 	    intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
 	    registerReceiver(homeListener , intentFilter);
 	    
 	    EJ_SettingInfo me = ValritorApplication.getInstance()
    			.getSettingInfo();
        // lockOpen is stored as a string, and Boolean.valueOf gives true only for "true" in any
        // letter case, so null or any other text skips the lock. With the lock on and the view not
        // yet flagged, the lock screen is shown; otherwise the list loads at once.
        if(!mainView.isLocked() && Boolean.valueOf(me.lockOpen)){
         	mainView.showLockScreen();
        } else {
        	mainView.refreshList();
        }
    	
    	tencent = Tencent.createInstance("YOUR_QQ_APP_ID",
				getApplicationContext());
    	// shouldShowGuide1 is true only when gui1First is exactly 1; any other value skips the
    	// guide.
    	if(shouldShowGuide1()) {
    		firstRunHandler.sendEmptyMessageDelayed(0, 100);
    	}
    }
    private boolean isNewVersion()
	{
		PackageManager pm = this.getPackageManager();
		PackageInfo pi = null;
		try {
			pi = pm.getPackageInfo(this.getPackageName(), 0);
			if (pi == null) return true;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String versionLogPath = FileStorage.getAppRootPath() + "version_log";
		if (!TextUtil.readTextFile(versionLogPath).contains(pi.versionName))
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	private boolean shouldShowGuide1()
	{
		final EJ_SettingInfo si = ValritorApplication.getInstance()
				.getSettingInfo();
		if (si.gui1First == 1) {
			return true;
		}
		return false;
	}
	
	private void loginQq(){
		if(tencent !=null && !tencent.isSessionValid()){
			tencent.login(this, 
					"all", new QqLoginListener() );
		}
	}
	/**
	 * Callback for the QQ login call; cancel and error are ignored.
	 */
	private class QqLoginListener implements IUiListener{

		@Override
		public void onCancel() {
		}

		/**
		 * The response is cast to a JSONObject and its "openid" is read. When isUserRegistered
		 * says no, the QQ registration screen opens with that id as "qqNumber". A missing key
		 * throws JSONException, which is printed and dropped.
		 */
		@Override
		public void onComplete(Object response) {
			if(response!=null){
				JSONObject json=(JSONObject)response;
				try {
					String qqNumber = (String) json.get("openid");
					boolean checkQqNumberExists = isUserRegistered(qqNumber);
					if(!checkQqNumberExists){
							Intent intent = new Intent(
									AlkMainActivity.this,
									AlkQQRegistActivity.class);
							intent.putExtra("qqNumber", qqNumber);
							startActivity(intent);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onError(UiError error) {
		}
	}
	
	private void authorizeQq(){
		UMSocialService mController = UMServiceFactory.getUMSocialService(
				"com.umeng.share");
		mController.a(this,
				SHARE_MEDIA.QQ, new AlkUserInfoListener(this));
	}
	
	
	/**
	 * True only when gui2First equals 1, the same rule as the first guide.
	 */
	final boolean shouldShowGuide2()
	{
		final EJ_SettingInfo si = ValritorApplication.getInstance()
				.getSettingInfo();
		if (si.gui2First == 1) {
			return true;
		}
		return false;
	}
	
	/**
	 * The free size is compared with 1024*50 = 51200, in the units NoteUtils returns. The OK
	 * button offers to change storage, and AlkNoSpaceClickListener handles cancel. This runs
	 * before setContentView, so the dialog comes up over an empty window.
	 */
	private void showLowSpaceDialog(){
		double availaleSize = NoteUtils.getAvailaleSize(ValritorApplication.getInstance().getSdcardPath());
		if(availaleSize<1024*50){
			final CustomAlertDialog alertDialog=new CustomAlertDialog(this);
			alertDialog.setTitle(getString(R.string.alk_login_tips_title));
			alertDialog.setMessage(getString(R.string.alk_no_space_1));
			alertDialog.setLeftAligned();
			alertDialog.setOkButton(getString(R.string.alk_change_storage), new AlkMainDialogClickListener(this, alertDialog));
			alertDialog.setCancelButton(getString(R.string.alk_cancel), new AlkNoSpaceClickListener(this, alertDialog));
			alertDialog.show();
		}
	}

	/**
	 * Picks the volume last stamped by this device. Each volume's EasyNote/easynote_verification
	 * file is read, and a stamp counts only if its equipID matches the current ANDROID_ID. The
	 * stamp with the smallest age, now minus time, wins. Example: volume A stamped 600000 ms ago
	 * and B stamped 120000 ms ago, so B wins. With no match the saved sdcardPath stays as it is.
	 * Then a fresh stamp is written on the chosen volume.
	 */
	private void writeVerificationFile(){
		EJ_SettingInfo settingInfo = ValritorApplication.getInstance().getSettingInfo();		
		String sdcardPath = settingInfo.sdcardPath;
		// -1 means no matching stamp has been seen yet.
		long timeMargin = -1;
		List<EJ_SdcardInfo> infoList = MediaUtils.getSdcardInfoList(AlkMainActivity.this);
		if(null!=infoList){
			for(EJ_SdcardInfo info:infoList){
				File veriryFile = new File(info.sdcardPath+"/"+"EasyNote"+"/"+"easynote_verification");
				if(veriryFile.exists()) {
					try{
						FileInputStream fis = new FileInputStream(veriryFile);
						// resolveClass accepts only CurRoot, so a stream that names any other
						// class throws InvalidClassException, and that volume is skipped by the
						// catch below.
						ObjectInputStream ois = new ObjectInputStream(fis) {
							@Override
							protected Class<?> resolveClass(ObjectStreamClass desc)
									throws IOException, ClassNotFoundException {
								if (!CurRoot.class.getName().equals(desc.getName())) {
									throw new InvalidClassException(desc.getName());
								}
								return super.resolveClass(desc);
							}
						};
						CurRoot curroot = (CurRoot) ois.readObject();
						String equipId = Settings.Secure.getString(getContentResolver(), "android_id"); 
						if (curroot !=null && equipId.equals(curroot.equipID)){
							long tempMargin = System.currentTimeMillis()-curroot.time;	
							// The first match sets the margin; later ones replace it only when
							// strictly smaller, so on a tie the volume earlier in the list wins.
							if(timeMargin==-1){
								timeMargin = tempMargin;
								sdcardPath = info.sdcardPath;
							}else if(tempMargin<timeMargin){
								timeMargin = tempMargin;
								sdcardPath = info.sdcardPath;
							}
						}
						ois.close();
						fis.close();
					} catch(Exception e){
						e.printStackTrace();
					}
				}
			}
		}
		
		// The path is saved before the new stamp is written, so the stored path and the stamp's
		// location agree.
		settingInfo.sdcardPath = sdcardPath;
		ValritorApplication.getInstance().saveSettings(settingInfo);
		
		File veriryFile = new File(sdcardPath+"/"+"EasyNote"+"/"+"easynote_verification");
		if (veriryFile.exists()){
			veriryFile.delete();
		}
		// Creates the EasyNote folder when the chosen volume does not have one yet.
		if(!veriryFile.getParentFile().exists()){
			(veriryFile.getParentFile()).mkdirs();
		}
		try {
			veriryFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}		
		// The new stamp holds this device's ANDROID_ID and the current time in milliseconds; the
		// next launch matches and ages against it.
		CurRoot curroot = new CurRoot();
		curroot.equipID = Settings.Secure.getString(getContentResolver(), "android_id");  
		curroot.time = System.currentTimeMillis();
		try {
			FileOutputStream fos = new FileOutputStream(veriryFile);  
			ObjectOutputStream  oos = new ObjectOutputStream(fos);  
			oos.writeObject(curroot);  
			oos.close();  
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * Gets the volume list through reflection on StorageManager's getVolumePaths. Any reflection
	 * failure leaves the list null and ends the check without a dialog.
	 */
	private void checkRootDirExists(){

		StorageManager mStorageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
		String[] volumePaths = null;  
		try {
			volumePaths = (String[])mStorageManager.getClass().getMethod("getVolumePaths").invoke(mStorageManager);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		}

		if(volumePaths == null)
			return;
		
		File rootDir = new File(FileStorage.getAppRootPath());
		MediaUtils.getSdcardInfoList(AlkMainActivity.this);
		int count = ValritorApplication.getInstance().getNoteDb().noteInfo_getCount();
		// The dialog shows only when the app root folder is missing while the database still
		// counts notes; it offers to clear the data or keep it.
		if(!rootDir.exists()&&count!=0){
			final CustomAlertDialog alertDialog=new CustomAlertDialog(this);
			alertDialog.setTitle(getString(R.string.alk_login_tips_title));
			alertDialog.setMessage(getString(R.string.alk_no_root_dir));
			alertDialog.setLeftAligned();
			alertDialog.setOkButton(getString(R.string.alk_clear_data), new AlkClearDataClickListener(this, alertDialog));
			alertDialog.setCancelButton(getString(R.string.alk_not_clear_data), new AlkCancelDialogClickListener(this, alertDialog));
			alertDialog.show();
		}
	}
		
	/**
	 * Opens the notes database at path through EJ_DBHelper with version 3. A null where clause
	 * makes delete remove every row of ej_note_info. The database and helper are closed
	 * afterwards.
	 */
	void clearNoteInfo(String path) {
		EJ_DBHelper helper = new EJ_DBHelper(this, path, null, 3);
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("ej_note_info", null, null);
		db.close();
		helper.close();
	}
	

	private void setupPagerListener() {
		viewPager.setOnPageChangeListener(new AlkMainPageChangeListener(this));
	}
	
	/**
	 * Both receivers are built with the fields, registered in registerActions and unregistered in
	 * onDestroy; each register needs a matching unregister.
	 */
	private BroadcastReceiver actionReceiver=new AlkMainActionReceiver(this);
	private BroadcastReceiver screenReceiver=new AlkScreenReceiver(this);
	/**
	 * A single receiver takes every custom action string listed here.
	 */
	private void registerActions(){
		IntentFilter filter=new IntentFilter("slidemenu");
		filter.addAction("refresh_file_count");
		filter.addAction("locker_dimiss_with_no_anim");
		filter.addAction("locker_dimiss_and_go_to_main");
		filter.addAction("forget_shape_lock");
		filter.addAction("FLAG_RESET");
		filter.addAction("CHANGE_HOME_STATE");
		filter.addAction("remind_num_change");
		filter.addAction("GOTO_NEW_NOTE");
		filter.addAction("CLOSE_FILE_LOCK");
		filter.addAction("OPEN_FILE_LOCK");
		filter.addAction("locker_dimiss");
		filter.addAction("register_success");
		filter.addAction("locker_show");
		filter.addAction("remind_Change");
		filter.addAction("load_first_pager");
		filter.addAction("go_to_setting");
		filter.addAction("refresh_behind_view");
		filter.addAction("progressDialog_show");
		filter.addAction("progressDialog_dismiss");
		filter.addAction("behindView_loadAnimation");
		filter.addAction("behindView_refresh_icon");
		filter.addAction("go_to_dir");
		filter.addAction("top_main_go_to_dir");
		filter.addAction("refresh_topmain_dir");
		registerReceiver(actionReceiver, filter);
		
		// The system delivers SCREEN_ON and SCREEN_OFF only to receivers registered in code, so
		// the same receiver is registered here with both filters.
		IntentFilter filter2=new IntentFilter("android.intent.action.SCREEN_OFF");
		IntentFilter filter3=new IntentFilter("android.intent.action.SCREEN_ON");
		
		registerReceiver(screenReceiver,filter2);
		registerReceiver(screenReceiver,filter3);
	}
	
	
	
	/**
	 * On page 2 every key event goes to mainView, and the activity's own handling, onKeyDown
	 * included, is skipped; other pages use the default path.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		if(viewPager.getCurrentItem()==2)
			return mainView.dispatchKeyEvent(ev);
		return super.dispatchKeyEvent(ev);
	}


	/**
	 * getRunningTasks(1) gives at most the front task. The match is by substring on the
	 * ComponentName string, so any class name that contains className counts. A null list gives
	 * false.
	 */
	boolean isTopActivity(Activity context, String className) {
		ActivityManager am = (ActivityManager)
				context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runInfo = am.getRunningTasks(1);
        if (runInfo != null) {
	        RunningTaskInfo runTaskInfo = runInfo.get(0);
	        ComponentName top = runTaskInfo.topActivity;
	        if (!top.toString().contains(className)) {
	        	return false;
	        } else {
	        	return true;
	        }
        }
		return false;
	}
	
	/**
	 * Returns the ComponentName string form "ComponentInfo{package/class}" of the front task's top
	 * activity, or null when the list is null.
	 */
	String getTopActivityName(Activity context) {
		ActivityManager am = (ActivityManager)
				context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningTaskInfo> runInfo = am.getRunningTasks(1);
        if (runInfo != null) {
	        RunningTaskInfo runTaskInfo = runInfo.get(0);
	        ComponentName top = runTaskInfo.topActivity;
	        return top.toString();
        }
		return null;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paging is switched back on at each resume, and an update check is requested by
		// broadcast.
		viewPager.setPagingEnabled(true);

        Intent it = new Intent();
        it.setAction("CHECK_SOFTUPDATE");
        sendBroadcast(it);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		// Stored before the check, so onDestroy sees a FirstHome extra after finish().
		lastIntent = intent;
		super.onNewIntent(intent);
		String stringExtra = intent.getStringExtra("FirstHome");
		// Any FirstHome value, even an empty string, closes this screen and starts
		// AlkStartUpActivity.
		if(stringExtra!=null){
			finish();
			Intent it =new Intent(this, AlkStartUpActivity.class);
			startActivity(it);
		}
	}

	@Override
	protected void onDestroy() {
		// The worker and sync threads are interrupted, not joined, so they end at their own pace.
		super.onDestroy();
		if (MarketUtils.workerThread!=null) {
			MarketUtils.workerThread.interrupt();
		}
		if (AppState.syncThread!=null) {
			AppState.syncThread.interrupt();
		}
		unregisterReceiver(actionReceiver);
		unregisterReceiver(screenReceiver);
		if(homeListener!=null) unregisterReceiver(homeListener);
		if(topMenuView!=null)
			topMenuView.release();
		if (behindView!=null) {
			behindView.recycle();
		}
		if(mainView!=null) {
			mainView.recycleImages();
			mainView.releaseViews();
		}	
		Intent i = new Intent(this, PostDataService.class);
		i.putExtra("uploadStatistics", true);
		// Screen width and height are added only when no user id is stored on the device.
		if(TextUtils.isEmpty(DeviceUtils.getUserId(this))) {
			DisplayMetrics metrics = DeviceInfoUtil.getDisplayMetrics(this);
			if(metrics!=null) {
				i.putExtra("x_pixel", metrics.widthPixels);
				i.putExtra("y_pixel", metrics.heightPixels);
			}
		}
		startService(i);
		startService(new Intent(getApplicationContext(), SoftUpdateService.class));
		// Unless the last new intent carried FirstHome, the autostart broadcast is sent and
		// System.exit(0) ends the whole process. After a FirstHome restart the process stays alive
		// for the startup screen.
		if (null==lastIntent || null==lastIntent.getStringExtra("FirstHome")) {
        	sendBroadcast(new Intent("ITOP.MOBILE.SIMPLE.SERVICE.AUTOSTART"));
			System.exit(0);
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on page 1 uses the default handling, which finishes the activity. On page 0 it
		// scrolls to page 1 and consumes the key; page 2 never gets here because of
		// dispatchKeyEvent.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(viewPager.getCurrentItem()==1){
				return super.onKeyDown(keyCode, event);
			}else{
				viewPager.setCurrentItem(1, true);
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The QQ SDK and mainView get every result before the request codes below are checked.
		if (tencent!=null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
		mainView.onActivityResult(requestCode, resultCode, data);
		
		// A missing extra defaults to 0, which each branch below treats as failure.
		if(data != null){
			// A password result of 1 leads on to the gesture screen, and its answer comes back as
			// request 333.
			if(requestCode == 111){
				int passwd_lock_result = data.getIntExtra("PASSWORD_LOCK_RESULT",0);
				if(passwd_lock_result == 1){
					Intent it = new Intent(this,
							UnlockGesturePasswordActivity.class);
					it.putExtra("GET_INTO_PASSWORD", "GET_INTO_PASSWORD");
					startActivityForResult(it, 333);
				}
			}else if(requestCode == 222){
				String fromPasswordLock = data.getStringExtra("FROM_PASSWORD_LOCK");
				if(fromPasswordLock!=null && data.getIntExtra("PASSWORD_LOCK_RESULT",0) == 1){
					EJ_SettingInfo info = ValritorApplication.getInstance().getSettingInfo();
					info.lockOpen = String.valueOf(false);
					info.lockType= 0;
					ValritorApplication.getInstance().saveSettings(info);
					if(data.getStringExtra("FROM_ICON") != null){
						showToast(getString(R.string.alk_password_lock_close),AlkMainActivity.this);
					}
				} else if(data.getStringExtra("FROM_SHAPE_LOCK") != null
						&& data.getIntExtra("SHAPE_LOCK_RESULT",0) == 1){
					EJ_SettingInfo info = ValritorApplication.getInstance().getSettingInfo();
					info.lockOpen = String.valueOf(false);
					info.lockType = 1;
					ValritorApplication.getInstance().saveSettings(info);
					if(data.getStringExtra("FROM_ICON")!=null){
						//关闭设置的手势锁	
						showToast(getString(R.string.alk_shape_lock_close),AlkMainActivity.this);
					}
					CurrentActivity.reset(AlkMainActivity.this);
				}
			}else if(requestCode == 333){
				//设置状态
				String fromShapeLock = data.getStringExtra("FROM_SHAPE_LOCK");
				if(fromShapeLock != null){
					EJ_SettingInfo info = ValritorApplication.getInstance().getSettingInfo();
					info.lockOpen = String.valueOf(true);
					info.lockType =1;
					ValritorApplication.getInstance().saveSettings(info);
					//通知Behind开启了手势锁
					sendBroadcast(new Intent("file_view_lock"));
					String fromIcon = data.getStringExtra("FROM_ICON");
					if(fromIcon != null){
						showToast(getString(R.string.alk_shape_lock_open),AlkMainActivity.this);
					}
				}else{
					String fromPasswordLock = data.getStringExtra("FROM_PASSWORD_LOCK");
					if(fromPasswordLock != null){
						// A resultCode of -111 leaves the password lock settings unchanged.
						if(resultCode!=-111){
							EJ_SettingInfo info = ValritorApplication.getInstance().getSettingInfo();
							info.lockOpen = String.valueOf(true);
							info.lockType = 0;
							ValritorApplication.getInstance().saveSettings(info);
							//通知Behind开启了密码锁
							sendBroadcast(new Intent("file_view_lock"));
							String fromIcon = data.getStringExtra("FROM_ICON");
							if(fromIcon != null){
								showToast(getString(R.string.alk_password_lock_open),AlkMainActivity.this);
							}
						}
					}
				}
			}else if(requestCode == 666){
				String fromPasswordLock = data.getStringExtra("FROM_PASSWORD_LOCK");
				if(fromPasswordLock!=null){
					int ret = data.getIntExtra("PASSWORD_LOCK_RESULT",0);
					if(ret==1){
						mainView.setLocked(true);
						mainView.refreshList();
						
					}
				} else {
					String fromShapeLock = data.getStringExtra("FROM_SHAPE_LOCK");
					if(fromShapeLock!=null){
						int ret = data.getIntExtra("SHAPE_LOCK_RESULT",0);
						if(ret==1){
							mainView.setLocked(true);
							mainView.refreshList();
						}
					}
				}
			}else if(requestCode == 777){
				String fromPasswordLock = data.getStringExtra("FROM_PASSWORD_LOCK");
				if(fromPasswordLock!=null){
					int ret = data.getIntExtra("PASSWORD_LOCK_RESULT",0);
					if(ret==1){
						//密码锁，完成，跳转到新建笔记页面
						Intent intent = new Intent(AlkMainActivity.this, EJ_NewNoteActivity.class);
						startActivity(intent);
					}
				}else{
					String fromShapeLock = data.getStringExtra("FROM_SHAPE_LOCK");
					if(fromShapeLock!=null){
						int ret = data.getIntExtra("SHAPE_LOCK_RESULT",0);
						if(ret==1){
							Intent intent = new Intent(AlkMainActivity.this, EJ_NewNoteActivity.class);
							startActivity(intent);
						}
					}else{
						String fromShapeLock2 = data.getStringExtra("FROM_SHAPE_LOCK");
						if(fromShapeLock2!=null){
							int ret = data.getIntExtra("SHAPE_LOCK_RESULT",0);
							if(ret==1){
								Intent intent = new Intent(AlkMainActivity.this, EJ_NewNoteActivity.class);
								startActivity(intent);
							}
						}
					}
				}
			}
		}
	}
	
	private String getTopClassName(){
		ActivityManager am = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		 List<RunningTaskInfo> taskInfo = am.getRunningTasks(1); 
		 ComponentName componentInfo = taskInfo.get(0).topActivity; 
		 //取得当前 activity 的类名 
		 String currentPageClassName = componentInfo.getClassName();
		 return currentPageClassName;
	}
	
	
	/**
	 * Does nothing for an empty or null message or a null context; otherwise shows a short toast
	 * in the middle of the screen.
	 */
	public static void showToast(String msg,Context context){
		if(!TextUtils.isEmpty(msg) && context != null){
			Toast toast = Toast.makeText(context, msg, 
					Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
	
	
	/**
	 * Builds the check request and calls ApiClient directly, so the answer comes back on the
	 * caller's thread. A null response or any msgFlag other than 1 counts as not registered.
	 */
	private boolean isUserRegistered(String qqNumber){
		QqNumberCheckRequest qqNumberCheckRequest = new QqNumberCheckRequest();
		qqNumberCheckRequest.qqNumber = qqNumber;
		ApiClient apiClient = new ApiClient();
		UserInfoResponse userInfo = apiClient.checkQqNumberExists(qqNumberCheckRequest);
		if(userInfo==null || userInfo.msgFlag!=1){
			return false;
		}
		return true;
	}
	
}
