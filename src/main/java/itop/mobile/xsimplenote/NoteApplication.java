/*
 * Application singleton that holds lazily created DAOs, caches the app config and user settings,
 * and starts background services at launch. onCreate stores the static instance first, so
 * getInstance returns null until it has run. It then loads the config and settings, inserting
 * default rows when the database has none. After that, it starts the sensor and prompt services
 * only if they are not already running, then starts ServiceManager and the day/night service. The
 * setters write through to the database, and the getters create a missing object on demand.
 */
package itop.mobile.xsimplenote;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import itop.mobile.xsimplenote.database.AppConfig;
import itop.mobile.xsimplenote.database.AppSettingDao;
import itop.mobile.xsimplenote.database.ConfigDao;
import itop.mobile.xsimplenote.database.EasyNoteDao;
import itop.mobile.xsimplenote.database.PromptDao;
import itop.mobile.xsimplenote.database.SettingsModel;
import itop.mobile.xsimplenote.database.TextNoteDao;
import itop.mobile.xsimplenote.postserver.ServerClient;
import itop.mobile.xsimplenote.service.DayNightChangeService;
import itop.mobile.xsimplenote.service.PromptService;
import itop.mobile.xsimplenote.service.SensorService;
import itop.mobile.xsimplenote.utils.ServiceManager;

import java.util.List;

/**
 * 
 * @description 应用程序类
 * 
 * 文件名:NoteApplication.java
 * 
 */
public class NoteApplication extends Application {

	// 全局程序实例
	private static NoteApplication instance = null;

	// 易笔记数据库操作类
	private EasyNoteDao easyNoteDao = null;
	// 文本笔记数据库操作类
	private TextNoteDao textNoteDao = null;

	// 提醒数据库
	private PromptDao fileDao = null;

	private ConfigDao configDao = null;

	private AppSettingDao appSettingDao = null;

	// 配置文件
	private AppConfig appConfig = null;

	// 用户设置信息
	private SettingsModel userSettings = null;

	// 推送服务器端
	private ServerClient postServerClient = null;

	/**
	 * 
	 * @description 获取App实例对象
	 * 
	 ********************************************************************** 
	 * @return NoteApplication
	 ********************************************************************** 
	 */
	public static NoteApplication getInstance() {
		// Returns null until onCreate has run.
		return instance;
	}

	/**
	 * 
	 * @description 判断服务是否开启
	 * 
	 ********************************************************************** 
	 * @return boolean
	 ********************************************************************** 
	 */
	private static boolean isServiceRunning(Context context, String serviceName) {

		// Scans at most 30 running services and compares full class names; a service beyond the
		// first 30 looks stopped and is started again.
		ActivityManager activityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager
				.getRunningServices(30);
		if (serviceList.size() > 0) {
			for (int i = 0; i < serviceList.size(); i++) {

				if (serviceList.get(i).service.getClassName().equals(
						serviceName) == true) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * 
	 * @description 配置文件表管理类
	 * 
	 ********************************************************************** 
	 * @return ConfigDao
	 ********************************************************************** 
	 */
	private ConfigDao getConfigDao() {

		// Created on first use and reused afterwards.
		if (configDao == null) {
			configDao = new ConfigDao(this);
		}
		return configDao;
	}

	/**
	 * 
	 * @description 设置表管理类
	 * 
	 ********************************************************************** 
	 * @return AppSettingDao
	 ********************************************************************** 
	 */
	private AppSettingDao getAppSettingDao() {

		if (appSettingDao == null) {
			appSettingDao = new AppSettingDao(this);
		}
		return appSettingDao;
	}

	/**
	 * 
	 * @description 设置配置模型
	 * 
	 ********************************************************************** 
	 * @param appConfig
	 * @return void
	 ********************************************************************** 
	 */
	public final void setAppConfig(AppConfig appConfig) {
		// A null argument is ignored; otherwise it replaces the cached config and updates its row.
		if (appConfig != null) {
			this.appConfig = appConfig;
			// 更新数据库
			getConfigDao().update(this.appConfig);
		}
	}

	/**
	 * 
	 * @description 设置用户设置
	 * 
	 ********************************************************************** 
	 * @param userSettings
	 * @return void
	 ********************************************************************** 
	 */
	public final void setUserSettings(SettingsModel userSettings) {
		// A null argument is ignored; otherwise it replaces the cached settings and updates their
		// row.
		if (userSettings != null) {
			this.userSettings = userSettings;
			// 更新数据库
			getAppSettingDao().update(this.userSettings);
		}
	}

	/**
	 * 
	 * @description 获取本地推送服务器
	 * 
	 ********************************************************************** 
	 * @return ServerClient
	 ********************************************************************** 
	 */
	public final ServerClient getPostServerClient() {
		if (postServerClient == null) {
			postServerClient = new ServerClient();
		}
		return postServerClient;
	}

	/**
	 * 
	 * @description 数据库操作类
	 * 
	 ********************************************************************** 
	 * @return EasyNoteDao
	 ********************************************************************** 
	 */
	public final EasyNoteDao getEasyNoteDao() {
		// Each DAO getter creates its object once and returns the same instance afterwards.
		if (easyNoteDao == null)
			easyNoteDao = new EasyNoteDao(this);
		return easyNoteDao;
	}

	/**
	 * 
	 * @description 数据库操作类
	 * 
	 ********************************************************************** 
	 * @return TextNoteDao
	 ********************************************************************** 
	 */
	public final TextNoteDao getTextNoteDao() {
		if (textNoteDao == null)
			textNoteDao = new TextNoteDao(this);
		return textNoteDao;
	}

	// 提醒数据库操作类
	public final PromptDao getFileDao() {
		if (fileDao == null)
			fileDao = new PromptDao(this);
		return fileDao;
	}

	// 获取配置，数据库中不存在时新建
	public final AppConfig getAppConfig() {

		// Unlike onCreate, this fallback builds a default config but does not insert it into the
		// database.
		if (appConfig == null) {
			appConfig = getConfigDao().load();
		}
		if (appConfig == null) {
			appConfig = new AppConfig();
		}
		return appConfig;
	}

	/**
	 * 
	 * @description 获取用户设置
	 * 
	 ********************************************************************** 
	 * @return SettingsModel
	 ********************************************************************** 
	 */
	public final SettingsModel getUserSettings() {

		// Never returns null: it loads from the database, or else builds a default SettingsModel
		// without inserting it.
		if (userSettings == null) {
			userSettings = getAppSettingDao().load();
		}
		if (userSettings == null) {
			userSettings = new SettingsModel();
		}
		return userSettings;
	}

	/**
	 * 
	 * @description 程序初始化
	 * 
	 ********************************************************************** 
	 * @see android.app.Application#onCreate()
	 ********************************************************************** 
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		System.out.println("easynote application");
		// The instance is stored before any DAO work, so code reached from here can already call
		// getInstance.
		instance = this;
		if (appConfig == null) {
			appConfig = getConfigDao().load();
		}
		// A default row is inserted only when the database has none, as on first launch.
		if (appConfig == null) {
			appConfig = new AppConfig();
			getConfigDao().insert(appConfig);
		}
		if (userSettings == null) {
			userSettings = getAppSettingDao().load();
		}
		if (userSettings == null) {
			userSettings = new SettingsModel();
			getAppSettingDao().insert(userSettings);
		}

		// 开启传感器服务
		if (isServiceRunning(getApplicationContext(),
				SensorService.class.getName()) == false) {

			Intent intent = new Intent(getApplicationContext(),
					SensorService.class);
			// The sensor service is started with sensor_state_change set to true.
			intent.putExtra("sensor_state_change", true);
			startService(intent);
		}

		// 开启提醒服务
		if (isServiceRunning(getApplicationContext(),
				PromptService.class.getName()) == false) {

			Intent intent = new Intent(getApplicationContext(),
					PromptService.class);
			startService(intent);
		}

		ServiceManager.getInstance().start(this);

		// 启动日夜间样式切换的service
		Intent dayNightChangeIntent = new Intent(getApplicationContext(),
				DayNightChangeService.class);
		// 传入昼夜间样式切换标记
		dayNightChangeIntent.putExtra("day_night_change_flag", true);
		// The day/night service is started on every launch without a running check; starting a
		// running service delivers a new start command to it.
		startService(dayNightChangeIntent);

	}

	@Override
	public void onTerminate() {
		System.out.println("onTerminate");
		super.onTerminate();
	}
}
