/*
 * Builds the top page of the main screen as a LinearLayout. It fills a calendar panel with today's
 * Gregorian and lunar date, the day-of-year counts and the next four festivals, and adds a mood
 * line, a reminder badge, a folder popup and an update badge. Each constructor runs initViews and
 * then bindListeners, and that order matters because the listeners need the views and the
 * DirPopupWindow that initViews creates. The folder state is shared by loadDirs, setCurrentDir,
 * selectDefaultDir and refreshDirs: currentDir, dirList and the isChecked flags on the loaded
 * folders. Only the one-argument constructor registers the two broadcast receivers, and release or
 * unregisterReceivers drops them again.
 */
package itop.mobile.xsimplenote.alkview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.data.MoodInfo;
import valritor.note.data.NoteDirInfo;
import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteUtils;
import valritor.note.drawable.DrawableUtil;
import valritor.note.view.CustomAlertDialog;
import valritor.note.view.DirPopupWindow;

import tallaLio.easynote.stuffnreminder.utils.ReminderCounter;

import itop.mobile.xsimplenote.EJ_NewNoteActivity;
import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkactivity.AlkMoodListActivity;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.calendar.LunarCalendar;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.common.DeviceInfoUtil;
import itop.mobile.xsimplenote.postserver.ApiClient;
import itop.mobile.xsimplenote.postserver.request.CheckVersionRequest;
import itop.mobile.xsimplenote.postserver.request.RegisterRequest;
import itop.mobile.xsimplenote.postserver.request.UserInfoResponse;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;
import itop.mobile.xsimplenote.MediaUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * Inflates alk_top_main_new into itself. Click, focus, text and broadcast handling live in
 * separate listener classes, and each one is built with this view so it can reach the
 * package-visible fields and methods.
 */
public class AlkTopMenuView extends LinearLayout
{
/**
 * Pixel sizes for a 720-pixel-wide design. updateTextSizes multiplies each one by screen width /
 * designWidth, so on a 1080-wide screen the 256 day size becomes 384 px.
 */
private static int bigTextSize = 42;
private static int midTextSize = 42;
private static int smallTextSize = 24;
private static int dateTextSize = 42;
private static int dayTextSize = 256;
private static int weekTextSize = 52;
private static int designWidth = 720;
private static int designHeight = 1280;
	private TextView settingButton;
	private TextView dirButton;
	LinearLayout calendarLayout;
	private TextView ganzhiText;
	private TextView lunarText;
	private TextView heJiText;
	private TextView yearMonthText;
	private TextView dayText;
	private TextView weekText;
	private ImageView gotoEasynoteIcon;
	private LinearLayout naviLayout;
	private LinearLayout nominateLayout;
	LinearLayout moodLayout;
	ImageView moodIcon;
	EditText moodText;
	String lastText;
	private LinearLayout reservedLayout;
	private TextView reservedTitleText;
	private TextView reservedInfoText;
	private LinearLayout reservedLeftLayout;
	private LinearLayout reservedRightLayout;
	private int mode = 0;
	private boolean isEditing = false;

	Context context;
	/**
	 * The folder shown as checked in the popup. loadDirs swaps it for the freshly loaded instance
	 * that has the same dirId, so it never points at a stale object after a reload.
	 */
	NoteDirInfo currentDir;
	int selectedIndex = 0;
	/**
	 * One list object that loadDirs clears and refills on every call. It stays empty when the
	 * database returns null or no folders.
	 */
	List<NoteDirInfo> dirList = null;
	DirPopupWindow dirAdapter = null;

	/**
	 * Handles the delayed messages of the mood input (MoodInputClickListener). The handler is
	 * bound to the thread that builds the view.
	 */
	Handler uiHandler = new MoodHandler(this);

	/**
	 * Registered in the one-argument constructor for "topmenu_broadcast", "HIDE_UPDATE_ICON" and
	 * "clear_top_main_mood".
	 */
	private BroadcastReceiver topMenuReceiver = new MoodBroadcastReceiver(this);
	
	/**
	 * Registered for "remind_Change"; refreshes the reminder count through initExtra.
	 */
	private BroadcastReceiver remindReceiver = new MenuRefreshReceiver(this);
	
	/**
	 * Counts note reminders from EJ_NoteDB that are still ahead of now and fall on today's local
	 * calendar day. Example at 10:00: a reminder at 15:00 today counts, one at 09:00 today does
	 * not, and one tomorrow at 08:00 does not. remindTime is parsed with Long.valueOf, so a
	 * non-numeric value throws NumberFormatException.
	 */
	private int countTodayReminders()
	{
		int count = 0;
		EJ_NoteDB noteDB = ValritorApplication.getInstance().getNoteDb();
		List<NoteItemInfo> remList = noteDB.noteItem_SearchAllRemind();
		for (NoteItemInfo item : remList)
		{
			
			Date today = new Date(System.currentTimeMillis());
			Date tempDate = new Date(Long.valueOf(item.remindTime));

			if (tempDate.after(today))
			{
				// Compares year, month and day of month through the Date getters, which use the
				// default time zone.
				if ((today.getYear() == tempDate.getYear()) && (today.getMonth() == tempDate.getMonth())
						&& (today.getDate() == tempDate.getDate()))
				{
					count++;
				}
			}
		}
		
		return count;
	}
	
	/**
	 * Returns false only when an account with a non-empty registId exists, the database holds more
	 * than one folder, and the given folder has type 3. Every other case gives true, a null folder
	 * included.
	 */
	private boolean isDirSelectable(NoteDirInfo info)
	{
		boolean result = true;
		AccountInfo accountInfo = ValritorApplication.getInstance().getSettingsHolder();
		if (accountInfo != null && !TextUtils.isEmpty(accountInfo.registId))
		{
			EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
			List<NoteDirInfo> dirs = db.noteDir_GetAllDir();
			if (dirs != null && dirs.size() > 1)
			{
				if (info != null && info.type.intValue() == 3)
				{
					result = false;
				}
			}
		}
		return result;
	}
	
	private void updateTextSizes()
	{
		float scw = MediaUtils.getScreenWidth(context); 
		float sch = MediaUtils.getScreenHeight(context); 
		
		int min = (int) Math.min(scw, sch);
		
		// The scale comes from the screen width alone. A 720-wide screen gives 1.0 and keeps
		// bigTextSize at 42 px, while a 1440-wide one gives 2.0 and 84 px.
		float scale = ((float)MediaUtils.getScreenWidth(context) / designWidth);
		
		ganzhiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, bigTextSize * scale);
		lunarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, midTextSize * scale);
		heJiText.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize * scale);
		
		yearMonthText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dateTextSize * scale);
		dayText.setTextSize(TypedValue.COMPLEX_UNIT_PX, dayTextSize * scale);
		weekText.setTextSize(TypedValue.COMPLEX_UNIT_PX, weekTextSize * scale);
	}
	
	
	/**
	 * Builds the whole page once: folders first, then the calendar texts, the mood line, the
	 * popup, the reminder badge, the backgrounds, the holidays and the update badge.
	 */
	private void initViews()
	{
		LayoutInflater.from(context).inflate(R.layout.alk_top_main_new, this);
		Calendar cal = Calendar.getInstance();
		this.setDrawingCacheBackgroundColor(0xFFFF0000);

		// currentDir is still null here, so loadDirs leaves the isChecked flags as loaded. The
		// loop then takes the first folder of type 2. When there is none, currentDir stays null.
		loadDirs();
		for(NoteDirInfo dir : dirList){
			if(dir.type.intValue()==2){
				currentDir = dir;
				break;
			}
		}
		settingButton = (TextView) findViewById(R.id.setting);
		dirButton = (TextView) findViewById(R.id.dir);
		ganzhiText = (TextView) findViewById(R.id.tiangandizhi);
		lunarText = (TextView) findViewById(R.id.nongli);
		heJiText = (TextView) findViewById(R.id.heji);

		//公历
		yearMonthText = (TextView) findViewById(R.id.year_month);
		dayText = (TextView) findViewById(R.id.day);
		weekText = (TextView) findViewById(R.id.day_of_week);
		updateTextSizes();
		
		// The first part shows the number of days in this year, from getActualMaximum: 365, or 366
		// in a leap year. heji then adds today's day of the year. On 1 February of a 365-day year
		// the two numbers are 365 and 32.
		String jieqi = context.getString(R.string.details_bottom_str1) + cal.getActualMaximum(Calendar.DAY_OF_YEAR)
				+ context.getString(R.string.details_bottom_str2);

		String heji = jieqi + "," + context.getString(R.string.details_bottom_str3)
				+ cal.get(Calendar.DAY_OF_YEAR)
				+ context.getString(R.string.details_bottom_str2);

		heJiText.setText(heji);

		LunarCalendar ln = new LunarCalendar();
		ln.init();
		ln.setDate(cal);
		String zodiac = "【" + ln.zodiac + "年】";
		// Joins the ganzhi year, the zodiac in brackets and the lunar month, with the year and
		// month words from the string resources.
		String nongli = ln.getGanzhiYear() + "["+ ln.zodiac + "]" + context.getString(R.string.year) + ln.getLunarMonth() + context.getString(R.string.month);
		ganzhiText.setText(nongli);
		// Calendar.MONTH counts from 0, so 1 is added. January shows as 1.
		yearMonthText.setText(cal.get(Calendar.YEAR) + "年" + (cal.get(Calendar.MONTH)+1) + "月");
		weekText.setText(getWeekdayName(cal));
		String day = String.valueOf(cal.get(Calendar.DATE));
		// Pads a one-digit day to two digits, so 5 becomes "05" and 12 stays "12".
		day = (day.length()>1?"":"0")  + day;
		dayText.setText(day);
		lunarText.setText(context.getString(R.string.alk_lunar)+ new LunarCalendar(cal).getLunarDateString());
		calendarLayout = (LinearLayout) findViewById(R.id.calendar_layout);
		naviLayout = (LinearLayout) findViewById(R.id.navi_layout);
		nominateLayout = (LinearLayout) findViewById(R.id.nominate_layout);
		moodIcon = (ImageView) findViewById(R.id.mood_icon);
		moodText = (EditText) findViewById(R.id.mood_text);
		// The mood field starts without a visible cursor.
		moodText.setCursorVisible(false);
		moodLayout = (LinearLayout) findViewById(R.id.mood_layout);
		
		// Shows the stored mood text, or the placeholder string when EJ_NoteDBUtils has no mood to
		// show.
		MoodInfo info =  EJ_NoteDBUtils.getShowMood();
		if(info != null){
			moodText.setText(info.moodDesp);
		} else {
			moodText.setText(context.getString(R.string.ej_write_something));
		}

		// Created here without folders. setDirs is only called later, from setCurrentDir,
		// selectDefaultDir or refreshDirs. bindListeners relies on this object already existing.
		dirAdapter = new DirPopupWindow(context);
		gotoEasynoteIcon = (ImageView) findViewById(R.id.goto_easynote);
		// Needs the inflated remind_count view, so it has to run after the inflate above.
		initExtra();
		// Each background is a two-state drawable that DrawableUtil builds from the two resources
		// given.
		nominateLayout.setBackgroundDrawable(DrawableUtil.resStateDrawable(context,
				R.drawable.alk_top_main_more_bg,
				R.drawable.alk_top_main_more_bg_h));
		naviLayout.setBackgroundDrawable(DrawableUtil.resStateDrawable(context,
				R.drawable.alk_top_main_96_bg,
				R.drawable.alk_top_main_96_bg_h));
		
		moodLayout.setBackgroundDrawable(DrawableUtil.resStateDrawable(context,
				R.drawable.alk_top_menu_mood_bg,
				R.drawable.alk_top_menu_mood_bg_h));
		
		setupHolidays();

		// checkNewVersion runs to completion here, server call included, before the badge is set.
		// Only HAVE_NEW_VERSION shows it. NET_WORK_NOTGOOD and HAVE_NO_NEW_VERSION both hide it.
		if(UpdateState.HAVE_NEW_VERSION == checkNewVersion()){
			findViewById(R.id.update_icon).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.update_icon).setVisibility(View.GONE);
		}
	}

	public void hideUpdateIcon(){
		findViewById(R.id.update_icon).setVisibility(View.GONE);
	}
	
	public boolean isShowingMood(){
		return false;
	}
	
	public boolean isMoodPending(){
		return false;
	}
	
	/**
	 * setText fires the MoodTextWatcher added in bindListeners, so clearing counts as a text
	 * change.
	 */
	public void clearMood(){
		moodText.setText("");
	}
	
	/**
	 * Broadcasts "slidemenu" with the boolean extra "SlidingEnabled".
	 */
	private void setSlidingEnabled(boolean enable){
		Intent i = new Intent("slidemenu");
		i.putExtra("SlidingEnabled", enable);
		context.sendBroadcast(i);
	}
	
	/**
	 * Must run after initViews, because it uses the views found there and dirAdapter.
	 */
	private void bindListeners()
	{
		// Settings live on page 0 of the main pager; SettingClickListener asks for it with the
		// "go_to_setting" broadcast and clears the update badge.
		settingButton.setOnClickListener(new SettingClickListener(this));
		
		dirButton.setOnClickListener(new MenuToggleClickListener(this));
		
		// A chosen folder is shown on the note list page ("go_to_dir" and "locker_show").
		dirAdapter.setMenuListener(new DirSelectListener3(this));
		
		calendarLayout.setOnClickListener(new CalendarAppClickListener(this));
		
		moodText.addTextChangedListener(new MoodTextWatcher(this));
		
		moodText.setOnClickListener(new MoodInputClickListener(this));
		
		findViewById(R.id.mood_cancel).setOnClickListener(new MoodCancelClickListener2(this));

		findViewById(R.id.mood_confirm).setOnClickListener(new MoodSubmitClickListener(this));
		
		naviLayout.setOnClickListener(new NaviClickListener(this));
		
		nominateLayout.setOnClickListener(new ShowPopupClickListener(this));
		
		// A tap anywhere on the mood row opens AlkMoodListActivity.
		moodLayout.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				context.startActivity(new Intent(context, AlkMoodListActivity.class));
				
			}
			
		});
		
		moodLayout.setOnFocusChangeListener(new MoodFocusChangeListener(this));
		
		moodIcon.setOnClickListener(new UserClickListener(this));
		
		gotoEasynoteIcon.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The note list is page 2 of the main pager, shown on "locker_show".
				context.sendBroadcast(new Intent("locker_show"));
			}
		});
		
		
		// Returning true consumes the long press, so no click follows it.
		gotoEasynoteIcon.setOnLongClickListener(new OnLongClickListener()
		{
			@Override
			public boolean onLongClick(View v)
			{
				return true;
			}
		});
		
		// A tap creates a note; a long press offers record, photo and picture notes.
		findViewById(R.id.alk_create_layout).setOnClickListener(new MenuClickListener(this));
		findViewById(R.id.alk_create_layout).setOnLongClickListener(new CreateLongClickListener(this));

		findViewById(R.id.jieritixing).setOnClickListener(new HolidayTabClickListener(this));
		
		findViewById(R.id.gengduo).setOnClickListener(new ReminderTabClickListener(this));
		
		findViewById(R.id.plugin_navi_icon).setOnClickListener(new NaviClickListener2(this));

		findViewById(R.id.remind_icon).setOnClickListener(new PromptListClickListener2(this));

		findViewById(R.id.cal_icon).setOnClickListener(new CalendarFallbackClickListener(this));
		
	}

	/**
	 * Expects context to be an Activity with a focused view. Otherwise the cast or
	 * getCurrentFocus().getWindowToken() throws.
	 */
	final void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) ((Activity)context).getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.hideSoftInputFromWindow(((Activity)context).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * Static, and uses the view's own context to get the InputMethodManager.
	 */
	public static void showKeyboard(View v){
		InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE); 
		imm.showSoftInput(v, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			Rect frame = new Rect();
			((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			Rect r1 = new Rect();
			Rect r2 = new Rect();
			int x = (int)ev.getX();
			int y = statusBarHeight+(int)ev.getY();
			if(moodText.getVisibility() == View.VISIBLE){
				moodText.getGlobalVisibleRect(r1);
				moodText.getGlobalVisibleRect(r2);
				if(!r1.contains(x, y)){
					if(!r2.contains(x, y)){
					}
				}
			}
		}
		
		// Every event is passed on to the superclass unchanged, so touch delivery to the children
		// works as in a plain LinearLayout.
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Sets currentDir before loadDirs so that loadDirs checks the matching folder and swaps in its
	 * fresh instance. With null, loadDirs leaves the flags untouched, so the loop unchecks them
	 * all, which shows all notes.
	 */
	public void setCurrentDir(NoteDirInfo dir)
	{
		currentDir = dir;
		loadDirs();
		if(dir == null){
			for(NoteDirInfo info : dirList){
				info.isChecked = false;
			}
		}
		
		dirAdapter.setDirs(dirList);
	}

	/**
	 * Reads the folders straight from the database instead of from dirList. It checks the first
	 * type 2 folder and gives that separate list to the popup. Other folders keep their loaded
	 * flags, and if no type 2 exists currentDir keeps its old value.
	 */
	public void selectDefaultDir()
	{
		List<NoteDirInfo> list = ValritorApplication.getInstance().getNoteDb().noteDir_GetAllDir();
		for(int i = 0; i < list.size(); i++){
			NoteDirInfo info = list.get(i);
			if(info.type.intValue() == 2){
				currentDir = info;
				info.isChecked = true;
				break;
			}
		}
		dirAdapter.setDirs(list);
	}

	/**
	 * Folders are matched by dirId through TextUtils.equals, which treats two null ids as equal.
	 * Null entries are skipped. With no currentDir the flags are left exactly as the database
	 * returned them.
	 */
	public void loadDirs()
	{
		EJ_NoteDB noteDB = ValritorApplication.getInstance().getNoteDb();
		List<NoteDirInfo>  list= noteDB.noteDir_GetAllDir();
		if(dirList==null){
			dirList = new ArrayList<NoteDirInfo>();
		}
		dirList.clear();
		if(list == null || list.isEmpty()) return;
		for(NoteDirInfo info: list){
			if(info==null) continue;
			if(currentDir!=null){
				if(TextUtils.equals(info.dirId, currentDir.dirId)){
					currentDir = info;
					info.isChecked = true;
				} else {
					info.isChecked = false;
				}
			}
			dirList.add(info);
		}
	}
	
	/**
	 * Only this constructor registers the receivers. The two constructors used for XML inflation
	 * do not.
	 */
	public AlkTopMenuView(Context context)
	{
		super(context);
		this.context = context;
		initViews();
		bindListeners();
		
		IntentFilter mFilter = new IntentFilter("topmenu_broadcast");
		mFilter.addAction("HIDE_UPDATE_ICON");
		mFilter.addAction("clear_top_main_mood");
		this.context.registerReceiver(topMenuReceiver, mFilter);
		
		IntentFilter reaminFilter = new IntentFilter("remind_Change");
		this.context.registerReceiver(remindReceiver, reaminFilter);
	}


	/**
	 * Registers no broadcast receivers.
	 */
	public AlkTopMenuView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
		initViews();
		bindListeners();
	}

	@SuppressLint("NewApi")
	public AlkTopMenuView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.context = context;
		initViews();
		bindListeners();
	}

	public void onPause()
	{
	}

	/**
	 * Converts the global visible rectangle into coordinates below the status bar by subtracting
	 * frame.top. With a 50 px status bar, a global top of 300 becomes 250.
	 */
	public Rect getNominateBounds(){
		Rect frame = new Rect();
		((Activity)context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		
		int statusBarHeight = frame.top;

		Rect rect = new Rect();
		nominateLayout.getGlobalVisibleRect(rect);
		rect.bottom = rect.bottom - statusBarHeight;
		rect.top = rect.top - statusBarHeight;
		return rect;
	}
	
	/**
	 * Android's unregisterReceiver throws IllegalArgumentException for a receiver that is not
	 * registered. This expects the one-argument constructor to have registered both, and a single
	 * call.
	 */
	public void unregisterReceivers(){
		context.unregisterReceiver(topMenuReceiver);
		context.unregisterReceiver(remindReceiver);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
	}
	
public void onActivityResult(int requestCode, int resultCode, Intent data)
{
}


/**
 * A tap on the create button passes -1 (plain text note); the shortcut popup passes 0 record, 1
 * photo, 2 picture.
 */
void onCreateClick(int from){
	openNewNote(from);
}

/**
 * Picks the target folder in three steps. First comes the first folder of type 2 or type 1 in list
 * order, with the no-folder entry removed by List.remove through equals. Next comes the first
 * folder not of type 3. Last comes noteDir_getNoDir. Example: with types [3, 1, 2], the type 1
 * folder wins because it comes before the type 2. The loop expects noteDir_GetAllDir to return a
 * list.
 */
private void openNewNote(int from){
	EJ_NoteDB db = ValritorApplication.getInstance().getNoteDb();
	List<NoteDirInfo> dirs =db.noteDir_GetAllDir();
	NoteDirInfo notype = db.noteDir_getNoDir();
	if(notype != null && dirs != null){
		dirs.remove(notype);
	}
	NoteDirInfo selected = null;
	for(NoteDirInfo info : dirs){
		if(info.type.intValue() == 2){
			selected = info;
			break;
		}else if(info.type.intValue() == 1){
			selected = info;
			break;
		}
	}
	if(selected==null){
		for(NoteDirInfo info : dirs){
			if(info.type.intValue() == 3){
				continue;
			}
			selected = info;
			break;
		}
	}
	
	if(selected==null) selected = db.noteDir_getNoDir();
	
	// Nothing opens when space is low. Instead the dialog offers to change the storage.
	if(!hasStorageSpace()){
		showNoSpaceDialog();
		
	} else {
		Intent intent = new Intent(context, EJ_NewNoteActivity.class);
		// from is passed on as "shortcut_note", and the chosen folder as "data", for
		// EJ_NewNoteActivity.
		intent.putExtra("shortcut_note", from);
		intent.putExtra("data", selected);
		context.startActivity(intent);
	}
}

/**
 * Reports false when NoteUtils.getAvailaleSize, for the path from getSdcardPath, is below 50 *
 * 1024 = 51200 in that method's unit.
 */
private boolean hasStorageSpace()
{
	boolean result = true;
	String path = ValritorApplication.getInstance().getSdcardPath();
	double availaleSize = NoteUtils.getAvailaleSize(path);
	if (availaleSize < 50 * 1024)
	{
		result = false;
		
	}
	return result;
}


/**
 * Both button listeners receive the dialog itself together with this view.
 */
private void showNoSpaceDialog()
{
	final CustomAlertDialog dialog = new CustomAlertDialog(context);
	dialog.setTitle(context.getString(R.string.alk_login_tips_title));
	dialog.setMessage(context.getString(R.string.alk_no_space_1));
	dialog.setLeftAligned();
	
	dialog.setOkButton(context.getString(R.string.alk_change_storage),
			new OpenDialogClickListener(this, dialog));
	dialog.setCancelButton(context.getString(R.string.alk_cancel),
			new NoSpaceClickListener2(this, dialog));
	
	dialog.show();
};

	/**
	 * Refreshes the extra content of the page: the count of today's reminders.
	 */
	public void initExtra()
	{
		refreshRemindCount();
	}

	/**
	 * Shows how many reminders, note reminders and plugin reminders together, are still due
	 * today; the badge hides at 0.
	 */
	public void refreshRemindCount()
	{
		TextView countView = (TextView) findViewById(R.id.remind_count);
		int count = countTodayReminders() + ReminderCounter.countTodayReminders(context);
		countView.setText(String.valueOf(count));
		countView.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the given folder as the current one of the folder popup; a null folder means all
	 * notes.
	 */
	public void goToDir(NoteDirInfo dir)
	{
		setCurrentDir(dir);
	}

	/**
	 * Reloads the folders after they changed elsewhere, keeping the current one checked.
	 */
	public void refreshDirs()
	{
		loadDirs();
		dirAdapter.setDirs(dirList);
	}

	/**
	 * Called when the main activity goes away: drops the broadcast receivers of this page.
	 */
	public void release()
	{
		unregisterReceivers();
	}


	private int getStatusHeight()
	{
		return ReminderCounter.countTodayReminders(context);
	}
	
	/**
	 * Maps mood levels 0 to 4 onto five drawables. Any other level returns 0, which is not a
	 * resource id.
	 */
	int getMoodIcon(int level){
		int resId = 0;
		switch(level){
		case 0:
			resId = R.drawable.ej_mood1_h;
			break;
		case 1:
			resId = R.drawable.ej_mood2_h;
			break;
		case 2:
			resId = R.drawable.ej_mood3_h;
			break;
		case 3:
			resId = R.drawable.ej_mood4_h;
			break;
		case 4:
			resId = R.drawable.ej_mood5_h;
			break;
		}
		return resId;
	}
	
	

	/**
	 * Levels 0 to 4 pick one of five strings. Any other level returns "".
	 */
	private String getMoodText(int level){
		String moodText = "";
		switch(level){
		case 0:
			moodText = context.getString(R.string.alk_mood_content0);
			break;
		case 1:
			moodText = context.getString(R.string.alk_mood_content1);
			break;
		case 2:
			moodText = context.getString(R.string.alk_mood_content2);
			break;
		case 3:
			moodText = context.getString(R.string.alk_mood_content3);
			break;
		case 4:
			moodText = context.getString(R.string.alk_mood_content4);
			break;
		}
		
		return moodText;
	}
	
	private int getDayOffset(Calendar cal)
	{
		int offset = 0;
		return offset;
	}

	
	/**
	 * Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). It is remapped so Monday is 1 and
	 * Sunday is 7, which means alk_calendar_content0 is used for Monday and content6 for Sunday.
	 * Example: Wednesday is 4, becomes 3 and shows content2.
	 */
	private String getWeekdayName(Calendar cal){
		String weekName = "";
		int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		int day = (dayOfWeek == 1) ? 7 : dayOfWeek - 1;
		switch (day)
		{
		case 1:
			weekName = context.getString(R.string.alk_calendar_content0);
			break;
		case 2:
			weekName = context.getString(R.string.alk_calendar_content1);
			break;
		case 3:
			weekName = context.getString(R.string.alk_calendar_content2);
			break;
		case 4:
			weekName = context.getString(R.string.alk_calendar_content3);
			break;
		case 5:
			weekName = context.getString(R.string.alk_calendar_content4);
			break;
		case 6:
			weekName = context.getString(R.string.alk_calendar_content5);
			break;
		case 7:
			weekName = context.getString(R.string.alk_calendar_content6);
			break;
		default:
			break;
		}
		
		return weekName;
	}
	
	/**
	 * The beta argument becomes the title. MessageClickListener gets the url for the OK button.
	 */
	final void showDownloadDialog(final String url, String beta){
		final CustomAlertDialog mAlertDialog = new CustomAlertDialog(context);
		mAlertDialog.setTitle(beta);
		mAlertDialog.setMessage(context.getString(R.string.alk_is_download));
		mAlertDialog.setOkButton(context.getString(R.string.ok_string),
				new MessageClickListener(this, url, mAlertDialog));
		mAlertDialog.setCancelButton(context.getString(R.string.cancel_string),
				new DialogDismissClickListener2(this, mAlertDialog));
		mAlertDialog.show();
	}
	
	/**
	 * Three parallel lists, where index i describes the i-th upcoming festival: its "M.D" label
	 * with name, its date, and its days left. Field initializers run before the constructor body,
	 * so the lists exist when initViews calls setupHolidays.
	 */
	List<Pair<String, String>> holidayPairs = new ArrayList<Pair<String, String>>();
	List<Calendar> holidayDates = new ArrayList<Calendar>();
	List<String> holidayDays = new ArrayList<String>();
	/**
	 * Walks forward one day at a time from tomorrow until four days with a festival are found. A
	 * lunar festival takes precedence over a solar one on the same day.
	 */
	private void setupHolidays(){
		LunarCalendar ln = LunarCalendar.getInstance();
		Calendar cal = Calendar.getInstance();
		ln.setDate(cal);
		
		Map<Integer, String> map = new HashMap<Integer, String>();
		map.putAll(ln.lunarHolidays);
		map.putAll(ln.solarHolidays);
		List<Entry<Integer, String>> list = new ArrayList<Map.Entry<Integer, String>>(map.entrySet());
		Collections.sort(list, new EntryKeyComparator(this));
		
		Set<Integer> keys = map.keySet();
		
		// today is the same object as cal, so each add below moves both.
		Calendar today = cal;
		int year = today.get(Calendar.YEAR);
		int month = today.get(Calendar.MONTH) + 1;
		int day = today.get(Calendar.DATE);
		int count = 0;
		int limit = 4;
		while(count < limit){
			String festval = "";
			today.add(Calendar.DATE, 1);
			Calendar cal0 = Calendar.getInstance();
			cal0.setTime(today.getTime());
			ln = LunarCalendar.getInstance();
			ln.setDate(cal0);
			
			// count goes up exactly when the condition at the next block holds. The loop therefore
			// ends with four entries added to each list.
			if(!TextUtils.isEmpty(ln.lunarFestival)){
				System.out.println("节日 = " + ln.lunarFestival);
				festval = ln.lunarFestival;
				count++;
			}else if(!TextUtils.isEmpty(ln.solarFestival)){
				System.out.println("节日 = " + ln.solarFestival);
				festval = ln.solarFestival;
				count++;
			}
			
			if(!TextUtils.isEmpty(ln.lunarFestival) || !TextUtils.isEmpty(ln.solarFestival)){
				// The label is month + 1, a dot and the day, for example "10.1" for 1 October.
				holidayPairs.add(new Pair<String, String>((cal0.get(Calendar.MONTH)+1 + "." + cal0.get(Calendar.DATE)), festval));
				// A copy is stored because cal0 is moved to 23:59:59 right after.
				holidayDates.add((Calendar) cal0.clone());
				Calendar today0 = Calendar.getInstance();
				cal0.set(Calendar.HOUR_OF_DAY, 23);
				cal0.set(Calendar.MINUTE, 59);
				cal0.set(Calendar.SECOND, 59);
				// The difference between the end of the holiday's day and now, divided by the
				// length of one day in milliseconds, gives whole days left. Example: a holiday two
				// days ahead, reached at noon, has 23:59:59 about 59.99 hours away, which
				// truncates to 2.
				int offset = (int) ((cal0.getTimeInMillis() - today0.getTimeInMillis())/(24*60*60*1000));
				holidayDays.add(String.valueOf(offset));
			}
			// Continues from cal0, which the end-of-day setters above may already have moved. The
			// next add then starts from 23:59:59 instead of the time of day, but the date still
			// advances by one. holidayDates keeps a copy, so each holiday keeps its own date.
			today = cal0;
		}
		
		// Slot i on the page uses the i-th id from each array.
		int[] things = new int[]{R.id.jieri_1_riqi, R.id.jieri_2_riqi, R.id.jieri_3_riqi, R.id.jieri_4_riqi};
		int[] names = new int[]{R.id.jieri_1_name, R.id.jieri_2_name, R.id.jieri_3_name, R.id.jieri_4_name};
		int[] juli = new int[]{R.id.jieri_1_juli, R.id.jieri_2_juli, R.id.jieri_3_juli, R.id.jieri_4_juli};
		for(int i = 0 ; i < 4; i++){
			TextView riqi = (TextView) findViewById(things[i]);
			TextView name = (TextView) findViewById(names[i]);
			TextView jli = (TextView) findViewById(juli[i]);
			// With fewer than i + 1 entries the method returns here. The remaining slots keep
			// their layout text, and the icon listeners below are not attached.
			if(holidayPairs.size() <= i || holidayDays.size() <= i || holidayDates.size() <= i) return;
			riqi.setText(holidayPairs.get(i).first);
			name.setText(holidayPairs.get(i).second);
			jli.setText(context.getString(R.string.ej_date_juli) + holidayDays.get(i
					) + context.getString(R.string.details_bottom_str2));
			jli.setTextColor(Color.rgb(120, 120, 120));
			SpannableString ss = new SpannableString(jli.getText());
			// Colours the characters from index 6 for the length of the day count. For a count of
			// "12" that is indices 6 to 8, which lines up with the number when the ej_date_juli
			// text is six characters long.
			ss.setSpan(new ForegroundColorSpan(Color.rgb(63, 151, 211)), 6, 6 + holidayDays.get(i).length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			jli.setText(ss);
		}
		
		// Each festival slot has its own icon listener.
		ImageView icon1 = (ImageView) findViewById(R.id.jieri_1_icon);
		ImageView icon2 = (ImageView) findViewById(R.id.jieri_2_icon);
		ImageView icon3 = (ImageView) findViewById(R.id.jieri_3_icon);
		ImageView icon4 = (ImageView) findViewById(R.id.jieri_4_icon);
		
		icon1.setOnClickListener(new CalendarFirstDayClickListener(this));
		
		icon2.setOnClickListener(new CalendarSecondDayClickListener(this));
		
		icon3.setOnClickListener(new CalendarThirdDayClickListener(this));
		
		icon4.setOnClickListener(new CalendarFourthDayClickListener(this));
	}
	
	/**
	 * The three possible outcomes of checkNewVersion.
	 */
	private enum UpdateState {
		NET_WORK_NOTGOOD,HAVE_NEW_VERSION,HAVE_NO_NEW_VERSION
	}
	
	/**
	 * Without an ApiClient the result is HAVE_NO_NEW_VERSION. A null response or a successCode
	 * other than 1 gives NET_WORK_NOTGOOD. An empty versionCode gives HAVE_NO_NEW_VERSION.
	 * Otherwise the server code is compared with the installed one: "35" against 34 gives
	 * HAVE_NEW_VERSION, and "34" does not.
	 */
	private UpdateState checkNewVersion(){
		UpdateState result = UpdateState.HAVE_NO_NEW_VERSION;
		ApiClient apiClient = ValritorApplication.getInstance().getPostServer();
		if (apiClient == null)
		{
			result = UpdateState.HAVE_NO_NEW_VERSION;
		}
		else
		{
			String registId = DeviceUtils.getUserId(context);
			// The pixel fields stay null when DeviceInfoUtil returns no metrics.
			String xPixel = null;
			String yPixel = null;

			// 获取屏幕分辩率
			DisplayMetrics metrics = DeviceInfoUtil.getDisplayMetrics(context);
			if (metrics != null)
			{
				xPixel = String.valueOf(metrics.widthPixels);
				yPixel = String.valueOf(metrics.heightPixels);

			}
			CheckVersionRequest cvr = null;
			String imsi = DeviceInfoUtil.getImsi(context);
			PackageInfo pkgInfo = DeviceInfoUtil.getPackageInfo(context);
			String pkgVerName = (null != pkgInfo) ? pkgInfo.versionName : null;
			// 升级渠道
			String channelCode = AppUtils.getChannelCode();

			// The branch depends on DeviceUtils.getUserId. The registId sent in the request comes
			// separately from the AccountInfo stored in prefs.
			if (!TextUtils.isEmpty(registId))
			{// 已经注册
				CheckVersionRequest request = new CheckVersionRequest();
				request.xPixel = xPixel;
				request.yPixel = yPixel;
				request.pkgName = context.getPackageName();
				request.userId = registId;
				request.curChannelCode = channelCode;
				request.curVersion = pkgVerName;
				AccountInfo infor = new AccountInfo()
						.loadFromPrefs(context);
				if (infor != null)
				{
					request.registId = infor.registId;
					request.userCode = infor.accountName;
				}
				request.imsi = DeviceInfoUtil.getImsi(context);

				UserInfoResponse resultBean = apiClient.checkVersion(
						request, null);
				if (resultBean != null
						&& resultBean.successCode == 1)
				{
					cvr = new CheckVersionRequest();
					cvr.versionCode = resultBean.versionCode;
					cvr.versionName = resultBean.versionName;
					cvr.downloadUrl = resultBean.downloadUrl;
					cvr.updateTip = resultBean.updateTip;
					// Stores the server's app list in the shared static AppState.appDataList as a
					// side effect of the check.
					AppState.appDataList = resultBean.appDataList;
				}
			}
			else
			{// 没有注册
				CheckVersionRequest request = new CheckVersionRequest();
				request.xPixel = xPixel;
				request.yPixel = yPixel;
				request.pkgName = context.getPackageName();
				RegisterRequest map = DeviceUtils
						.getDeviceParams(context, xPixel, yPixel);
				UserInfoResponse resultBean = apiClient.checkVersion(
						request, map);
				if (resultBean != null
						&& resultBean.successCode == 1)
				{
					cvr = new CheckVersionRequest();
					cvr.versionCode = resultBean.versionCode;
					cvr.versionName = resultBean.versionName;
					cvr.downloadUrl = resultBean.downloadUrl;
					cvr.updateTip = resultBean.updateTip;
					AppState.appDataList = resultBean.appDataList;

					// Only unregistered devices send the device parameters, and only they apply
					// the returned param through DeviceUtils.handleUpdateParams.
					if (!TextUtils.isEmpty(resultBean.param))
					{
						DeviceUtils.handleUpdateParams(
								resultBean.param, context);
					}
				}
			}

			if (cvr == null)
			{
				result = UpdateState.NET_WORK_NOTGOOD;
				return result;
			}
			String newVersion = cvr.versionCode;

			if (TextUtils.isEmpty(newVersion))
				return UpdateState.HAVE_NO_NEW_VERSION;

			// Integer.valueOf throws NumberFormatException if the server sends a non-numeric
			// version code.
			int newVerId = Integer.valueOf(newVersion);
			EJ_SettingInfo settings = ValritorApplication.getInstance().getSettingInfo();
			// The server's version is saved into the settings before the comparison, so it is
			// stored even when it is not newer.
			settings.newVersion = newVerId;
			ValritorApplication.getInstance().saveSettings(settings);
			int version = getVersionCode();
			if (newVerId > version)
			{
				result = UpdateState.HAVE_NEW_VERSION;
			}else{
				result = UpdateState.HAVE_NO_NEW_VERSION;
			}
		}
		return result;
	}
	
	/**
	 * Returns 0 when the package is not found. Any positive server version then counts as newer.
	 */
	private int getVersionCode()
	{
		int versionCode = 0;
		try
		{
			PackageInfo pinfo = this.context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (pinfo != null)
			{
				versionCode = pinfo.versionCode;
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return versionCode;
	}
	
	
}
