/*
 * Process-wide application object. onCreate stores itself in the static instance, loads settings,
 * installs the crash handler, starts background services and registers a receiver for package
 * install, change and removal. Other code reaches shared objects through getInstance: settings,
 * account data, the note database, the API client, two DAOs and the preference store, most created
 * on first request and then kept. getNoteDb instead builds a new EJ_NoteDB on each call. instance
 * is null until onCreate runs.
 */
package itop.mobile.xsimplenote;

import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.selrelio.pattern.LockState;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.data.NoteDirInfo;

import itop.mobile.xsimple.alkservice.AlkHomeListener;
import itop.mobile.xsimple.alkservice.AlkNoteRemindService;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.database.EasyNoteDao;
import itop.mobile.xsimplenote.database.StatisticsDao;
import itop.mobile.xsimplenote.postserver.ApiClient;
import itop.mobile.xsimplenote.service.DayNightChangeService;
import itop.mobile.xsimplenote.service.SensorService;
import itop.mobile.xsimplenote.util.CrashHandler;
import itop.mobile.xsimplenote.util.PreferenceStore;

import java.util.List;

import tallaLio.easynote.stuffnreminder.service.PromptService;

/**
 * 应用程序类<br>
 * 启动应用主程序<br>
 * 主要保存程序全局数据
 *
 */
public class ValritorApplication extends Application 
{
	private static ValritorApplication instance = null;
	/**
	 * Static, so it lives as long as the process; loadSettings fills it only while it is still
	 * null.
	 */
	private static EJ_SettingInfo settingInfo = null; //设置信息
	
	private ApiClient postServer = null;
	private NoteDirInfo defaultDir = null;
	private AlkHomeListener homeListener; 
	
	//监听应用包的安装、更新与卸载
	BroadcastReceiver receiver = new PackageChangeReceiver(this);
														
	private EJ_NoteDB noteDb = null; //数据库
	
	private AccountInfo settingsHolder = null;
	private EasyNoteDao appDatabase = null;
	private StatisticsDao pushDatabase = null;
	private PreferenceStore preferenceStore = null;
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		new LockState().init(this);//初始化私密空间
		// Set after LockState.init, so code reached from that call finds getInstance still
		// returning null.
		instance = this;
		
		//读取相关设置
		loadSettings();
		
		CrashHandler crash = CrashHandler.getInstance();
		crash.init(this);	
		
		//启动服务,感应
		startServices();		
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
		filter.addAction(Intent.ACTION_PACKAGE_ADDED);
		// Package broadcasts carry a package: data URI, so the filter needs this scheme for any of
		// them to match.
		filter.addDataScheme("package");
		registerReceiver(receiver, filter);
	}
	
	/**
	 * SensorService and AlkNoteRemindService are started only if not found running.
	 * DayNightChangeService and PromptService are started every time; startService on a running
	 * service delivers the intent again without creating a second one.
	 */
	private void startServices()
	{
		//启动感应服务
		if(!isServiceRunning(getApplicationContext(), SensorService.class.getName()))
		{
			Intent startIntent = new Intent(getApplicationContext(), SensorService.class);
			startIntent.putExtra("sensor_state_change", true);
			this.startService(startIntent);	
		}
		
		//启动日夜模式检测服务
		Intent intent = new Intent(getApplicationContext(), DayNightChangeService.class);
		intent.putExtra("day_night_change_flag", true);
		this.startService(intent);
		
		//系统通知栏记事提醒 启动alk通知服务
		if (!isServiceRunning(getApplicationContext(), AlkNoteRemindService.class.getName()))
		{
			System.out.println("AlkNoteRemindService 启动");
			Intent service = new Intent(this, AlkNoteRemindService.class);
			startService(service);
		}
		
		//启动事务提醒插件的提醒服务
		startService(new Intent(this, PromptService.class));
	}
	
	public static ValritorApplication getInstance()
	{
		return instance;
	}
	
	//加载设置信息
	private void loadSettings()
	{
		if(settingInfo == null)
		{
			settingInfo = new EJ_SettingInfo().onGet(getApplicationContext());
		}
	}
	
	//获取设置信息
	public EJ_SettingInfo getSettingInfo()
	{
		if(instance.settingInfo != null)
			return	instance.settingInfo ;
		else
		{		
			instance.settingInfo = new EJ_SettingInfo().onGet(getApplicationContext());
			return	instance.settingInfo;
		}
	}
	
	//保存设置信息
	public void saveSettings(EJ_SettingInfo info)
	{
		if(info != null)
		{
			info.onSave(getApplicationContext());
			instance.settingInfo = info;
		}
	}
	
	/**
	 * Every call creates a new EJ_NoteDB and overwrites the noteDb field. With a stored registId
	 * it opens that account's database, otherwise the default one.
	 */
	public EJ_NoteDB getNoteDb()
	{
		AccountInfo settings = getSettingsHolder();
		if(settings != null && !TextUtils.isEmpty(settings.registId))
		{
			noteDb = new EJ_NoteDB(this, settings.registId);
		}		
		else
		{
			noteDb = new EJ_NoteDB(this);
		}		
		return noteDb;
	}
	
	public ApiClient getPostServer()
	{
		if(postServer == null)
			postServer = new ApiClient();
		return postServer;
	}
	
	/**
	 * Returns null for an empty registId and leaves noteDb unchanged.
	 */
	public EJ_NoteDB openNoteDb(String registId)
	{
		if(TextUtils.isEmpty(registId))
		{
			return null;
		}
		
		return (noteDb = new EJ_NoteDB(this, registId));
	}
	
	/**
	 * Creates a default database without storing it in noteDb.
	 */
	public EJ_NoteDB createNoteDb()
	{
		return (new EJ_NoteDB(this));
	}
	
	/**
	 * Goes through getNoteDb, so each call opens a fresh database object.
	 */
	public NoteDirInfo loadDefaultDir()
	{
		defaultDir = getNoteDb().noteDir_getDefaultDir();
		return defaultDir;
	}
	
	public AccountInfo getSettingsHolder()
	{
		if(settingsHolder == null)
		{
			settingsHolder = new AccountInfo().loadFromPrefs(this);
		}
		return settingsHolder;
	}
	
	/**
	 * Replacing the account here changes which database later getNoteDb calls open.
	 */
	public void setSettingsHolder(AccountInfo settings)
	{
		settingsHolder = settings;
		
	}
		
	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}
	
	public EasyNoteDao getAppDatabase()
	{
		if(appDatabase == null)
		{
			appDatabase = new EasyNoteDao(this);
		}
		
		return appDatabase;
	}		
	
	public StatisticsDao getPushDatabase()
	{
		if(pushDatabase == null)
		{
			pushDatabase = new StatisticsDao(this);
		}
		
		return pushDatabase;
	}	
	
	/**
	 * 判断service处于运行状态
	 */
	public static boolean isServiceRunning(Context mContext, String className)
	{
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager)
				mContext.getSystemService(Context.ACTIVITY_SERVICE);
		// At most 30 running services are returned, so a service beyond them counts as not
		// running.
		List<ActivityManager.RunningServiceInfo> serviceList
				= activityManager.getRunningServices(30);
		if (!(serviceList.size() > 0)) 
		{
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++)
		{
			// Matches on the fully qualified class name, as produced by Class.getName.
			if (serviceList.get(i).service.getClassName().equals(className))
			{
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	public String getSdcardPath()
	{
		EJ_SettingInfo info = getSettingInfo();
		
		// Null when settings could not be loaded.
		return info != null ? info.sdcardPath  : null;		
	}

	/**
	 * A failed construction is printed and null is returned; the field stays null, so the next
	 * call tries again.
	 */
	public PreferenceStore getPreferenceStore()
	{
		if(preferenceStore == null)
		{
				try
				{
					preferenceStore = new PreferenceStore("valritor");
				}
				catch(Exception e)
				{
					e.printStackTrace();
					return null;
				}
		}
		
		return preferenceStore;
	}
}
