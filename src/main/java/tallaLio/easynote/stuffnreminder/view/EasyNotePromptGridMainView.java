/*
 * Loads the signed-in account's reminders from ReminderDbService and shows them in two ways: a
 * flat, time-sorted list in dailyListView built from dailyModels, and per-day groups in
 * groupedListView built from gridData. Construction inflates the layout, finds the views, builds
 * one adapter over each of those lists, binds listeners, registers a broadcast receiver and runs
 * reloadData. Later refreshes clear and refill gridData and dailyModels in place rather than
 * replacing them, then notify the adapters. applyFilter narrows only dailyModels after a reload,
 * and dispatchTouchEvent closes the sort menu. release unregisters the receiver that construction
 * registered.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.EasyNoteBachDelActivity;
import tallaLio.easynote.stuffnreminder.EasyNotePromptCalendarActivity;
import tallaLio.easynote.stuffnreminder.EasyNotePromptEditActivity;
import tallaLio.easynote.stuffnreminder.EasyNotePromptListIIActivity;
import tallaLio.easynote.stuffnreminder.EasyNotePromptReadActivity;
import itop.mobile.xsimplenote.common.AccountInfo;
import tallaLio.easynote.stuffnreminder.adapter.ReminderDayAdapter;
import tallaLio.easynote.stuffnreminder.adapter.ReminderGroupAdapter;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import tallaLio.easynote.stuffnreminder.utils.CommonUtils;
import tallaLio.easynote.stuffnreminder.utils.ReminderCounter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EasyNotePromptGridMainView extends LinearLayout {
	private static final long REFRESH_INTERVAL_MS = 1000L;
	private static final long RETRY_INTERVAL_MS = 1000L;
	private static final long POLL_INTERVAL_MS = 1000L;
	private static final int REQUEST_CODE_BASE = 100;
    /**
     * Compared with equals against ReminderModel.taskState. UNFINISHED_STATE drives filter 2 in
     * applyFilter, and COMPLETED_STATE keeps isOverdue false; filter 3 compares the same text as a
     * literal.
     */
    public static final String UNFINISHED_STATE = "未完成";
    public static final String COMPLETED_STATE = "已完成";
    public static final String EXPIRED_STATE = "过期";

	private static final int REQUEST_CODE_EDIT = 101;
	private static final int REQUEST_CODE_READ = 102;
    private static final int REQUEST_CODE_DELETE = 103;
    /**
     * Passed to startActivityForResult by openBatchDelete, so the result comes back to the host
     * Activity's onActivityResult under this code.
     */
    private static final int REQUEST_CODE_BATCH_DELETE = 104;
    private static final int REQUEST_CODE_CALENDAR = 105;
    private LinearLayout headerLayout = null;
	private ImageView menuButton = null;
	private LinearLayout searchBarLayout = null;
	EditText searchEditText = null;
	private ImageView clearSearchButton = null;
    private LinearLayout filterButtonLayout = null;
    TextView dateLabelView = null;
	ImageView arrowImage = null;
	private LinearLayout allTabLayout = null;
	private LinearLayout weekTabLayout = null;
	private LinearLayout monthTabLayout = null;
	private LinearLayout todayTabLayout = null;
	private LinearLayout yearTabLayout = null;
	private View emptyView;
	private ImageView addButton;
	ImageView sortButton;

    private LinearLayout filterLayout;
	private final int requestCodeBase = REQUEST_CODE_BASE;
    private FrameLayout menuContainer;
    /**
     * Chooses the branch in refreshFromDb: 0 rebuilds the day groups and copies today's group, 1
     * keeps only this week's groups, and 2 does a full reloadData. initViews sets it to 2.
     */
    private int viewMode = 0;
    private DisplayMetrics displayMetrics = null;
	EasyNotePromptSortMenuView sortMenuView = null;
	private boolean refreshing = false;
	/**
	 * Index handed to applyFilter by layoutSortMenu; the values 0 to 4 select a filter, and
	 * anything else leaves the reloaded data as it is.
	 */
	int sortMode = 0;
    private ListView groupedListView = null;
	private ListView dailyListView = null;
    private ReminderGroupAdapter groupedAdapter = null;
	ReminderDayAdapter dailyAdapter = null;
	private List<Pair<String, List<ReminderModel>>> groupedPairs = null;

	ReminderModel currentModel = null;
	List<ReminderModel> selectedModels=null;
	/**
	 * Day groups from loadDateGroups. Each pair holds a midnight Date and that day's reminders,
	 * and reminders of taskType 1 are excluded.
	 */
	List<Pair<Date,List<ReminderModel>>> gridData = null;
	/**
	 * Backs dailyAdapter. reloadData refills it with every reminder, and applyFilter or
	 * selectTodayGroup then trims it in place.
	 */
	ArrayList<ReminderModel> dailyModels = null;
    private ReminderDbService dbService = null;
    String keyword = null;
    /**
     * True while the flat dailyListView is visible, which is the reverse of isListShown.
     */
    public boolean gridMode = true;
	/**
	 * One listener instance shared by the header, search and tab views; it tells them apart by the
	 * clicked view.
	 */
	private OnClickListener clickListener = new PromptGridClickListener(this);
    private ImageView searchButton = null;
    private LinearLayout toolbarLayout = null;
    int selectedIndex = 0;
    int lastIndex = 0;
    private boolean isListShown = false;
    private boolean firstLoad = true;
	 private TextWatcher searchTextWatcher = new SearchTextWatcher(this);
    private AccountInfo sessionInfo = null;
	 SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * Each constructor stores context before calling initViews, because initViews reads it right
	 * away. The context must be an Activity, since later code casts it to start activities and to
	 * read the window.
	 */
	public EasyNotePromptGridMainView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}
	/**
	 * The int argument is not read; this builds the same view as the one-argument constructor.
	 */
	public EasyNotePromptGridMainView(Context context, int ddd) {
		super(context);
		this.context = context;
		initViews();
	}

	public EasyNotePromptGridMainView(Context context, AttributeSet attrs){
		super(context,attrs);
		this.context = context;
		initViews();
	}
	/**
	 * Its null initializer runs right after super() and before the constructor body, so the
	 * assignment in the constructor is the value that stays.
	 */
	Context context = null;
	private LayoutInflater inflater = null;

	/**
	 * The order matters here. gridData and dailyModels must exist before the adapters are built
	 * over them, the adapters must exist before bindListeners gives them listeners, and the
	 * receiver is registered before the first reloadData.
	 */
	private void initViews() {
		// step 1: initialize the UI
		displayMetrics = context.getResources().getDisplayMetrics();
		inflater = LayoutInflater.from(context);
		inflater.inflate(AppResources.Layout2.prompt_grid_main, this);
        titleView=(TextView) findViewById(AppResources.ViewIds.prompt_title);
        menuButton=(ImageView) findViewById(AppResources.ViewIds.prompt_menu);
        headerLayout=(LinearLayout) findViewById(AppResources.ViewIds.prompt_header);
        toggleButton=(ImageView) findViewById(AppResources.ViewIds.prompt_toggle);
        searchBarLayout=(LinearLayout) findViewById(AppResources.ViewIds.prompt_search_bar);
        // Starts hidden, and toggleSearchBar treats GONE as the hidden state.
        searchBarLayout.setVisibility(View.GONE);
        searchEditText=(EditText) findViewById(AppResources.ViewIds.prompt_search_edit);
        clearSearchButton=(ImageView) findViewById(AppResources.ViewIds.prompt_search_clear);
        gridData = loadDateGroups();
        dailyModels = new ArrayList();
        toggleButton.setVisibility(View.VISIBLE);


        groupedListView = (ListView)findViewById(AppResources.ViewIds.prompt_grouped_list);
        dailyListView = (ListView)findViewById(AppResources.ViewIds.prompt_daily_list);
        groupedPairs = new ArrayList<Pair<String, List<ReminderModel>>>();
        
        System.out.println("mGridData size= "+gridData.size());
        
        // Both fields are still null on first construction, so both adapters are always created
        // here.
        if(groupedAdapter==null){
        	groupedAdapter = new ReminderGroupAdapter(context, gridData);	
        }
      
        if(dailyAdapter==null){
            dailyAdapter = new ReminderDayAdapter(context, dailyModels);
        }

        dailyListView.setAdapter(dailyAdapter);
        groupedListView.setAdapter(groupedAdapter);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		titleView.setText(context.getString(AppResources.StringIds.prompt_title));

		titleView.append("("+context.getString(AppResources.StringIds.prompt_title_suffix)+")");
        // Mode 2 makes refreshFromDb do a full reloadData.
        viewMode = 2;

		searchButton = (ImageView) findViewById(AppResources.ViewIds.prompt_search);
		sortMenuView = (EasyNotePromptSortMenuView) findViewById(AppResources.ViewIds.prompt_sort_menu);
        filterButtonLayout = (LinearLayout) findViewById(AppResources.ViewIds.prompt_filter_button);
        toolbarLayout = (LinearLayout) findViewById(AppResources.ViewIds.prompt_toolbar);
        menuContainer = (FrameLayout) findViewById(AppResources.ViewIds.prompt_menu_container);
		dateLabelView = (TextView) findViewById(AppResources.ViewIds.prompt_date_label);
       arrowImage = (ImageView) findViewById(AppResources.ViewIds.prompt_arrow);
		arrowImage.setImageResource(AppResources.DrawableIds.prompt_arrow_collapsed);
        allTabLayout = (LinearLayout) findViewById(AppResources.ViewIds.prompt_tab_all);
        weekTabLayout = (LinearLayout) findViewById(AppResources.ViewIds.prompt_tab_week);
        monthTabLayout = (LinearLayout) findViewById(AppResources.ViewIds.prompt_tab_month);
        todayTabLayout = (LinearLayout) findViewById(AppResources.ViewIds.prompt_tab_today);
        yearTabLayout = (LinearLayout) findViewById(AppResources.ViewIds.prompt_tab_year);
        addButton=(ImageView) findViewById(AppResources.ViewIds.prompt_add);
		filterLayout = (LinearLayout)findViewById(AppResources.ViewIds.prompt_filter);
		sortButton = (ImageView)findViewById(AppResources.ViewIds.prompt_sort);

        // step 2: bind listeners
		bindListeners();
		initTabs();

		registerRefreshReceiver();
        // Starts on the flat list, which matches the initial gridMode value of true.
        dailyListView.setVisibility(View.VISIBLE);
        groupedListView.setVisibility(View.GONE);
        reloadData();
        dailyAdapter.notifyDataSetChanged();
        groupedAdapter.notifyDataSetChanged();
	}
	
	
	
	/**
	 * Queries with the current search keyword (possibly null), skips taskType 1, and groups the
	 * rest by the day of promptTimeExt. It uses its own local service and account info, not the
	 * fields of the same names. The groups are then sorted with DateDescComparator, and each
	 * group's items with FinishTimeComparator.
	 */
	public List<Pair<Date,List<ReminderModel>>> loadDateGroups() {
		System.out.println("initDataList0");
        ReminderDbService dbService = new ReminderDbService(context);
		System.out.println("initDataList1");
        AccountInfo sessionInfo = new AccountInfo().loadFromPrefs(context);
        List<ReminderModel> dataList = dbService.getEasyNote(keyword,sessionInfo.registId);
        int size = dataList.size();

		SimpleDateFormat monthFormat=new SimpleDateFormat("yyyy-MM-dd");

        List<Pair<Date,List<ReminderModel>>> list = new ArrayList<Pair<Date,List<ReminderModel>>>();


        for(int i = 0; i < size; i++){
            ReminderModel model = dataList.get(i);
            if(model.taskType==1){continue;}
			boolean added = false;

			for(int j = 0; j < list.size(); j++){
				try {
					// parse(String) reads only as far as the "yyyy-MM-dd" pattern and ignores
					// trailing text, so a "yyyy-MM-dd HH:mm" value becomes midnight of its day. A
					// new group is added only when no existing one matches, so group dates are
					// unique and at most one group matches here.
					if(monthFormat.parse(model.promptTimeExt).equals(list.get(j).first)){
						list.get(j).second.add(model);
						added = true;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			// If promptTimeExt cannot be parsed, pair stays null and the item is left out of the
			// list.
			if(!added){
				List<ReminderModel> models = new ArrayList<ReminderModel>();
				models.add(model);
				// Stays null when parsing fails, and the item is then left out.
				Pair<Date,List<ReminderModel>>pair = null ;
				try {
					pair = new Pair<Date,List<ReminderModel>>(monthFormat.parse(model.promptTimeExt), models);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				if (pair != null) {
					list.add(pair);
				}
			}
		}
		Collections.sort(list, new DateDescComparator(this));
		
		for (int i = 0; i < list.size(); i++) {
			Collections.sort(list.get(i).second, new FinishTimeComparator(this));
		}
		
		return list;
	}

    // 将今天的提醒填入 dailyModels
	final void selectTodayGroup() {
		// Compares the formatted day strings, so time of day is ignored. It copies at most one
		// group because of the break, and leaves dailyModels empty when today has no group.
		SimpleDateFormat monthFormat=new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date();
		dailyModels.clear();


		for(int j=0;j<gridData.size();j++){
			if(monthFormat.format(date).equals(monthFormat.format(gridData.get(j).first))){
				dailyModels.addAll(gridData.get(j).second);
				break;
			}
		}
	}

    // 只保留本周(周一至周日)内的分组，过滤掉未在此范围的元素
    private void filterThisWeek(){
    	// The week runs Monday to Sunday. gridData is rebuilt first, and groups outside the week
    	// are then removed from it.
    	gridData.clear();
    	gridData.addAll(loadDateGroups());
        Date currentDate = new Date();
        {
        	// date and currentDate are the same object. Subtracting time modulo 86,400,000 ms
        	// moves it to the start of its UTC day.
        	Date date = currentDate;
        	long time = date.getTime();
        	long i1 = time%(1000*60*60*24);
        	long i2 = time-i1;
        	currentDate.setTime(i2);
        }


        String dayOfweek= null;
        // getDay counts Sunday as 0, so this remaps the days to a Monday-based index: Monday gives
        // "0" and Sunday gives "6". getDay only returns 0 to 6, so dayOfweek is always set before
        // the string switch.
        switch (currentDate.getDay()){
            case 0:
                dayOfweek="6";
                break;
            case 1:
                dayOfweek="0";
                break;
            case 2:
                dayOfweek="1";
                break;
            case 3:
                dayOfweek="2";
                break;
            case 4:
                dayOfweek="3";
                break;
            case 5:
                dayOfweek="4";
                break;
            case 6:
                dayOfweek="5";
                break;
        }

        //当前时间之前天数
        long i=0;
        //当前时间之后天数
        long j=0;

        // i is the number of days back to Monday and j the number of days on to Sunday, so i + j
        // is always 6. For a Wednesday, getDay is 3, which maps to "2", giving i=2 and j=4.
        switch (dayOfweek){
            case "0":
                i=0;
                j=6;
                break;
            case "1":
                i=1;
                j=5;
                break;
            case "2":
                i=2;
                j=4;
                break;
            case "3":
                i=3;
                j=3;
                break;
            case "4":
                i=4;
                j=2;
                break;
            case "5":
                i=5;
                j=1;
                break;
            case "6":
                i=6;
                j=0;
                break;
        }
        //提醒日期最早期限
        long time1 = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate(), 0, 0, 0).getTime() - (i * 24 * 60 * 60 * 1000);
        //提醒日期最晚期限
        long time2 = new Date(currentDate.getYear(), currentDate.getMonth(), currentDate.getDate(), 0, 0, 0).getTime() + (j * 24 * 60 * 60 * 1000) + (24 * 60 * 60 * 1000);

        // time1 is local midnight minus i days, which is Monday at 00:00. time2 is midnight plus j
        // days plus one day, which is the midnight after Sunday. Each group's Date is changed in
        // place to 00:00:01 before the check. The index moves forward only when a group is kept,
        // because remove shifts the next group into slot k.
        for (int k=0;k<gridData.size();){
            Date date=gridData.get(k).first;
            date.setHours(00);
            date.setMinutes(00);
            date.setSeconds(01);
                if (!(date.getTime()<=time2 && date.getTime() >= time1)) {
                    gridData.remove(k);
                    continue;
                }
            k++;
        }

    }

    /**
     * Whole days between the two instants, truncated and without sign. For example, 36 hours apart
     * gives 1.
     */
    private long daysBetween(Date date1,Date date2){
        return Math.abs((date1.getTime() - date2.getTime()) / (60 * 60 * 1000 * 24));
    }

    /**
     * Maps getDay from Sunday=0 through Saturday=6 to the matching localized string.
     */
    public String getWeekdayName(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();

        String results=null;
        switch (date.getDay()){
            case 0:
                results= context.getString(AppResources.StringIds.sunday);
                break;
            case 1:
                results=context.getString(AppResources.StringIds.monday);
                break;
            case 2:
                results=context.getString(AppResources.StringIds.tuesday);
                break;
            case 3:
                results=context.getString(AppResources.StringIds.wednesday);
                break;
            case 4:
                results=context.getString(AppResources.StringIds.thursday);
                break;
            case 5:
                results=context.getString(AppResources.StringIds.friday);
                break;
            case 6:
                results=context.getString(AppResources.StringIds.saturday);
                break;
            default:
                results="";
                break;
        }
        return results;
    }
    
	/**
	 * The flat list gets every reminder (keyword null) sorted by sortByTime, while gridData is
	 * rebuilt through loadDateGroups, which does apply the keyword and drops taskType 1. The empty
	 * placeholder depends only on the flat list's size.
	 */
	final void reloadData() {
	    AccountInfo sessionInfo = new AccountInfo().loadFromPrefs(context);
        if (dbService == null) {
            dbService = new ReminderDbService(context);
        }
        List<ReminderModel> dataList = dbService.getEasyNote(null, sessionInfo.registId);
        dailyModels.clear();
        dailyModels.addAll(dataList);

        sortByTime(dailyModels);

        gridData.clear();
        gridData.addAll(loadDateGroups());
		
		if(dailyModels.size()==0){
			dailyListView.setBackgroundResource(AppResources.DrawableIds.net_prompt_no_list );
			groupedListView.setBackgroundResource(AppResources.DrawableIds.net_prompt_no_list );
		}else{
			dailyListView.setBackgroundDrawable(null);
			groupedListView.setBackgroundDrawable(null);
		}
	}
	private ImageView toggleButton;
	TextView titleView;
	/**
	 * Must run after both adapters exist, because it installs listeners on them.
	 */
	private void bindListeners() {
        menuButton.setOnClickListener(clickListener);
        toggleButton.setOnClickListener(clickListener);
        clearSearchButton.setOnClickListener(clickListener);
        searchButton.setOnClickListener(clickListener);
        searchEditText.addTextChangedListener(searchTextWatcher);
        filterButtonLayout.setOnClickListener(clickListener);
        menuContainer.setOnClickListener(clickListener);
        allTabLayout.setOnClickListener(clickListener);
        todayTabLayout.setOnClickListener(clickListener);
        weekTabLayout.setOnClickListener(clickListener);
        yearTabLayout.setOnClickListener(clickListener);
        monthTabLayout.setOnClickListener(clickListener);

        bindGridListener();
        groupedListView.setOnItemClickListener(new GridItemClickListener(this));
        groupedListView.setOnItemLongClickListener(new GridItemLongClickListener(this));

		dailyAdapter.setListener(new ReminderActionHandler(this));
		addButton.setOnClickListener(new CalendarButtonListener(this));
		filterLayout.setOnClickListener(new PromptGridAddListener(this));
		sortButton.setOnClickListener(new PromptGridToggleListener(this));

    }
	
	/**
	 * GONE rather than INVISIBLE, so the header takes no space when hidden.
	 */
	public void setHeaderVisible(boolean z) {
	    if (z) {
	    	headerLayout.setVisibility(View.VISIBLE);
	    } else {
	    	headerLayout.setVisibility(View.GONE);
	    }
	}
	
	private void bindGridListener() {
        groupedAdapter.setListener(new PromptGridDataListener(this));
	}
	final void notifyAdapters() {
		groupedAdapter.notifyDataSetChanged();
		dailyAdapter.notifyDataSetChanged();
	}
	
	private void onCreateHook() {
	}
	
	/**
	 * showListView and showGridView keep gridMode, isListShown and the toggle button's visibility
	 * in step. The toggle is shown only with the flat list.
	 */
	final void showListView() {
		dailyListView.setVisibility(View.VISIBLE);
		groupedListView.setVisibility(View.GONE);
		dailyAdapter.notifyDataSetChanged();
		isListShown = false;
		gridMode = true;
		toggleButton.setVisibility(View.VISIBLE);
	}
	final void showGridView() {
		dailyListView.setVisibility(View.GONE);
		groupedListView.setVisibility(View.VISIBLE);
		groupedAdapter.notifyDataSetChanged();
		isListShown = true;
		gridMode = false;
		toggleButton.setVisibility(View.GONE);
	}
	
	private void initTabs() {
	}
	/**
	 * Any state other than GONE, INVISIBLE included, counts as shown and leads to hideSearchBar.
	 */
	final void toggleSearchBar() {
		if (searchBarLayout.getVisibility() == View.GONE) {
		    showSearchBar();
		} else {
		    hideSearchBar();
		}
	}
	private void showSearchBar() {
        searchBarLayout.setVisibility(View.VISIBLE);
        searchEditText.requestFocus();
        searchEditText.setFocusableInTouchMode(true);
        searchEditText.setFocusable(true);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the current keyboard state rather than forcing it open.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	private void hideSearchBar() {
        searchBarLayout.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a window token from a view that is attached; the search field supplies it.
        imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	/**
	 * Hides the sort menu directly rather than through hideSortMenu, so arrowImage keeps its
	 * current image.
	 */
	private void openCalendar() {
		Intent i=new Intent(context,EasyNotePromptCalendarActivity.class);
		if(sortMenuView.getVisibility()==View.VISIBLE){
			sortMenuView.setVisibility(View.GONE);
			}
		((Activity)context).startActivity(i);
	}
	
	/**
	 * The read screen gets currentModel under "ModelData", so currentModel must be set before a
	 * read call. The edit screen opens with no extras.
	 */
	void openReadOrEdit(boolean readOnly) {
        Intent intent = null;
        if(!readOnly){
            intent = new Intent(context, EasyNotePromptEditActivity.class);}
        else{
            intent = new Intent(context, EasyNotePromptReadActivity.class);
            System.out.println("mCurrModel taskContent = "+currentModel.taskContent);
            intent.putExtra("ModelData",currentModel);
        }
            hideSortMenu();
        if (intent != null) {
            ((Activity)context).startActivity(intent);
        }
    }

	/**
	 * With showList, the list screen gets the first selected model's promptTimeExt under
	 * "ModelDate", or an empty string when selectedModels is null. A non-null selectedModels must
	 * not be empty. The transition override follows startActivity so that it applies to that
	 * launch.
	 */
	void openListOrEdit(boolean showList) {
		Intent intent = null;
		if(!showList){
			intent = new Intent(context, EasyNotePromptEditActivity.class);
			if (intent != null) {
				((Activity)context).startActivity(intent);
			}
		}else{
			intent = new Intent(context, EasyNotePromptListIIActivity.class);
		   if (selectedModels!=null){
				   intent.putExtra("ModelDate", selectedModels.get(0).promptTimeExt);
		   }else{intent.putExtra("ModelDate","");}
		   if (intent != null) {
			   ((Activity)context).startActivity(intent);
		   }

		   ((Activity)context).overridePendingTransition(AppResources.Anim.ui_cover_show,
					AppResources.Anim.ui_no_anim);
		}
	}
	
    private void onItemSelected(ReminderModel r) {
    }
	/**
	 * getDate is the day of the month, so two dates count as the same day only when year, month
	 * and day of month all match.
	 */
	final boolean isSameDay(Date date1,Date date2){
		return (date1.getYear()==date2.getYear() && date1.getMonth()==date2.getMonth() && date1.getDate()==date2.getDate());
	}

	/**
	 * Each branch hides the sort menu, reloads all data, and then removes entries from dailyModels
	 * in place. On removal the loop keeps the same index: from [A, B, C], removing B leaves i at
	 * 1, so C is checked next. gridData is not filtered.
	 */
	void applyFilter(int index) {
		// Needs both date and time in promptTimeExt; a date-only value throws ParseException.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		if (index == 0) {
			reloadData();
			hideSortMenu();
			dailyAdapter.notifyDataSetChanged();

		} else if (index == 1) {
			hideSortMenu();
			// today
			reloadData();
			Date date = new Date();
			for (int i = 0; i < dailyModels.size();) {
				ReminderModel reminderModel = dailyModels.get(i);
				try {
					// Keeps only reminders that have isOpenPrompt 1 and fall on today. When
					// parsing fails, the catch falls through to i++, so the item is kept.
					if(!(reminderModel.isOpenPrompt==1 && isSameDay(date, dateFormat.parse(reminderModel.promptTimeExt)))){
						dailyModels.remove(i);
						continue;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
				i++;
			}

			dailyAdapter.notifyDataSetChanged();

		} else if (index == 2) {
			hideSortMenu();
			reloadData();


			for (int i = 0; i < dailyModels.size();) {
				if (dailyModels.get(i).taskState.equals(UNFINISHED_STATE)) {
					dailyModels.remove(i);
					continue;
				}
				i++;
			}
			dailyAdapter.notifyDataSetChanged();

		} else if (index == 3) {
			hideSortMenu();
			reloadData();
			for (int i = 0; i < dailyModels.size(); ) {
				if (dailyModels.get(i).taskState.equals("已完成")) {
					dailyModels.remove(i);
					continue;
				}
				i++;
			}
			dailyAdapter.notifyDataSetChanged();

		}else if (index == 4) {
			hideSortMenu();
			reloadData();
			for(int i=0;i<dailyModels.size();){
				// Keeps only reminders with taskType 17.
				if(dailyModels.get(i).taskType!=17){
					dailyModels.remove(i);
					continue;
				}
				i++;
			}
			dailyAdapter.notifyDataSetChanged();
		}
	}

	public boolean isSortMenuVisible() {
		return sortMenuView.getVisibility() == View.VISIBLE;
	}

	/**
	 * The arrow is reset only when the menu was actually open, so calling this when it is already
	 * closed does nothing.
	 */
	public void hideSortMenu() {
		if (sortMenuView.getVisibility() == View.VISIBLE) {
			sortMenuView.setVisibility(View.GONE);
			arrowImage.setImageResource(AppResources.DrawableIds.prompt_arrow_collapsed);
		}
		
	}

	public boolean isGridMode() {
		return gridMode;
	}

	/**
	 * Unlike showListView and showGridView, this leaves isListShown, the toggle button and the
	 * adapters untouched.
	 */
	public void toggleListMode() {
		gridMode = !gridMode;
		hideSortMenu();
		if (gridMode) {
			groupedListView.setVisibility(View.GONE);
			dailyListView.setVisibility(View.VISIBLE);
		} else {
			groupedListView.setVisibility(View.VISIBLE);
			dailyListView.setVisibility(View.GONE);
		}
	}
	
	// 点击排序菜单和日期标签以外的区域时收起排序菜单
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		// ev.getY is relative to this view. Adding the top of the window's visible frame puts y in
		// screen terms so it can be compared with getGlobalVisibleRect; x is used unchanged. While
		// the menu is open, a touch outside both the date label and the menu hides it and is
		// consumed, so children never see that touch. Touches on the label or the menu pass
		// through.
		Rect touchRect = new Rect();
		Window window = ((Activity) context).getWindow();
		View decorView = window.getDecorView();
		decorView.getWindowVisibleDisplayFrame(touchRect);
		int contentTop = touchRect.top;

		Rect dateRect = new Rect();
		Rect sortMenuRect = new Rect();
		int x = (int) ev.getX();
		int y = (int) ev.getY() + contentTop;
		if (sortMenuView.getVisibility() == View.VISIBLE) {
			dateLabelView.getGlobalVisibleRect(dateRect);
			sortMenuView.getGlobalVisibleRect(sortMenuRect);
			if (dateRect.contains(x, y)) {
				// do nothing
			} else if (sortMenuRect.contains(x, y)) {
				// do nothing
			} else {
				hideSortMenu();
				return true;
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	

	/**
	 * Reloads according to viewMode, then tells both adapters that their lists changed.
	 */
	private void refreshData() {
		refreshFromDb();
		String title = dateLabelView.getText().toString();

        View underneathListView = new View(context);
		dailyAdapter.notifyDataSetChanged();
       groupedAdapter.notifyDataSetChanged();
	}
	/**
	 * Shows the text as a toast; a null or empty string shows nothing.
	 */
	void copyText(String data) {
		if (!TextUtils.isEmpty(data)) {
			CommonUtils.showToast(data, context);
		}
	}

	/**
	 * Clears firstLoad, then picks the reload path by viewMode. Any value other than 0, 1 or 2
	 * reloads nothing.
	 */
	private void refreshFromDb() {
		firstLoad = false;
        if (dbService == null) {
            dbService = new ReminderDbService(context);
        }
		AccountInfo sessionInfo = new AccountInfo().loadFromPrefs(context);
        List<ReminderModel> dataList =  dbService.getEasyNote(null,sessionInfo.registId);
		new ArrayList<ReminderModel>(1);

		if (viewMode == 0){
			gridData.clear();
			gridData.addAll(loadDateGroups());
			selectTodayGroup();
		} else if(viewMode ==1){
			filterThisWeek();
		}else if(viewMode ==2){
			reloadData();
		}
	}

	public void openBatchDelete() {
		
		
    	// Starts the batch delete screen with "list_model" set to true and an empty "finishTime".
    	Intent i = new Intent(context,EasyNoteBachDelActivity.class);
    	i.putExtra("list_model", true);
    	System.out.println("gotoBachDelActivity");
    	i.putExtra("finishTime","");

    	((Activity)context).startActivityForResult(i, REQUEST_CODE_BATCH_DELETE);

	}

    /**
     * The positive button carries the cancel label and has a null listener, so it only closes the
     * dialog. The negative button carries the confirm label and runs DeleteClickListener for the
     * item. A null item shows no dialog.
     */
    void confirmDelete(ReminderModel selectedItem) {
        if (selectedItem != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(AppResources.StringIds.delete_dialog_title);
            builder.setIcon(AppResources.DrawableIds.dialog_icon);
            builder.setMessage(AppResources.StringIds.delete_dialog_message);
            builder.setPositiveButton(AppResources.StringIds.dialog_cancel, null);
            builder.setNegativeButton(AppResources.StringIds.dialog_confirm, new DeleteClickListener(this,selectedItem));
            builder.create().show();
        }
    }


	/**
	 * Reminders with an empty syncTime are deleted locally by id, and the others through
	 * deleteCloudById. After that the view reloads, notifies both adapters, broadcasts
	 * "PROMPT_UPDATE" and saves the reminder count. This view's receiver does not listen for
	 * "PROMPT_UPDATE", so the broadcast does not trigger another refresh here.
	 */
	final void deleteModel(ReminderModel r) {
		if (r != null) {
			if(dbService==null){
				dbService = new ReminderDbService(context);
			}
			if (TextUtils.isEmpty(r.syncTime)) {
				dbService.deleteById(r.id); // sqlite delete
			} else {
				dbService.deleteCloudById(r.id);
			}
			reloadData();
			groupedAdapter.notifyDataSetChanged();
			dailyAdapter.notifyDataSetChanged();
			Intent intent=new Intent("PROMPT_UPDATE");
			 context.sendBroadcast(intent);
			 ReminderCounter.saveRemindCount(context);
		}
	}

    /**
     * True only when finishTime parses as "yyyy-MM-dd HH:mm", the current time is after it, and
     * taskState is not COMPLETED_STATE. A missing or unparseable finishTime is caught and gives
     * false.
     */
    public boolean isOverdue(ReminderModel model) {
    	Date date = new Date();
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	Date date2 = null;
		try {
			date2 = dateFormat.parse(model.finishTime);
		} catch (Exception e) {
			date2=null;
		}
		return (date2!=null && 
				date.after(date2) && !model.taskState.equals(COMPLETED_STATE));
	}
    
    /**
     * Does the same as showSearchBar but does not touch the soft keyboard, and does nothing when
     * the bar is already showing.
     */
    public void showSearchBarIfHidden(){
    	if (searchBarLayout.getVisibility() == View.GONE) {
    		searchBarLayout.setVisibility(View.VISIBLE);
    		searchEditText.requestFocus();
            searchEditText.setFocusableInTouchMode(true);
            searchEditText.setFocusable(true);
        }
    }

 

	/**
	 * Sorts the list in place with ReminderComparator. The property set first is a process-wide
	 * system property, not one scoped to this sort.
	 */
	void sortByTime(List<ReminderModel> data){
		System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
		 Collections.sort(data, new ReminderComparator(this));
	}

	void refresh() {
	}

	/**
	 * UNSPECIFIED specs let the menu measure at its natural size before it is laid out at the
	 * origin. The current sortMode filter is then applied again, and both adapters are notified.
	 */
	public void layoutSortMenu() {
		sortMenuView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(
				0, View.MeasureSpec.UNSPECIFIED));
		sortMenuView.layout(0, 0, sortMenuView.getMeasuredWidth(),
				sortMenuView.getMeasuredHeight());
		System.out.println("menuLayout = "+sortMenuView.getTop());
		applyFilter(sortMode);
		notifyAdapters();
	}

	/**
	 * Public entry point for a full refresh by viewMode; CloudFinishReceiver is one caller.
	 */
	public void refreshAll() {
		refreshData();
	}

    // 注册广播接收者，接收 refresh 和 CLOUND_FINISH 通知
    private void registerRefreshReceiver(){
        // Catches the "refresh" and "CLOUND_FINISH" actions. refreshReceiver is a field
        // initializer, so it is already set when initViews calls this.
        IntentFilter filter=new IntentFilter();
        filter.addAction("refresh");
        filter.addAction("CLOUND_FINISH");
        context.registerReceiver(refreshReceiver, filter);
    }
    private void unregisterRefreshReceiver(){
        if(refreshReceiver!=null){
            context.unregisterReceiver(refreshReceiver);
        }
    }
    private BroadcastReceiver refreshReceiver=new CloudFinishReceiver(this);
    /**
     * After this, the adapters are null, so notifyAdapters and the other methods that touch them
     * must not be called. unregisterReceiver throws when the receiver is not registered, so this
     * should run only once.
     */
    public void release(){
    	dailyAdapter = null;
    	groupedAdapter = null;
    	if (groupedPairs != null) {
            groupedPairs.clear();
            groupedPairs = null;
		}
        unregisterRefreshReceiver();
    }


}
