/*
 * Builds the panel that sits behind the main note screen: an account header with local and cloud
 * note counts, rows showing the sync, flip, lock and day/night settings, a four-column grid of
 * market apps, and a cloud sync action. Each constructor runs initViews, then bindListeners, then
 * loadShowData, and that order matters because the listeners attach to views that initViews looks
 * up. App names and icons come either from cache files under an IconTemp folder (refreshItems) or
 * from an AppData list (fillItems), which also writes those cache files. Both paths clear
 * nominateLayout and rebuild the grid. startSync checks several conditions and then runs
 * CloudSyncTask, using the shared AppState.isLoading flag to block overlapping syncs.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.valritor.market.AppData;
import com.valritor.market.MarketUtils;

import valritor.note.async.CloudHead;
import valritor.note.async.CloudResponse;
import valritor.note.async.ValritorCloudUtils;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import valritor.note.view.AsyncProgressDialog;
import valritor.note.view.CustomAlertDialog;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AlkRegistActivity;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.DayNightSettings;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;
import itop.mobile.xsimplenote.util.FileStorage;
import itop.mobile.xsimplenote.MediaUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * LinearLayout subclass. Many fields are package-private, and the listener, handler and receiver
 * objects are each built with this view passed in.
 */
public class AlkBehindView extends LinearLayout {
	
	/**appIcon的大小*/
	private int itemSize = 54;
	int selectedIndex = -1;
	
	/**
	 * The context given to the constructor. It is used for inflating, strings, dialogs and
	 * broadcasts, and shareApp casts it to Activity.
	 */
	Context context;
	/**
	 * Loaded from preferences in initViews, then replaced by the object that loadFromPrefs returns
	 * in refreshAccount and updateNoteCounts.
	 */
	private AccountInfo accountInfo;
	
	/**数据库访问对象*/
	private EJ_NoteDB noteDb;
	
	/**基本设置信息*/
	EJ_SettingInfo settingInfo;
	
	/**日夜模式设置*/
	DayNightSettings dayNightSettings;
	
	/**头部控件*/
	private LinearLayout topLayout;
	
	private LinearLayout loginLayout;
	private TextView loginName;
	private ImageView accountImage;
	private ImageView moodImage;
	TextView turnOpenIcon;
	TextView autoSyncIcon;
	private TextView localNoteCount;
	private TextView cloudNoteCount;
	
	
	/**中部控件*/
	private LinearLayout midLayout;
	
	private LinearLayout autoSyncLayout;
	TextView autoSyncText;
	/** 同步开关状态*/
    boolean autoSync;
    
    /**是否仅在wifi下同步*/
    boolean wifiOnly;
	private LinearLayout turnOpenLayout;
	TextView turnOpenText;
	/** 是否开启翻转操作*/
	boolean turnOpen;
	private LinearLayout shapeLockLayout;	
	private TextView shapeLockIcon;
	private TextView shapeLockText;
	/** 锁屏开关状态*/
    private boolean locked;
	
	private LinearLayout autoDaynightLayout;
	TextView autoDaynightText;
	TextView autoDaynightIcon;
	/** 白天模式*/
    boolean dayTime;
	/** 自动日夜模式*/
    boolean autoDayNight;

    
	/**底部控件*/
	/**同步笔记*/
	private TextView syncButton;
	/**导入笔记*/
	private TextView importButton;
	
	/**
	 * 插件区域
	 */
	ScrollView pluginScroll;
	
	/**日程*/
	private RelativeLayout calendarIcon;
	/**提醒*/
	private RelativeLayout remindIcon;
	private LinearLayout settingButton;
	
	/**
	 * Holds tableLayout, so initViews must find it before looking up the market table, and
	 * release() passes release on to it.
	 */
	AlkSettingView settingView;
	
	private LinearLayout spareLayout;
	/**推荐插件*/
	LinearLayout nominateLayout;
	/**电子市场界面TableLayout*/
	private LinearLayout tableLayout;
	private LinearLayout spareLayout2;
	
	private LinearLayout spareLayout3;
	private LinearLayout spareLayout4;
	
	/**存储应用名称的List*/
	private List<String> itemNames;
	/**存储应用Icon的List*/
	private List<Drawable> itemDrawables;
	/**存储应用数据*/
	List<AppData> appDataList;
	
	/**应用数据是否已经加载完或已从缓冲文件中加载*/
	boolean itemsLoaded;
	
	/**0: items came from the cache files, 1: from the server (DataLoadHandler)*/
	int loadStatus;
	
	/**加载appIcon的动画*/
	RotateAnimation loadingAnimation = null;
	/**显示加载动画的ImageView*/
	ImageView loadingImage;
	/**显示加载文字的TextView*/
	private TextView loadingText;
	
	/**表示对应的dialog等待UI*/
	AsyncProgressDialog progressDialog = null;
   
	/**同步笔记任务*/
	CloudSyncTask cloudTask = null;
	
	Handler refreshHandler = new BehindViewHandler(this);
	/**
	 * Passed to MarketUtils.loadShowData, so the market code can post loaded app data back to this
	 * view.
	 */
	Handler dataHandler = new DataLoadHandler(this);
	/**
	 * Registered for the cloud_asyn_finish and accout_change actions in registerSyncReceiver, and
	 * unregistered in release.
	 */
	private BroadcastReceiver syncReceiver = new ConnectivityReceiver(this);
	
//  监听器
	private void bindListeners() {

		// Every view used here is assigned in initViews, so this method must run after it or these
		// calls fail on null fields.
		tableLayout.setOnClickListener(new MarketClickListener(this));
		accountImage.setOnClickListener(new PersonalDataClickListener(this));
		moodImage.setOnClickListener(new MoodListClickListener(this));

		syncButton.setOnClickListener(new SwitchClickListener(this));
		importButton.setOnClickListener(new NetworkCheckClickListener(this));
		calendarIcon.setOnClickListener(new CalendarClickListener2(this));
		remindIcon.setOnClickListener(new PromptListClickListener3(this));
		settingButton.setOnClickListener(new VisibilityToggleListener(this));
		autoSyncLayout.setOnClickListener(new SyncClickListener(this));
		turnOpenLayout.setOnClickListener(new OverturnClickListener(this));
		shapeLockLayout.setOnClickListener(new LockClickListener(this));
		autoDaynightLayout.setOnClickListener(new NightModeClickListener(this));
		loginLayout.setOnClickListener(new AccountInfoClickListener(this));

	}
	

	
	/**
	 * Constructor used when the view is inflated from XML: it finds views, wires the clicks, then
	 * requests the market data.
	 */
	public AlkBehindView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		System.out.println("AlkBehindView0");
		initViews();
		bindListeners();
		loadShowData();
	}

	/**
	 * Constructor for creating the view in code; it runs the same three steps in the same order as
	 * the XML constructor.
	 */
	public AlkBehindView(Context context) {
		super(context);
		System.out.println("AlkBehindView1");
		this.context = context;
		initViews();
		bindListeners();
		loadShowData();
	}
 
	
	
	/**
	 * Loads account, settings and database state, inflates the layout, looks up the child views,
	 * then shows the spinner, an initial grid and the setting rows.
	 */
	private void initViews() {
		
		accountInfo = new AccountInfo();
		accountInfo.loadFromPrefs(context);
		
		settingInfo = ValritorApplication.getInstance().getSettingInfo();
		dayNightSettings = new DayNightSettings();
		// loadSettings returns the loaded settings object, and that object replaces the freshly
		// built one.
		dayNightSettings = dayNightSettings.loadSettings(context);
		noteDb = ValritorApplication.getInstance().getNoteDb();
		
		// Scales the base icon size of 54 by density divided by 1.5. A density of 3.0 gives 2.0 ×
		// 54 = 108 pixels, and 1.5 keeps 54.
		itemSize = (int)(MediaUtils.getDensity(context) / 1.5 * itemSize);
		// The layout has to be inflated into this view before any findViewById call below can find
		// its children.
		LayoutInflater.from(context).inflate(R.layout.alk_behind_view, this);
		
		
		accountImage = (ImageView) findViewById(R.id.account_details);
		
		loginLayout = (LinearLayout) findViewById(R.id.login_layout);
		
		loginName = (TextView) findViewById(R.id.login_name);
		// A null name and an empty name are both treated as not logged in and show the unlogin
		// string.
		if(accountInfo.accountName != null && accountInfo.accountName.length() != 0){
			loginName.setText(accountInfo.accountName);
		}else{
			loginName.setText(context.getString(R.string.alk_unlogin));
		}
		
		moodImage = (ImageView) findViewById(R.id.mood_details);
		
		localNoteCount = (TextView) findViewById(R.id.local_note_count);
		// The count is read once here; updateNoteCounts reads it again later.
		localNoteCount.setText(String.valueOf(noteDb.noteInfo_getCount()));
		cloudNoteCount = (TextView) findViewById(R.id.clund_note_count);
		cloudNoteCount.setText(String.valueOf(accountInfo.cloudNoteCount));
		
		autoSyncLayout = (LinearLayout) findViewById(R.id.auto_sync_layout);
		autoSyncText = (TextView) findViewById(R.id.auto_sync_text);
		
		turnOpenLayout = (LinearLayout) findViewById(R.id.turn_open_layout);
		turnOpenText = (TextView) findViewById(R.id.turn_open_text);
		
		shapeLockLayout = (LinearLayout) findViewById(R.id.shape_lock_layout);
		
		autoDaynightLayout = (LinearLayout) findViewById(R.id.auto_daynight_layout);
		autoDaynightText = (TextView) findViewById(R.id.auto_daynight_text);
		
		syncButton = (TextView) findViewById(R.id.sync_btn);
		importButton = (TextView) findViewById(R.id.import_btn);
		
		topLayout = (LinearLayout) findViewById(R.id.top_layout);
		midLayout = (LinearLayout) findViewById(R.id.mid_layout);
		pluginScroll = (ScrollView) findViewById(R.id.plugin);
		
		calendarIcon = (RelativeLayout) findViewById(R.id.calendar_icon);
		remindIcon = (RelativeLayout) findViewById(R.id.remind_icon);
		settingButton = (LinearLayout) findViewById(R.id.setting_btn);
		
		autoSyncIcon = (TextView)findViewById(R.id.auto_sync_icon);
		turnOpenIcon = (TextView)findViewById(R.id.turn_open_icon);
		shapeLockIcon = (TextView)findViewById(R.id.shape_lock_icon);
		shapeLockText = (TextView)findViewById(R.id.shape_lock_text);
		autoDaynightIcon = (TextView)findViewById(R.id.auto_daynight_icon);

		settingView = (AlkSettingView)findViewById(R.id.setting_layout);
		nominateLayout = (LinearLayout) findViewById(R.id.nominate_layout);
		
		// Looked up inside settingView rather than in this view, so settingView must be assigned
		// first.
		tableLayout = (LinearLayout)settingView.findViewById(R.id.table_layout);
		
		// The lists must exist before buildItemGrid iterates them. They are empty here, so the
		// grid gets one empty row under the spinner.
		itemNames = new ArrayList<String>();
		itemDrawables = new ArrayList<Drawable>();
		
		// itemsLoaded is still false during construction, so this always creates loadingImage,
		// which refreshItems and fillItems later rely on.
		showLoadingAnim();
		buildItemGrid();
		refreshSettings();
	}
	
	/**
	 * Passes the title through to settingView.restoreData and does nothing else.
	 */
	public void selectItem(String title){
		settingView.restoreData(title);
	}
	
	/**
	 * 加载appIcon时显示的动画
	 */
	private void showLoadingAnim() {
		
		System.out.println("addLoadingAnim = " + itemsLoaded);

		// Acts only while itemsLoaded is false, and refreshItems is the only method here that sets
		// the flag to true. Once it has, calls from refreshAccount and showLoading do nothing.
		if (!itemsLoaded) {

			Bitmap centerBit = BitmapFactory.decodeResource(context.getResources(), R.drawable.ej_huanchong_1);
			// Spins from 0 to 359 degrees around a pivot in absolute pixels at half the decoded
			// bitmap's width and height.
			RotateAnimation anim = new RotateAnimation(0, 359, centerBit.getWidth()/2, centerBit.getHeight()/2);
			anim.setDuration(2000);
			anim.setInterpolator(new LinearInterpolator());
			// Repeats until it is cancelled, which refreshItems and fillItems do once items are
			// shown.
			anim.setRepeatCount(RotateAnimation.INFINITE);
			
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			
			// Any earlier spinner and label are removed first, so repeated calls do not stack
			// duplicates in nominateLayout.
			if (loadingImage != null) {
				if (loadingImage.getAnimation() != null) {
					loadingImage.getAnimation().cancel();
				}
				loadingImage.clearAnimation();
				nominateLayout.removeView(loadingImage);
			}
			if (loadingText != null) {
				nominateLayout.removeView(loadingText);
			}
			loadingImage = new ImageView(context);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			loadingImage.setBackgroundResource(R.drawable.ej_huanchong_1);
			loadingText = new TextView(context);
			loadingText.setText(context.getString(R.string.alk_loading));
			loadingImage.startAnimation(anim);
			nominateLayout.addView(loadingImage, params);
			nominateLayout.addView(loadingText, params);
		}
	}

	/**
	 * 加载应用的数据
	 * 
	 * @return true为应用数据成功从设备文件加载，否则为false
	 */
	final boolean refreshItems() {

		// Reads exactly eight cache slots, 0 to 7. A missing slot returns false at once, which
		// leaves the lists partly filled and the spinner running.
		itemNames.clear();
		itemDrawables.clear();
		Drawable[] drawables = MarketUtils.getDrawables();
		appDataList = new ArrayList<AppData>();
		for (int i = 0; i < 8; i++) {

			ItemInfo item = readItemCache(i);
			System.out.println("loadItem = " + item);
			if (item == null) {
				return false;
			}
			itemNames.add(item.name);
			// The cached bitmap is wrapped only when MarketUtils currently holds more than i
			// drawables. Otherwise a null placeholder keeps the list index matched to the name.
			if(drawables.length > i){
				itemDrawables.add(new BitmapDrawable(item.icon));
			}else{
				itemDrawables.add(null);
			}
			
			
		}

		// loadingImage is not null here, because initViews always creates it through
		// showLoadingAnim.
		Animation anim = loadingImage.getAnimation();
		if (anim != null) {
			anim.cancel();
		}
		// Setting the flag stops later showLoadingAnim calls from bringing the spinner back.
		itemsLoaded = true;
		loadingImage.clearAnimation();
		// Clears the spinner, the label and every earlier grid row before the rebuild, because
		// buildItemGrid only appends.
		nominateLayout.removeAllViews();
		buildItemGrid();
		System.out.println("refreshItem = true");
		return true;
	}
	
	/**
	 * 加载应用的数据
	 * @param appDataList app数据列表
	 */
	final void fillItems(List<AppData> appDataList){
		
		itemNames.clear();
		itemDrawables.clear();
		Drawable[] drawables = MarketUtils.getDrawables();
		int drawableIndex = 0;
		
		// A null list leaves both item lists cleared, the grid untouched and the spinner running.
		if(appDataList != null){
			System.out.println("data length = " + appDataList.size());
			// Apps and drawables move forward together, but a null drawable skips its app as well.
			// With drawables [a, null, c] and apps [A, B, C], A gets a, B is dropped at index 1,
			// and C gets c at index 2.
			for(AppData app : appDataList){
				System.out.println("drawable[index]0 = " + drawableIndex);
				System.out.println("drawable[index]1 = " + drawables[drawableIndex]);
				if(drawables[drawableIndex] == null){
					drawableIndex++;
					continue;
				}
				// Caches the icon and name under the drawable's slot number, which is the slot
				// refreshItems reads back. A skipped slot is not written.
				saveItemIcon(((BitmapDrawable)drawables[drawableIndex]).getBitmap(), app.productName, drawableIndex);
				
				itemNames.add(app.productName);
				if(drawables.length > drawableIndex){
					itemDrawables.add(drawables[drawableIndex]);
					drawableIndex++;
				}else{
					itemDrawables.add(null);
				}
			}
			Animation anim = loadingImage.getAnimation();
			if (anim != null) {
				anim.cancel();
			}
			loadingImage.clearAnimation();
			nominateLayout.removeAllViews();
			buildItemGrid();
			
		}
	}
	
	/**
	 * 保存appIcon和个对应的应用名称到设备上，以备下次使用
	 * @param bitmap 需要保存的appIcon
	 * @param name   对应的应用名称
	 * @param index  应用的顺序
	 */
	private void saveItemIcon(Bitmap bitmap, String name, int index){
		
		// Returns without writing when the bitmap is null or the name is null or empty.
		if(bitmap == null || TextUtils.isEmpty(name)){
			return;
		}
		
		// Paths are formed by appending IconTemp/app_iconN.png and IconTemp/app_nameN straight
		// onto the root path. readItemCache builds the same strings, so the two must stay
		// identical.
		String iconName = FileStorage.getAppRootPath() + "IconTemp" + "/" + "app_icon" + index + ".png";
		String nameName = FileStorage.getAppRootPath() + "IconTemp" + "/" + "app_name" + index ;
		File iconFile = new File(iconName);
		File nameFile = new File(nameName);
		try {
			// mkdir creates only the last directory level. IO errors are printed, and writing is
			// still attempted below.
			if(!iconFile.getParentFile().exists()){
				iconFile.getParentFile().mkdir();
				iconFile.createNewFile();
			}
			if(!nameFile.getParentFile().exists()){
				nameFile.getParentFile().mkdir();
				nameFile.createNewFile();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		FileOutputStream iconOutputStream = null;
		FileOutputStream nameOutputStream = null;
		// If the icon stream cannot be opened, it stays null and nothing is written for this slot.
		try {
			iconOutputStream = new FileOutputStream(iconName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if(iconOutputStream != null){
			
			// PNG is lossless, so the quality value of 100 has no effect on the result.
			bitmap.compress(CompressFormat.PNG, 100, iconOutputStream);
			try {
				// After the PNG data, the name bytes in the default charset are also written to
				// the icon file. The name file then receives the same name as UTF-8.
				iconOutputStream.write(name.getBytes());
				nameOutputStream = new FileOutputStream(nameName);
				nameOutputStream.write(name.getBytes("utf-8"));
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			if(nameOutputStream != null){
				try {
					iconOutputStream.close();
					nameOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * 从设备中读取缓存的appIcon和appName的数据
	 * @param index  需要读取的item的顺序
	 * @return  返回具体item的数据类
	 */
	private ItemInfo readItemCache(int index) {
		ItemInfo item = new ItemInfo();
		String iconName = FileStorage.getAppRootPath() + "IconTemp" + "/" + "app_icon" + index + ".png";
		String nameName = FileStorage.getAppRootPath() + "IconTemp" + "/" + "app_name" + index ;
		
		FileInputStream iconInputStream = null;
		try {
			// Opens the name file, not the icon file. A missing name file returns null, which
			// refreshItems treats as a cache miss.
			iconInputStream = new FileInputStream(nameName);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		}
		
		// Names longer than 128 bytes are cut off; only the bytes actually read go into the
		// String built below.
		byte[] nameBytes = new byte[128];
		int nameLength = 0;
		// decodeFile returns null when the icon file is missing or cannot be decoded, so an item
		// can carry a name with a null icon.
		Bitmap iconBitmap = BitmapFactory.decodeFile(iconName);
		try {
			// One read of at most 128 bytes. An empty file makes read return -1, which Math.max
			// turns into 0, giving an empty name.
			nameLength = Math.max(0, iconInputStream.read(nameBytes));
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		String name = new String(nameBytes, 0, nameLength);
		try {
			iconInputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		item.icon = iconBitmap;
		item.name = name;
		
		return item;
	}

	/**
	 * 创建一个show数据视图
	 * @param appIcon 应用的Icon
	 * @param appName 对应的应用名称
	 * @param selectIndex   应用的选择顺序
	 * @return 返回创建后的Item视图
	 */
	private LinearLayout createItemView(Drawable appIcon, String appName,
			int selectIndex) {

		LinearLayout logoLayout = new LinearLayout(context);
		logoLayout.setOrientation(LinearLayout.VERTICAL);

		ImageView icon = new ImageView(context);
		// The icon is a square itemSize pixels wide, using the density-scaled size from initViews.
		LayoutParams logoParams = new LayoutParams(itemSize, itemSize);
		logoParams.gravity = Gravity.CENTER;
		// This margin of 15 and the text size of 10 below are fixed values that itemSize scaling
		// does not affect.
		logoParams.topMargin = 15;
		icon.setLayoutParams(logoParams);
		icon.setBackgroundDrawable(appIcon);
		logoLayout.addView(icon);

		TextView name = new TextView(context);
		name.setText(appName);
		name.setGravity(Gravity.CENTER);
		// Opaque grey in ARGB. setTextSize with a single float treats the value as scaled pixels.
		name.setTextColor(0xff676767);
		name.setTextSize(10);
		logoLayout.addView(name);

		logoLayout.setBackgroundResource(R.drawable.alk_behind_setting_plugin_selector);
		// The index passed in is the item's position in itemNames and itemDrawables, so the click
		// listener can tell which app was chosen.
		logoLayout.setOnClickListener(new AppDetailClickListener(this, selectIndex));


		return logoLayout;
	}
	
	/**
	 * Zero width with weight 1 makes every child share the row equally, so four children each take
	 * a quarter.
	 */
	private void addWeightedView(LinearLayout layout, View view){
		LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
		params.weight = 1;
		layout.addView(view, params);
	}
	
	/**
	 * 根据加载的数据构建app show数据视图列表，每行四个
	 */
	private void buildItemGrid() {

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		LinearLayout row = new LinearLayout(context);
		int i = 0;
		for (; i < itemDrawables.size(); i++) {
			
			// Each time i reaches a multiple of 4 other than 0, the full row is added and a new
			// one started. With 6 items, items 0 to 3 are added when i is 4, and items 4 and 5
			// stay in the open row.
			if(i != 0 && i % 4 == 0){
				nominateLayout.addView(row, params);
				row = new LinearLayout(context);
			}
			
			addWeightedView(row, createItemView(itemDrawables.get(i), itemNames.get(i), i));
		}
		// 用不可见的占位视图补满最后一行
		if(i % 4 != 0){
			// With i = 6, end = (1 + 1) × 4 = 8, so two invisible views fill slots 6 and 7.
			// INVISIBLE still takes up space, which keeps items 4 and 5 at quarter width.
			int end = (i / 4 + 1) * 4;
			for(int k = i; k < end; k++){
				View v = new View(context);
				v.setVisibility(View.INVISIBLE);
				addWeightedView(row, v);
			}
		}
		// The last row is always added, even an empty one when there are no items.
		nominateLayout.addView(row, params);

	}

	/**
	 * 启动登录页面
	 */
	private void startRegistActivity(){
		Intent intent = new Intent(context, AlkRegistActivity.class);
		context.startActivity(intent);
	}
	

	/** 更新设置开关状态*/
	public void refreshSettings(){
		// Settings are read again on each call, so changes made elsewhere show up here.
		settingInfo = ValritorApplication.getInstance().getSettingInfo();
		dayNightSettings = new DayNightSettings();
		dayNightSettings.loadSettings(context.getApplicationContext());
		
		/** 同步*/
		autoSync = settingInfo.autoSync;
		// A syncType of 0 means Wi-Fi only, and any other value counts as any network.
		wifiOnly = settingInfo.syncType == 0;
		// Three display states: sync off, on for Wi-Fi only, and on for any network. Each has its
		// own text and icon.
		if(autoSync){
			if(wifiOnly){
				autoSyncText.setText(context.getString(R.string.alk_sync_wifi_only_title));
				autoSyncIcon.setBackgroundResource(R.drawable.ej_wifitongbu_h);
			}else{
				autoSyncText.setText(context.getString(R.string.alk_sync_any_net_title));
				autoSyncIcon.setBackgroundResource(R.drawable.ej_zidongtongbu_h);
			}
		}else{
			autoSyncText.setText(context.getString(R.string.alk_sync_auto_close_title));
			autoSyncIcon.setBackgroundResource(R.drawable.alk_behind_auto_sync_selector);
		}
		
		/** 翻转操作*/
		turnOpen = Boolean.valueOf(settingInfo.overturnOpenFlag);
		if(turnOpen){
			turnOpenText.setText(context.getString(R.string.alk_turn_open_title));
			turnOpenIcon.setBackgroundResource(R.drawable.ej_fanzhuan_h);
		}else{
			turnOpenText.setText(context.getString(R.string.alk_turn_close_title));
			turnOpenIcon.setBackgroundResource(R.drawable.alk_behind_setting_turn_selector);
		}
		
		/** 锁屏*/
		locked = Boolean.valueOf(settingInfo.lockOpen);
		// A lockType of 1 shows the shape-lock label and any other value the password label,
		// whether locking is on or off.
		shapeLockText.setText(settingInfo.lockType == 1 ? context.getString(R.string.alk_shape_lock) : context.getString(R.string.alk_password_lock));
		if(locked){
			shapeLockIcon.setBackgroundResource(R.drawable.ej_jiami_h);
		}else{
			shapeLockIcon.setBackgroundResource(R.drawable.alk_behind_setting_lock_selector);
		}
		
		/** 日夜模式*/
		dayTime = dayNightSettings.dayModelFlag;
		autoDayNight = dayNightSettings.autoFlag;
		// Auto mode takes precedence, and the day flag only chooses between day and night when
		// auto mode is off.
		if(autoDayNight){
			autoDaynightIcon.setBackgroundResource(R.drawable.ej_riye_h);
			autoDaynightText.setText(context.getString(R.string.alk_auto_daynight));
		}else if(dayTime){
			autoDaynightIcon.setBackgroundResource(R.drawable.ej_riye_baitian);
			autoDaynightText.setText(context.getString(R.string.day_night_day_str));
		} else{
			autoDaynightIcon.setBackgroundResource(R.drawable.ej_riye_heiye);
			autoDaynightText.setText(context.getString(R.string.day_night_night_str));
		}
	}
	
	/** 更新用户信息*/
	public void refreshAccount(){
		// Reloads the name and counts, then the settings rows, and then the spinner, which only
		// appears if items have not loaded yet.
		accountInfo = accountInfo.loadFromPrefs(context);
		if(accountInfo.accountName != null && accountInfo.accountName.length() != 0){
			loginName.setText(accountInfo.accountName);
		}else{
			loginName.setText(context.getString(R.string.alk_unlogin));
		}
		updateNoteCounts();
		refreshSettings();
		showLoadingAnim();
	}
	
	/**
	 * 显示AppItem的数据
	 */
	public void loadShowData() {
		
		System.out.println("getShowData start");
		// Nothing is returned here; results can only reach this view through the handler passed
		// along.
		MarketUtils.loadShowData(context, dataHandler);
	}
	
	/**
	 * 同步笔记
	 */
	final void startSync() {
		
		// Checks run in order: a sync already in progress, no network, no login (empty registId),
		// cloud space full. Each failure shows a toast or dialog and returns without starting a
		// task.
		if (AppState.isLoading) {
			AppUtils.showToast(
					context
							.getString(R.string.ej_sync_stoping),
					context);
			return;
		}
		
		if (!NetWorkMonitor.isNetworkAvailable(context)) {
			AppUtils.showToast(
					context
							.getString(R.string.toast_network_shut_str),
					context);
			return;
		}

		// Login and space come from the application's settings holder, not from this view's
		// accountInfo field.
		AccountInfo account = ValritorApplication.getInstance()
				.getSettingsHolder();
		if (TextUtils.isEmpty(account.registId)) {
			AppUtils.showToast(
					context
							.getString(R.string.ej_login_first),
					context);
			return;
		}
		
		// When used space reaches the total, an account with 5 or more shares gets the pay dialog
		// and any other gets the share dialog. With 4 shares, for example, the share dialog opens.
		if (account.cloudSpaceSize >= account.totalSpaceSize) {
			if (account.shareCloudCount >= 5) {
				showPaySpaceDialog();
			} else {
				showShareSpaceDialog();
			}
			return;
		}
		
		// The dialog must exist before execute, because onPreExecute shows whatever progressDialog
		// holds.
		showSyncProgress();

		CloudHead mHead = new CloudHead();
		mHead.equipId = DeviceUtils.getUserId(context);
		mHead.userId = account.registId;
		
		// A task that is still running is cancelled with interruption allowed before a new one
		// replaces it.
		if (cloudTask != null && cloudTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
			cloudTask.cancel(true);
		}
		
		// Set before execution starts, and cleared in handleCloudResult or onCancelled.
		AppState.isLoading = true;
		cloudTask = new CloudSyncTask();
		cloudTask.execute(mHead);
	}
	
	/**
	 * 发送广播, 通知数据刷新
	 */
	final void sendCloudRefresh() {
		// A plain broadcast with no extras; receivers must filter on this exact action string.
		Intent intent = new Intent("auto_cloud_refresh");
		context.sendBroadcast(intent);
	}
	
	
	/**
	 * 显示同步笔记的等待对话框
	 */
	private void showSyncProgress() {
		// A new dialog is made for each sync, and its state changes go to ProgressStateListener.
		progressDialog = new AsyncProgressDialog(context);
		progressDialog
				.setCallback(new ProgressStateListener(this));
	}
	
	/**
	 * 同步笔记任务
	 */
	public class CloudSyncTask extends AsyncTask<CloudHead, Void, CloudResponse> {

		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background work starts.
			if (progressDialog != null) {
				progressDialog.show();
			}
		}

		@Override
		protected CloudResponse doInBackground(CloudHead... params) {
			// Runs off the UI thread, so runCloudTask must not touch views.
			return runCloudTask(params);
		}

		protected void onPostExecute(CloudResponse result) {
			handleCloudResult(result);
		}
		
		protected CloudResponse runCloudTask(CloudHead... params) {
			
			// Null or empty params, or a null head, give a null result, which handleCloudResult
			// shows as a failure.
			if (params == null || params.length <= 0)
				return null;

			CloudHead head = params[0];
			if (head == null)
				return null;

			System.out.println("onStartCloud 5555");
			ValritorCloudUtils mCloudUtils = new ValritorCloudUtils(
					ValritorApplication.getInstance()
							.getApplicationContext());
			if (mCloudUtils != null) {
				System.out.println("onStartCloud 6666");
				// The head must be set before onStartCloud, which reads it from the field.
				mCloudUtils.mHead = head;
				return mCloudUtils.onStartCloud();
			}
			return null;
		}
		
		protected void handleCloudResult(CloudResponse result) {
			
			// The flag is cleared first, whatever the result, so a new sync can begin.
			AppState.isLoading = false;
			if (result != null) {
				// A result of 1 shows success and 0 or a null response shows failure. Any other
				// value calls neither.
				if (result.result == 1) {
					progressDialog.showSuccess();
				} else if (result.result == 0) {
					progressDialog.showFailure();
				}
			} else {
				progressDialog.showFailure();
			}
			
		}
		
		/**
		 * Runs on the UI thread after cancel, in place of onPostExecute.
		 */
		protected void onCancelled() {
			AppState.isLoading = false;
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			AppUtils.showToast(
					context.getString(
							R.string.ej_async_cancel_lable),
					context);
		};

	}
	
	/**
	 * 显示添加分享的对话框
	 */
	private void showShareSpaceDialog() {
		// The OK button uses DismissAndRefreshClickListener, which is given this dialog. The
		// cancel button gets a null listener.
		CustomAlertDialog dlg = new CustomAlertDialog(context);
		dlg.setTitle(context
				.getString(R.string.dlg_common_title));
		dlg.setMessage(context
				.getString(R.string.get_clund_space_tips));
		dlg.setOkButton(context
				.getString(R.string.clund_share_str),
				new DismissAndRefreshClickListener(this, dlg));
		dlg.setCancelButton(context
				.getString(R.string.cloud_no_share_str),
				null);
		dlg.show();
	}

	/**
	 * 显示允许付费并升级软件的对话框
	 */
	private void showPaySpaceDialog() {
		// Same layout as the share dialog, but the OK button is handled by
		// SoftUpdateClickListener.
		CustomAlertDialog dlg = new CustomAlertDialog(context);
		dlg.setTitle(context.getString(R.string.dlg_common_title));
		dlg.setMessage(context
				.getString(R.string.get_for_pay_clund_space_tips));
		dlg.setOkButton(context
				.getString(R.string.clund_update_str),
				new SoftUpdateClickListener(this, dlg));
		dlg.setCancelButton(context
				.getString(R.string.cloud_no_share_str),
				null);
		dlg.show();
	}
	
	/**
	 * 分享软件
	 */
	final void shareApp() {
		// The Activity cast throws ClassCastException if this view was built with a context that
		// is not an Activity.
		String shareContent = context
				.getString(R.string.share_content);
		ShareData sData = new ShareData();
		sData.shareText = shareContent;
		ShareHelper.shareNoteWithListener(sData, (Activity) context,
				new ShareResultListener(this));
	}
	
	/**
	 * 启动后台线程
	 */
	final void startBackgroundTask() {
		// Starts a new thread on each call and keeps no reference to it.
		CloudSyncThread task = new CloudSyncThread(this);
		task.start();
	}
	
	/**
	 * Returns without showing anything when the text is null or empty or the context is null.
	 * Otherwise shows a short toast centred on screen.
	 */
	public static void showToast(String str, final Context context) {
		if (TextUtils.isEmpty(str) || context == null)
			return;
		
		Toast toast = Toast.makeText(context, str, Toast.LENGTH_SHORT);
	    toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/** 显示设置界面*/
	public void showSettingView(){
		
		// Shows the settings panel and removes the plugin scroll from layout.
		settingView.setVisibility(View.VISIBLE);
		pluginScroll.setVisibility(View.GONE);
		
	}
	
	/** 显示加载提示*/
	public void showLoading(){
		// Has an effect only while itemsLoaded is still false.
		showLoadingAnim();
		
	}
	
	/** 刷新云笔记和本地笔记的数量*/
	public void updateNoteCounts() {
		// Fetches the database reference again and reloads the account from preferences before
		// writing both counts.
		noteDb = ValritorApplication.getInstance().getNoteDb();
		localNoteCount.setText(String.valueOf(noteDb.noteInfo_getCount()));
		accountInfo = accountInfo.loadFromPrefs(context);
		cloudNoteCount.setText(String.valueOf(accountInfo.cloudNoteCount));
	}
	
	/**
	 * 注册同步笔记结束时发送广播的接收器
	 */
	private void registerSyncReceiver() {
		// The action strings must match the ones senders use exactly, including their spelling.
		IntentFilter filter = new IntentFilter("cloud_asyn_finish");
		filter.addAction("accout_change");
		context.registerReceiver(syncReceiver, filter);
	}
	
	public void release(){
		// syncReceiver is never null here, so unregisterReceiver always runs; a receiver that
		// was never registered is skipped.
		if(syncReceiver != null){
			try {
				context.unregisterReceiver(syncReceiver);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			}
		}
		// Runs after the receiver step, whether or not unregistering succeeded.
		settingView.release();
	}
	
	/**
	 * 显示插件下载提示对话框
	 * @param pakName 在市场中的包名
	 * @param appName 要下载应用的显示名称
	 */
	final void showDownloadDialog(final String pakName, String appName) {
		// The OK listener receives the package name and the dialog, and the cancel listener
		// receives the dialog.
		CustomAlertDialog dlg = new CustomAlertDialog(context);
		dlg.setTitle(appName);
		dlg.setMessage(context.getString(R.string.alk_is_download));
		dlg.setOkButton(context.getString(R.string.ok_string),
				new CopyTextClickListener(this, pakName, dlg));
		dlg.setCancelButton(context.getString(R.string.cancel_string),
				new CancelDialogClickListener(this, dlg));
		dlg.show();
	}
	
	
	/**
	 * 存储view的数据，包括appIcon和appName
	 *
	 */
	class ItemInfo {
		/**
		 * May be null when the cached PNG is missing or cannot be decoded.
		 */
		public Bitmap icon;
		public String name;
	}
		
}
