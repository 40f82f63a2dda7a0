/*
 * Builds the settings screen by inflating the settings layout into this LinearLayout and styling
 * each row, then wiring every row to one shared click listener. Package-level static helpers each
 * take the view as an argument and act through its context and fields, for example to open
 * screens, create shortcuts, share the app or check for updates. A login broadcast receiver is
 * registered at construction and stays registered until release is called. The update check runs
 * in steps: startUpdateCheck posts to the handler and starts an UpdateCheckThread, checkNewVersion
 * queries the server and stores the new version's name and URL on the view, and startSoftUpdate
 * later starts the download service.
 */
package itop.mobile.xsimplenote.view;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valritor.market.MainActivity;

import itop.mobile.xsimplenote.EasyNoteAccountEncryptActivity;
import itop.mobile.xsimplenote.EasyNoteClundAsynActivity;
import itop.mobile.xsimplenote.EasyNoteEncryptRegisterActivity;
import itop.mobile.xsimplenote.EasyNoteLogInActivity;
import itop.mobile.xsimplenote.EasyNoteRecordActivity;
import itop.mobile.xsimplenote.EasyNoteScawlActivity;
import itop.mobile.xsimplenote.EasyNoteSketchActivity;
import itop.mobile.xsimplenote.EasyNoteTextActivity;
import itop.mobile.xsimplenote.NoteApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.WelcomeActivity;
import itop.mobile.xsimplenote.account.AccountInfo;
import itop.mobile.xsimplenote.account.AppInfo;
import itop.mobile.xsimplenote.postserver.ServerClient;
import itop.mobile.xsimplenote.postserver.bean.CommonParam;
import itop.mobile.xsimplenote.postserver.bean.UpdateInfo;
import itop.mobile.xsimplenote.postserver.bean.UpdateResponse;
import itop.mobile.xsimplenote.softupdate.SoftUpdateService;
import itop.mobile.xsimplenote.utils.ServerUtils;
import itop.mobile.xsimplenote.utils.ShareHelper;
import itop.mobile.xsimplenote.utils.ShortcutUtils;

import java.util.List;

//系统设置 
public class EasyNoteSetActivityView extends LinearLayout   {

	
	   private LayoutInflater inflater = null;
	   private EasynoteTitleBtn titleBackBtn = null;
	   private TextView titleText = null;
	   private IconAndTextAndIconBtn accountBtn = null;
	   private IconAndTextAndIconBtn flipSetBtn = null;
	   private IconAndTextAndIconBtn commentBtn = null;
	   private IconAndTextAndIconBtn updateBtn = null;
	   private IconAndTextAndIconBtn feedbackBtn = null;
	   private IconAndTextAndIconBtn aboutBtn = null;
	   private IconAndTextAndIconBtn  shortcutBtn =null;
	   private IconAndTextAndIconBtn  dayNightBtn = null;  
	   private IconAndTextAndIconBtn  welcomeBtn = null;  
	   private IconAndTextAndIconBtn  shareBtn = null;  
	   private IconAndTextAndIconBtn encryptBtn = null;
	   private IconAndTextAndIconBtn clundBtn = null;
	   
	   IconAndTextAndIconBtn clundEncryptBtn = null;
	   private IconAndTextAndIconBtn clundImportBtn = null;   
	   private IconAndTextAndIconBtn appPushBtn = null;
	   
	   
	   /**
	    * Written only by checkNewVersion, and only when the server reports a higher version code;
	    * otherwise both stay null.
	    */
	   String newVersionName = null;
	   String newVersionUrl = null;
	   
	   ShareHelper shareHelper = null;
	   /**
	    * Set by updateClundState from whether the stored account has a non-empty userId;
	    * openClundAccount uses it to choose between the sync screen and the login screen.
	    */
	   boolean clundLoggedIn = false;
	   /**
	    * Kept from the constructor and used for every lookup, the receiver registration and
	    * release, so release must run on the view that did the registering.
	    */
	   Context context = null;
	/**
	 * Stores the context before initViews because every inflate, string and colour lookup there
	 * goes through it.
	 */
	public EasyNoteSetActivityView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		
	}

	public EasyNoteSetActivityView(Context context) {
		super(context);
		this.context = context;
		initViews();
		
	}
	
	/**
	 * The findViewById casts assume the layout holds these ids with these widget types; a missing
	 * id or a different type ends construction with a NullPointerException or ClassCastException.
	 */
	private void initViews()
	{
		//加载主界面
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.activity_easynote_setting, this);
		
		
		titleBackBtn = (EasynoteTitleBtn) findViewById(R.id.left_back_btn_id);
		titleBackBtn.setIcon(R.drawable.top_title_icon);
		// The back button, and below it the account and encrypt rows, are hidden, but their click
		// listeners are still attached further down.
		titleBackBtn.setVisibility(View.GONE);
		
		titleText = (TextView) findViewById(R.id.title_text_id);
		titleText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.top_title_icon, 0, 0, 0);
		
		accountBtn = (IconAndTextAndIconBtn) findViewById(R.id.setting_account_btn_id);
		accountBtn.setTitleText(context.getString(R.string.setting_account_str));
		accountBtn.setLeftIcon(R.drawable.set_icon_account);
		accountBtn.setVisibility(View.GONE);
		accountBtn.setRightIcon(R.drawable.set_arrow1);
		accountBtn.setTitleColor(context.getResources().getColor(R.color.menu_oper_text_color));
		
		commentBtn = (IconAndTextAndIconBtn) findViewById(R.id.setting_comment_btn_id);
		commentBtn.setTitleText(context.getString(R.string.setting_market_comment_item));
		commentBtn.setLeftIcon(R.drawable.set_icon_commend);
		commentBtn.setRightIcon(0);		
		commentBtn.setTitleColor(context.getResources().getColor(R.color.menu_oper_text_color));
	
		flipSetBtn = (IconAndTextAndIconBtn) findViewById(R.id.setting_flip_set_btn_id);
		flipSetBtn.setTitleText(context.getString(R.string.setting_onoff_title_str));
		flipSetBtn.setLeftIcon(R.drawable.set_icon_flipset);		
		flipSetBtn.setRightIcon(R.drawable.set_arrow1);
		flipSetBtn.setTitleColor(context.getResources().getColor(R.color.menu_oper_text_color));
		
		
		dayNightBtn = (IconAndTextAndIconBtn) findViewById(R.id.setting_daynight_btn_id);
		dayNightBtn.setTitleText(context.getString(R.string.setting_daynigth_title_str));
		dayNightBtn.setLeftIcon(R.drawable.set_icon_day_night);		
		dayNightBtn.setRightIcon(R.drawable.set_arrow1);
		dayNightBtn.setTitleColor(context.getResources().getColor(R.color.menu_oper_text_color));
	  
		feedbackBtn = (IconAndTextAndIconBtn) findViewById(R.id.setting_feedback_btn_id);
		feedbackBtn.setTitleText( context.getString(R.string.setting_ques_feedback_item));
		feedbackBtn.setLeftIcon(R.drawable.set_icon_feedback);
		feedbackBtn.setRightIcon(R.drawable.set_arrow1);
		feedbackBtn.setTitleColor(context.getResources().getColor(R.color.menu_oper_text_color));
		
		aboutBtn = (IconAndTextAndIconBtn) findViewById(R.id.setting_about_btn_id);
		aboutBtn.setTitleText( context.getString(R.string.setting_soft_about_item));
		aboutBtn.setLeftIcon(R.drawable.set_icon_about);
		aboutBtn.setRightIcon(R.drawable.set_arrow1);
		aboutBtn.setTitleColor(context.getResources().getColor(R.color.menu_oper_text_color));
		
		
		appPushBtn = (IconAndTextAndIconBtn) findViewById(R.id.setting_apppush_btn_id);
		appPushBtn.setTitleText( context.getString(R.string.setting_apppush_str));
		appPushBtn.setLeftIcon(R.drawable.app_push);
		appPushBtn.setRightIcon(R.drawable.set_arrow1);
		appPushBtn.setTitleColor(context.getResources().getColor(R.color.menu_oper_text_color));
		
		updateBtn = (IconAndTextAndIconBtn) findViewById(R.id.setting_update_btn_id);
		updateBtn.setTitleText( context.getString(R.string.setting_soft_update_item));
		updateBtn.setLeftIcon(R.drawable.set_icon_update);
		updateBtn.setRightIcon(R.drawable.set_arrow1);
		updateBtn.setTitleColor(context.getResources().getColor(R.color.menu_oper_text_color));
		
		
		shortcutBtn = (IconAndTextAndIconBtn) findViewById(R.id.setting_shortcut_btn_id);
		shortcutBtn.setTitleText(context.getString(R.string.setting_shortcur_str));
		shortcutBtn.setLeftIcon(R.drawable.set_icon_shortcut);
		shortcutBtn.setRightIcon(0);	
		shortcutBtn.setTitleColor(context.getResources().getColor(R.color.menu_oper_text_color));
		
		welcomeBtn = (IconAndTextAndIconBtn) findViewById(R.id.setting_welcome_btn_id);
		welcomeBtn.setTitleText(context.getString(R.string.setting_welcome_str));
		welcomeBtn.setLeftIcon(R.drawable.set_icon_welcome);
		welcomeBtn.setRightIcon(R.drawable.set_arrow1);
		welcomeBtn.setTitleColor(context.getResources().getColor(R.color.menu_oper_text_color));	
	
		shareBtn = (IconAndTextAndIconBtn) findViewById(R.id.setting_share_btn_id);
		shareBtn.setTitleText(context.getString(R.string.share_title));
		shareBtn.setLeftIcon(R.drawable.set_icon_share);
		shareBtn.setRightIcon(0);	
		shareBtn.setTitleColor(context.getResources().getColor(R.color.menu_oper_text_color));
		
		encryptBtn = (IconAndTextAndIconBtn) findViewById(R.id.setting_encrypt_btn_id);
		encryptBtn.setTitleText(context.getString(R.string.encrypt_account_password_title));
		encryptBtn.setLeftIcon(R.drawable.set_encrypt_icon);
		encryptBtn.setRightIcon(R.drawable.set_arrow1);	
		encryptBtn.setTitleColor(context.getResources().getColor(R.color.menu_oper_text_color));
		encryptBtn.setVisibility(View.GONE);
		
		clundBtn = (IconAndTextAndIconBtn) findViewById(R.id.setting_clund_btn_id);
		clundBtn.setTitleText( context.getString(R.string.clund_account_set_label));
		clundBtn.setLeftIcon(R.drawable.clund_icon);
		// Starts with the not-logged-in summary; updateClundState, called below, replaces it with
		// the user name when a userId is stored.
		clundBtn.setSummaryText(context.getString(R.string.no_login_str));
		clundBtn.setTitleColor(context.getResources().getColor(R.color.menu_oper_text_color));
		
		clundEncryptBtn = (IconAndTextAndIconBtn) findViewById(R.id.setting_clund_encrypt_btn_id);
		clundEncryptBtn.setTitleText( context.getString(R.string.clund_account_set_encrypt_label));
		clundEncryptBtn.setLeftIcon(R.drawable.clund_encrypt_icon);
		// The selected icon is only a default; updateClundState resets it from the stored
		// encryptEnabled flag.
		clundEncryptBtn.setRightIcon(R.drawable.selected);
		clundEncryptBtn.setTitleColor(context.getResources().getColor(R.color.menu_oper_text_color));
		
		clundImportBtn = (IconAndTextAndIconBtn) findViewById(R.id.setting_clund_import_btn_id);
		clundImportBtn.setTitleText( context.getString(R.string.clund_account_set_import_label));
		clundImportBtn.setLeftIcon(R.drawable.clund_import_icon);
		clundImportBtn.setRightIcon(0);
		clundImportBtn.setTitleColor(context.getResources().getColor(R.color.menu_oper_text_color));
		
		
		// Must run after clundBtn and clundEncryptBtn are assigned above, because it writes to
		// both.
		updateClundState();
		accountBtn.setOnClickListener(clickListener);
		commentBtn.setOnClickListener(clickListener);
		feedbackBtn.setOnClickListener(clickListener);
		flipSetBtn.setOnClickListener(clickListener);
		aboutBtn.setOnClickListener(clickListener);
		updateBtn.setOnClickListener(clickListener);
		shortcutBtn.setOnClickListener(clickListener);		
		welcomeBtn.setOnClickListener(clickListener);		
		shareBtn.setOnClickListener(clickListener);
		encryptBtn.setOnClickListener(clickListener);
		dayNightBtn.setOnClickListener(clickListener);
		
		clundBtn.setOnClickListener(clickListener);
		clundEncryptBtn.setOnClickListener(clickListener);
		clundImportBtn.setOnClickListener(clickListener);
	
		appPushBtn.setOnClickListener(clickListener);
		
		// Registers loginReceiver for the login action on the stored context; each constructed
		// view needs exactly one matching release call to unregister it.
		IntentFilter intent = new IntentFilter();
		intent.addAction("broadcast_login_action");
		context.registerReceiver(loginReceiver,intent);
	}
	
	//响应用户click.
	private View.OnClickListener clickListener = new SettingClickListener(this);
	
	/**
	 * Reloaded from preferences on each showAccountDialog call.
	 */
	AccountInfo accountInfo = null;
	
	private BroadcastReceiver loginReceiver = new SettingLoginReceiver(this);
	
	//为选中的模式创建桌面快捷方式
	static void addShortcuts(EasyNoteSetActivityView view, List<NoteModel> list)
	{
		// Creates one launcher shortcut per model, in list order; a null or empty list does
		// nothing and null entries are skipped. Each matching branch continues, so one entry
		// yields one shortcut, and a model repeated in the list is passed to createShortcut again.
		// MAIN_MODEL uses the app icon and name and points at the welcome screen; any other model
		// value is ignored.
		if (list != null && !list.isEmpty())
		{
			for (NoteModel model : list)
			{
				if (model != null)
				{
					if (model == NoteModel.RECORD_MODEL)
					{
						ShortcutUtils.createShortcut(view.context, R.drawable.shortcut_record_icon,
								R.string.main_menu_record, EasyNoteRecordActivity.class.getName());
						continue;
					}
					if (model == NoteModel.TEXT_MODEL)
					{
						ShortcutUtils.createShortcut(view.context, R.drawable.shortcut_text_icon,
								R.string.main_menu_text_note, EasyNoteTextActivity.class.getName());
						continue;
					}
					if (model == NoteModel.SKETCH_MODEL)
					{
						ShortcutUtils.createShortcut(view.context, R.drawable.shortcut_sketch_icon,
								R.string.main_menu_sketch, EasyNoteSketchActivity.class.getName());
						continue;
					}
					if (model == NoteModel.SCRAWL_MODEL)
					{
						ShortcutUtils.createShortcut(view.context, R.drawable.shortcut_scrawl_icon,
								R.string.main_menu_doodle, EasyNoteScawlActivity.class.getName());
						continue;
					}
					if (model == NoteModel.MAIN_MODEL)
					{
						ShortcutUtils.createShortcut(view.context, R.drawable.app_icon, R.string.app_name,
								WelcomeActivity.class.getName());
					}
				}
			}
		}
	}
	
	//打开市场评论页
	static void openMarketComment(EasyNoteSetActivityView view)
	{
		String uri = "market://details?id=" + view.context.getPackageName();
		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri));
		try
		{
			Intent chooser = Intent.createChooser(intent, view.context.getString(R.string.setting_market_sel_title));
			view.context.startActivity(chooser);
		}
		catch (ActivityNotFoundException e)
		{
			e.printStackTrace();
		}
	}
	
	static void doNothing()
	{
	}
	
	//开始检查更新
	static void startUpdateCheck(EasyNoteSetActivityView view)
	{
		// Message 0 is queued before the thread starts, so it reaches the handler ahead of
		// anything the thread posts afterwards.
		view.handler.sendEmptyMessage(0);
		new UpdateCheckThread(view).start();
	}
	
	static void showModelSelectDialog(EasyNoteSetActivityView view)
	{
		new ModelSelectDialog(view.context, new ModelSelectListener(view)).show();
	}
	
	//分享应用
	static void shareApp(EasyNoteSetActivityView view)
	{
		// The ShareHelper is created on the first share and then reused by later calls on the same
		// view.
		if (view.shareHelper == null)
		{
			view.shareHelper = new ShareHelper(view.context);
		}
		String content = view.context.getString(R.string.share_content);
		ShareDialog dialog = new ShareDialog(view.context);
		dialog.setShareListener(new ShareSelectListener(view, content));
		dialog.show();
	}
	
	//已登陆则进入加密设置，否则进入注册
	static void openEncryptSetting(EasyNoteSetActivityView view)
	{
		AccountInfo account = new AccountInfo().loadFromPrefs(view.context);
		// A null account, or one whose userId is null or empty, counts as not logged in;
		// updateClundState uses the same userId test.
		if (account != null && !TextUtils.isEmpty(account.userId))
		{
			view.context.startActivity(new Intent(view.context, EasyNoteAccountEncryptActivity.class));
		}
		else
		{
			view.context.startActivity(new Intent(view.context, EasyNoteEncryptRegisterActivity.class));
		}
	}
	
	static void openClundAccount(EasyNoteSetActivityView view)
	{
		// Reads the flag as last set by updateClundState instead of reloading the account, so it
		// reflects the state at the most recent call to that method.
		if (view.clundLoggedIn)
		{
			view.context.startActivity(new Intent(view.context, EasyNoteClundAsynActivity.class));
		}
		else
		{
			Intent intent = new Intent(view.context, EasyNoteLogInActivity.class);
			intent.putExtra("login_model_flag", 1);
			view.context.startActivity(intent);
		}
	}
	
	static void showAccountDialog(EasyNoteSetActivityView view)
	{
		if (view.accountInfo == null)
		{
			view.accountInfo = new AccountInfo();
		}
		// Reloads from preferences each time, so the dialog shows the user name stored at the
		// moment it opens.
		view.accountInfo = new AccountInfo().loadFromPrefs(view.context);
		AccountDialog dialog = new AccountDialog(view.context);
		dialog.setAccountName(view.accountInfo.userName);
		dialog.setAccountListener(new AccountOperListener(view));
		dialog.show();
	}
	
	static void openAppMarket(EasyNoteSetActivityView view)
	{
		CommonParam param = ServerUtils.getCommonParam(view.context);
		Intent intent = new Intent(view.context, MainActivity.class);
		// The common parameters travel as a JSON string extra only when they are available; the
		// market screen opens either way.
		if (param != null)
		{
			intent.putExtra("commonParam", param.toJson().toString());
		}
		view.context.startActivity(intent);
	}
	
	//更新Clund的状态.
    final void updateClundState()
    {
    	AccountInfo account = new AccountInfo();
    	account = new AccountInfo().loadFromPrefs(context);
    	// When no account loads, nothing changes: both buttons keep their current icon and
    	// summary, and clundLoggedIn keeps its previous value.
    	if(account != null)
    	{
    		if(account.encryptEnabled)
    			clundEncryptBtn.setRightIcon(R.drawable.selected);
    		else
    			clundEncryptBtn.setRightIcon(R.drawable.no_select);
    		
    		
    		// A stored userId puts the user name in the summary; without one, only the flag is
    		// cleared and the summary keeps its current text.
    		if(!TextUtils.isEmpty(account.userId))
    		{
    			clundBtn.setSummaryText(account.userName);
    			clundLoggedIn = true;
    		}
    		else
    		{
    			clundLoggedIn = false;
    		}
    	}
    }
	
	/**
	 * Its message handling lives in SettingHandler; startUpdateCheck sends it message 0.
	 */
	Handler handler = new SettingHandler(this);
	
	//当前安装的版本号
	final int getVersionCode()
	{
		// Returns 0 when the package lookup fails, so any positive version code from the server
		// then counts as newer.
		int code = 0;
		try
		{
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (packageInfo != null)
			{
				code = packageInfo.versionCode;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}
		return code;
	}
	
	//向服务器查询是否有新版本
	static UpdateCheckResult checkNewVersion(EasyNoteSetActivityView view)
	{
		// Returns NET_WORK_NOTGOOD when the server gives no response or a result other than 1,
		// HAVE_NEW_VERSION when the reported code exceeds the installed one, and
		// HAVE_NO_NEW_VERSION otherwise, including when no ServerClient exists.
		UpdateInfo result = null;
		ServerClient client = NoteApplication.getInstance().getServerClient();
		if (client != null)
		{
			String registerId = ServerUtils.getRegisterId(view.context);
			DisplayMetrics metrics = AppInfo.getDisplayMetrics(view.context);
			String width;
			String height;
			// Width and height are sent as decimal strings, for example "1080" and "1920", or both
			// are null when metrics are unavailable.
			if (metrics != null)
			{
				width = String.valueOf(metrics.widthPixels);
				height = String.valueOf(metrics.heightPixels);
			}
			else
			{
				height = null;
				width = null;
			}
			AppInfo.getDeviceId(view.context);
			PackageInfo info = AppInfo.getPackageInfo(view.context);
			String versionName = info != null ? info.versionName : null;
			String channelCode = view.context.getString(R.string.soft_channelcode);
			// Without a stored registerId the request carries only the screen size and package
			// name plus registration parameters; a registerId in the reply is saved, so later
			// checks take the other branch.
			if (TextUtils.isEmpty(registerId))
			{
				//尚未注册，带注册参数请求
				UpdateInfo request = new UpdateInfo();
				request.screenWidth = width;
				request.screenHeight = height;
				request.packageName = view.context.getPackageName();
				UpdateResponse response = client.checkUpdate(request, ServerUtils.buildRegisterParam(view.context, width, height));
				if (response != null && response.result == 1)
				{
					result = new UpdateInfo();
					result.versionCode = response.versionCode;
					result.versionDesc = response.versionDesc;
					result.newVersionName = response.newVersionName;
					result.newVersionUrl = response.newVersionUrl;
					if (!TextUtils.isEmpty(response.registerId))
					{
						ServerUtils.saveRegisterId(response.registerId, view.context);
					}
				}
			}
			else
			{
				// With a registerId the request adds channel code, version name, account and
				// device id, and sends no registration parameters.
				UpdateInfo request = new UpdateInfo();
				request.screenWidth = width;
				request.screenHeight = height;
				request.packageName = view.context.getPackageName();
				request.registerId = registerId;
				request.channelCode = channelCode;
				request.versionName = versionName;
				AccountInfo account = new AccountInfo().loadFromPrefs(view.context);
				// Without a loaded account, userId and userName stay unset in the request.
				if (account != null)
				{
					request.userId = account.userId;
					request.userName = account.userName;
				}
				request.deviceId = AppInfo.getDeviceId(view.context);
				UpdateResponse response = client.checkUpdate(request, null);
				if (response != null && response.result == 1)
				{
					result = new UpdateInfo();
					result.versionCode = response.versionCode;
					result.versionDesc = response.versionDesc;
					result.newVersionName = response.newVersionName;
					result.newVersionUrl = response.newVersionUrl;
				}
			}
			// A missing response or a result other than 1 leaves result null, and that is reported
			// as a network problem.
			if (result == null)
			{
				return UpdateCheckResult.NET_WORK_NOTGOOD;
			}
			// versionCode must be a decimal integer string, or Integer.valueOf throws
			// NumberFormatException. For example, a server code of 12 against an installed 11
			// gives HAVE_NEW_VERSION, 11 against 11 falls through to HAVE_NO_NEW_VERSION, and an
			// empty code also counts as no new version.
			if (!TextUtils.isEmpty(result.versionCode) && Integer.valueOf(result.versionCode).intValue() > view.getVersionCode())
			{
				view.newVersionName = result.newVersionName;
				view.newVersionUrl = result.newVersionUrl;
				return UpdateCheckResult.HAVE_NEW_VERSION;
			}
		}
		return UpdateCheckResult.HAVE_NO_NEW_VERSION;
	}

    /**
     * startSoftUpdate acts only while this dialog is non-null and showing.
     */
    ProgressDialog progressDialog = null;
    
    /**
     * Returns true only when the progress dialog is showing and screen metrics exist; it then
     * starts SoftUpdateService with the screen size as the string extras x_pixel and y_pixel, for
     * example "1080" and "1920". The dialog is dismissed as soon as it is found showing, even if
     * the service then does not start and false is returned.
     */
    public final boolean startSoftUpdate()
    {
    	if (progressDialog != null && progressDialog.isShowing())
        { 
        	progressDialog.dismiss();
            final DisplayMetrics metrics = AppInfo.getDisplayMetrics(context);
            if (metrics != null)
            {
                String x = String.valueOf(metrics.widthPixels);
                String y = String.valueOf(metrics.heightPixels);

                if (!TextUtils.isEmpty(x) && !TextUtils.isEmpty(y))
                {
                    Intent intent = new Intent(context, SoftUpdateService.class);
                    intent.putExtra("x_pixel", x);
                    intent.putExtra("y_pixel", y);
                    context.startService(intent);
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Unregisters the receiver registered in initViews; call it once per view, because
     * unregistering the same receiver a second time throws IllegalArgumentException.
     */
    public final void release()
    {
    	if (loginReceiver != null)
        {
            context.unregisterReceiver(loginReceiver);
        }
    }
}
