/*
 * A custom LinearLayout that lists the signed-in account's reminder records, in two ways: a flat
 * list sorted by prompt time, and a list of day groups. On construction it inflates its layout,
 * creates both adapters over two lists the class owns, registers a broadcast receiver and loads
 * the data once. Later reloads never replace those lists; they clear and refill them in place,
 * then notify the adapters. One shared click listener handles the title, search and sort controls,
 * and refreshList re-applies the chosen sort entry by sending it a stand-alone View with that
 * entry's id. The static helpers take the view as a parameter and start activities, dialogs,
 * deletion and sharing from its current fields.
 */
package itop.mobile.xsimplenote.view;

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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import itop.mobile.xsimplenote.EasyNoteBachDelActivity;
import itop.mobile.xsimplenote.EasyNotePromptCalendarActivity;
import itop.mobile.xsimplenote.EasyNotePromptEditActivity;
import itop.mobile.xsimplenote.EasyNotePromptListIIActivity;
import itop.mobile.xsimplenote.EasyNotePromptReadActivity;
import itop.mobile.xsimplenote.NoteApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.adapter.EasyNotePromptListAdapter;
import itop.mobile.xsimplenote.adapter.NoteGridAdapter2;
import itop.mobile.xsimplenote.account.AccountInfo;
import itop.mobile.xsimplenote.database.EasyNotePromptModel;
import itop.mobile.xsimplenote.database.PromptDao;
import itop.mobile.xsimplenote.utils.FileUtils;
import itop.mobile.xsimplenote.utils.PromptDeleteUtils;
import itop.mobile.xsimplenote.utils.ShareHelper;
import itop.mobile.xsimplenote.utils.TextShareUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EasyNotePromptGridMainView extends LinearLayout{

    private FrameLayout sortBtnLayout;
	/** 布局创建对象 */
	private LayoutInflater inflater = null;

	/** 上下文 */
	Context context = null;

	/** 顶层菜单容器 */
	private LinearLayout browseLayout = null;
	/** 返回按钮 */
	private EasynoteTitleBtn backBtn = null;
	/** 列表模式按钮 */
	private Button rightListBtn = null;
	/** 搜索按钮 */
	private Button rightSearchBtn = null;
	/** 编辑列表标题文本 */
	private TextView titleText = null;

	LinearLayout searchLayout = null;
	EditText searchEditText = null;
	private ImageView searchDelBtn = null;
	
	/** 列表菜单容器 */
	private LinearLayout listMenuLayout = null;

	EasyNotePromptSortMenuView sortMenuView = null;

    private LinearLayout createNewLayout = null;
	TextView sortBtnText = null;
	ImageView sortBtnIcon = null;
	private LinearLayout sortAllLayout = null;
	private LinearLayout sortUnfinishLayout = null;
	private LinearLayout sortFinishLayout = null;
	private LinearLayout sortRepeatLayout = null;


	/**
	 * Picks which reload path refreshList takes: 0 rebuilds the groups and today's list, 1 keeps
	 * only this week's groups, 2 runs loadNotes; initViews sets it to 2.
	 */
	private int sortMode = 0;

	/** 缩略图显示控件对象 */
	private ListView gridView = null;
	private ListView listView = null;

	/** 缩略图列表显示适配器 */
	NoteGridAdapter2 gridAdapter = null;

	/** 列表显示适配器 */
	EasyNotePromptListAdapter listAdapter = null;

	/** 分组数据 */
	private List<Pair<String, List<EasyNotePromptModel>>> groups = null;

	/** 选中数据 */
	EasyNotePromptModel selectedModel = null;
	
	/** 查询结果列表 */
	List<EasyNotePromptModel> dayModels = null;
	
	/**
	 * Day groups shown by the grid adapter, and todayModels is the flat list shown by the list
	 * adapter; each adapter holds these exact instances, so every reload must mutate them rather
	 * than assign new lists.
	 */
	List<Pair<Date, List<EasyNotePromptModel>>> groupedByDate = null;
	ArrayList<EasyNotePromptModel> todayModels = null;

	/**
	 * Record type passed to the DAO queries; both constructors set it to 5 before initViews,
	 * because the first load reads it.
	 */
	Integer noteType = 0;
	/** 数据库访问对象 */
	private PromptDao dao = null;

	/** 查询关键字 */
	String keyword = null;

	/** 当前的视图模式标识 */
	public boolean gridMode = true;

	/** 视图模式切换按钮 */
	private ImageView modeBtn = null;

	/** 当前位置 */
	int selectedPosition = 0;

	/** 分页索引 */
	int pageIndex = 0;

	/** 分享助手 */
	private ShareHelper helper = null;

	private boolean skipSortOnRefresh = true;

	private boolean flag = false;
	
	private final int maxCount = 100;
	
	private DisplayMetrics displayMetrics = null;

	/**
	 * One listener shared by the header buttons, the create entry and the sort entries;
	 * refreshList also calls it directly with a View given a sort entry id.
	 */
	private OnClickListener clickListener = new GridClickListener(this);

	private boolean pending = false;

	private TextWatcher searchWatcher = new SearchTextWatcher2(this);


	/** 用户账户信息 */
	private AccountInfo userSettings = null;
	/**
	 * Receives content-refresh broadcasts; it is registered in initViews and unregistered in
	 * release, so each view instance must be released once.
	 */
	private PromptLoadDialog viewListener = null;

	/** 时间格式化对象 */
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");


	/**
	 * 监听内容更新广播
	 */
	private BroadcastReceiver refreshReceiver = new PromptUpdateReceiver(this);

    
	/**
	 * Sets the context and record type before initViews, since initViews already queries data
	 * using both.
	 */
	public EasyNotePromptGridMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		noteType = 5;
		this.context = context;
		initViews();
	}
	public EasyNotePromptGridMainView(Context context){
		super(context);
		noteType = 5;
		this.context = context;
		initViews();
	}

	/**
	 * 有数据时打开当天的提醒列表，否则新建提醒
	 */
	static void openListOrEdit(EasyNotePromptGridMainView view, boolean showList){
		Intent intent;
		// With showList true this reads the first element of dayModels, so dayModels must be
		// non-null and non-empty; that element's promptTimeExt day string goes out as the
		// "ModelDate" extra.
		if(!showList){
			intent = new Intent(view.context, EasyNotePromptEditActivity.class);
		}else{
			intent = new Intent(view.context, EasyNotePromptListIIActivity.class);
			intent.putExtra("ModelDate", view.dayModels.get(0).promptTimeExt);
		}
		((Activity)view.context).startActivity(intent);
	}

	/**
	 * 显示/隐藏搜索栏及软键盘
	 */
	static void toggleSearchLayout(EasyNotePromptGridMainView view){
		// Showing the bar focuses the field and toggles the soft keyboard; hiding it closes the
		// keyboard through the field's window token, which needs the field to be attached to a
		// window.
		if(view.searchLayout.getVisibility() == View.GONE){
			view.searchLayout.setVisibility(View.VISIBLE);
			view.searchEditText.requestFocus();
			view.searchEditText.setFocusableInTouchMode(true);
			view.searchEditText.setFocusable(true);
			((InputMethodManager)view.context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}else{
			view.searchLayout.setVisibility(View.GONE);
			((InputMethodManager)view.context.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.searchEditText.getWindowToken(), 0);
		}
	}

	/**
	 * 删除确认对话框
	 */
	static void showDeleteDialog(EasyNotePromptGridMainView view, EasyNotePromptModel model){
		// A null model shows nothing. The OK label is on the negative button, which runs the
		// delete listener; the positive button, labelled cancel, has no listener and only closes
		// the dialog.
		if(model != null){
			AlertDialog.Builder builder = new AlertDialog.Builder(view.context);
			builder.setTitle(R.string.record_save_dialog_title);
			builder.setIcon(R.drawable.dlg_icon);
			builder.setMessage(R.string.dialog_title_del_str);
			builder.setPositiveButton(R.string.cancel_string, null);
			builder.setNegativeButton(R.string.ok_string, new PromptDeleteClickListener(view, model));
			builder.create().show();
		}
	}

	static void shareText(EasyNotePromptGridMainView view, String text){
		// Null or empty text is ignored, so no share chooser opens for a record with no content.
		if(!TextUtils.isEmpty(text)){
			TextShareUtils.shareText(text, view.context);
		}
	}

	/**
	 * 打开选中提醒的阅读界面，否则新建提醒
	 */
	static void openReadOrEdit(EasyNotePromptGridMainView view, boolean showRead){
		Intent intent;
		if(!showRead){
			intent = new Intent(view.context, EasyNotePromptEditActivity.class);
		}else{
			// The selected model is passed whole as the "ModelDate" extra, so selectedModel must
			// be set before this is called with showRead true; the sort menu is closed before the
			// activity starts.
			intent = new Intent(view.context, EasyNotePromptReadActivity.class);
			intent.putExtra("ModelDate", view.selectedModel);
		}
		view.hideSortMenu();
		((Activity)view.context).startActivity(intent);
	}

	static void openCalendar(EasyNotePromptGridMainView view){
		Intent intent = new Intent(view.context, EasyNotePromptCalendarActivity.class);
		// The sort menu is closed first, so it is not still open when the user comes back from the
		// calendar.
		if(view.sortMenuView.getVisibility() == View.VISIBLE){
			view.sortMenuView.setVisibility(View.GONE);
		}
		((Activity)view.context).startActivity(intent);
	}

	/**
	 * 删除提醒及其提醒文件，并通知更新
	 */
	static void deletePrompt(EasyNotePromptGridMainView view, EasyNotePromptModel model){
		if(model != null){
			String easyNoteTitle = model.easyNoteTitle;
			// Removes the record's ".ack" file under rootPath/prompt, with the file name taken
			// from the record's title, before the database delete.
			FileUtils.deleteFile(String.valueOf(FileUtils.rootPath) + "/prompt/" + easyNoteTitle + ".ack");
			List<EasyNotePromptModel> models = new ArrayList<EasyNotePromptModel>(1);
			models.add(model);
			PromptDeleteUtils.delete(models);
			// Reloading rebuilds todayModels and groupedByDate in place from the database, so both
			// adapters show the deletion once they are notified below.
			view.loadNotes();
			view.groupedByDate.remove(model);
			view.gridAdapter.notifyDataSetChanged();
			view.listAdapter.notifyDataSetChanged();
			// Broadcasts "PROMPT_UPDATE" so that other screens listening for that action can
			// reload after the delete.
			Intent intent = new Intent("PROMPT_UPDATE");
			view.context.sendBroadcast(intent);
		}
	}

	private void initViews(){

		displayMetrics = context.getResources().getDisplayMetrics();
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_prompt_main_list, this);

		titleText = (TextView) findViewById(R.id.easynote_title_id);

		backBtn = (EasynoteTitleBtn) findViewById(R.id.left_back_btn_id);
		backBtn.setIconResource(R.drawable.easynote_back_icon);
		backBtn.showIcon(true);

		browseLayout = (LinearLayout) findViewById(R.id.easy_note_layout_browse);
		rightListBtn = (Button) findViewById(R.id.right_list_btn_id);
		rightListBtn.setBackgroundResource(R.drawable.calendar_selector);
		rightSearchBtn = (Button) findViewById(R.id.right_search_btn_id);

		searchLayout = (LinearLayout)findViewById(R.id.easynote_search_layout_id);
		searchLayout.setVisibility(View.GONE);
		searchEditText = (EditText)findViewById(R.id.easynote_search_et_id);
		searchDelBtn = (ImageView)findViewById(R.id.easynote_search_del_id);

		// Both data lists must exist before the adapters are built below, because each adapter
		// takes and keeps these same list objects.
		groupedByDate = groupByPromptDate();
		todayModels = new ArrayList<EasyNotePromptModel>();
	
		rightListBtn.setVisibility(View.VISIBLE);
		gridView = (ListView) findViewById(R.id.thumbnail_gridview_id);
		listView = (ListView) findViewById(R.id.thumbnail_listview_id);
		groups = new ArrayList<Pair<String, List<EasyNotePromptModel>>>();

		if(gridAdapter == null){
			// The null checks create the adapters only once; the 5 passed to each matches
			// noteType.
			gridAdapter = new NoteGridAdapter2(context, groupedByDate, 5);
		}
		if(listAdapter == null){
			listAdapter = new EasyNotePromptListAdapter(context, todayModels, 5);
		}
		listView.setAdapter(listAdapter);
		gridView.setAdapter(gridAdapter);
		
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");


		titleText.setText(context.getString(R.string.prompt_files));
		sortMode = 2;
		modeBtn = (ImageView) findViewById(R.id.easy_note_mode_btn);
		modeBtn.setBackgroundResource(R.drawable.prompt_grid_model_btn_selector);

		sortMenuView = (EasyNotePromptSortMenuView) findViewById(R.id.easy_note_sort_choose_layout);

		createNewLayout = (LinearLayout)findViewById(R.id.easy_note_create_new);

		listMenuLayout = (LinearLayout) findViewById(R.id.easy_note_list_menu);
		sortBtnLayout = (FrameLayout)findViewById(R.id.easy_note_sort_btn_layout);
		sortBtnText = (TextView)findViewById(R.id.easy_note_sort_btn);
		sortBtnIcon = (ImageView)findViewById(R.id.easy_note_sort_btn_icon);
		sortBtnIcon.setImageResource(R.drawable.prompt_listview_down_icon);

		sortAllLayout = (LinearLayout)findViewById(R.id.easy_note_sort_all);
		sortUnfinishLayout = (LinearLayout)findViewById(R.id.easy_note_sort_unfinish);
		sortFinishLayout = (LinearLayout)findViewById(R.id.easy_note_sort_finish);
		sortRepeatLayout = (LinearLayout)findViewById(R.id.easy_note_sort_repeat);

		backBtn.setOnClickListener(clickListener);
		rightListBtn.setOnClickListener(clickListener);
		rightSearchBtn.setOnClickListener(clickListener);
		searchDelBtn.setOnClickListener(clickListener);
		modeBtn.setOnClickListener(clickListener);

		searchEditText.addTextChangedListener(searchWatcher);

		createNewLayout.setOnClickListener(clickListener);

		sortBtnLayout.setOnClickListener(clickListener);
		sortAllLayout.setOnClickListener(clickListener);
		sortFinishLayout.setOnClickListener(clickListener);
		sortRepeatLayout.setOnClickListener(clickListener);
		sortUnfinishLayout.setOnClickListener(clickListener);


		// Grid items get tap and long-press handlers, and both adapters get callback listeners;
		// the flat list view itself gets no item listeners here.
		gridAdapter.setListener(new GridAdapterListener(this));
		gridView.setOnItemClickListener(new GridItemClickListener(this));
		gridView.setOnItemLongClickListener(new GridItemLongClickListener(this));

		listAdapter.setListener(new ListAdapterListener(this));

		// Listens for the "refresh" action; release must later unregister this same receiver.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("refresh");
		context.registerReceiver(refreshReceiver, intentFilter);
		// The starting visibility (list shown, grid hidden, list menu shown) matches gridMode
		// being true; toggleViewMode flips between these two states.
		listView.setVisibility(View.VISIBLE);
		gridView.setVisibility(View.GONE);
		listMenuLayout.setVisibility(View.VISIBLE);
			// Runs the first load, which fills the lists the adapters already hold, and then
			// notifies both adapters.
			loadNotes();
			listAdapter.notifyDataSetChanged();
			gridAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears todayModels and copies in the records of the first group whose day, formatted as
	 * yyyy-MM-dd, equals today's; if no group matches, the list stays empty.
	 */
	final void loadToday(){
		SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date now = new Date();
		todayModels.clear();
		for(int idx = 0; idx < groupedByDate.size(); idx ++){
			String nowStr = timeFormat.format(now);
			String curStr = timeFormat.format(groupedByDate.get(idx).first);
			if(nowStr.equals(curStr)){
				todayModels.addAll((ArrayList)groupedByDate.get(idx).second);
				break;
			}
		}
	}

	/**
	 * Rebuilds the groups, then keeps only those whose day falls between Monday and Sunday of the
	 * current week.
	 */
	private void filterThisWeek(){
		groupedByDate.clear();
		groupedByDate.addAll(groupByPromptDate());

		int count = 0;
        int offsetDay = 0;
        Date now = new Date();
        // Drops the time of day by taking the millisecond count modulo one day, which truncates to
        // a UTC day boundary rather than local midnight.
        now.setTime(now.getTime() - (now.getTime() % (1000*24*60*60)));
        // getDay returns 0 for Sunday, so offsetDay is the number of days since Monday: Sunday
        // gives 6 and Monday gives 0. On a Wednesday (3), for example, offsetDay is 2, so
        // startDate is two days before midnight and endDate is 4+1 days after it.
        switch(now.getDay()){
            case 0:
                offsetDay = 6;
                break;
            case 1:
                offsetDay = 0;
                break;
            case 2:
                offsetDay = 1;
                break;
            case 3:
                offsetDay = 2;
                break;
            case 4:
                offsetDay = 3;
                break;
            case 5:
                offsetDay = 4;
                break;
            case 6:
                offsetDay = 5;
                break;
        }
        long start = 86400000L * offsetDay;
        long end = 86400000L * (6 - offsetDay);
        long startDate = new Date(now.getYear(), now.getMonth(), now.getDate(), 0, 0, 0).getTime() - start;
        // The extra day on endDate means every time up to the end of Sunday passes the upper bound
        // check.
        long endDate = new Date(now.getYear(), now.getMonth(), now.getDate(), 0, 0, 0).getTime() + end + 86400000L;
        // count is advanced only when a group is kept, because remove shifts the following groups
        // down into the same index.
        while(count < groupedByDate.size()){
            Date date = groupedByDate.get(count).first;
            // This moves each group's stored Date to 00:00:01 in place, so it changes the key held
            // by the group itself, not a copy.
            date.setHours(0);
            date.setMinutes(0);
            date.setSeconds(1);
            if(date.getTime() < startDate || date.getTime() > endDate){
                groupedByDate.remove(count);
            }else{
                count++;
            }
        }
	}

	/**
	 * Loads every type-5 record for the current account with no keyword into todayModels, sorted
	 * by the prompt-time comparator, then rebuilds the day groups. The groups do use the current
	 * keyword, so the two lists can differ while a search is active.
	 */
	final void loadNotes(){
		AccountInfo setting = new AccountInfo().loadFromPrefs(context);
		if(dao == null){
			dao = NoteApplication.getInstance().getFileDao();
		}
		// The DAO is fetched from the application object on first use and kept in the field for
		// later loads.
		List<EasyNotePromptModel> tmpModels = dao.queryPrompts(null, Integer.valueOf(5), setting.accountId);
		todayModels.clear();
		todayModels.addAll(tmpModels);
		Collections.sort(todayModels, new PromptTimeComparator(this));
		groupedByDate.clear();
		groupedByDate.addAll(groupByPromptDate());

	}

	final void refreshAdapters(){
		gridAdapter.notifyDataSetChanged();
	    listAdapter.notifyDataSetChanged();
	}

	static void resetPageIndex(EasyNotePromptGridMainView view){
		view.pageIndex = 0;
	}

	/**
	 * 显示选中提醒的操作菜单
	 */
	static void showItemMenu(EasyNotePromptGridMainView view){
		view.hideSortMenu();
		PromptMenuDialog menuDialog = new PromptMenuDialog(view.context);
		if(view.selectedModel.taskState.equals("\u5df2\u5b8c\u6210")){
			menuDialog.setMenuItems(R.drawable.menu_finish1_task,
					R.drawable.menu_edit_icon,
					view.context.getString(R.string.prompt_finish_task_new),
					view.context.getString(R.string.text_note_dlg_edit_str),
					view.context.getString(R.string.text_note_dlg_del_str),
					view.context.getString(R.string.menu_alldel_str));
			menuDialog.setFinished();
		}else{
			menuDialog.setMenuItems(R.drawable.menu_finish_task,
					R.drawable.menu_edit_icon,
					view.context.getString(R.string.prompt_finish_task_new),
					view.context.getString(R.string.text_note_dlg_edit_str),
					view.context.getString(R.string.text_note_dlg_del_str),
					view.context.getString(R.string.menu_alldel_str));
		}
		menuDialog.setOnMenuClickListener(new PromptMenuClickListener(view));
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.show();
	}

	/**
	 * 将数据按日期分组;
	 */
	public final List<Pair<Date, List<EasyNotePromptModel>>> groupByPromptDate() {

		// Queries this account's records of noteType that match the current keyword, skips records
		// with taskType 1, and groups the rest by the day parsed from promptTimeExt (yyyy-MM-dd).
		// The groups are sorted with the group comparator, and the records in each group with the
		// item comparator.
		PromptDao dao = NoteApplication.getInstance().getFileDao();
		AccountInfo setting = new AccountInfo().loadFromPrefs(context);

		/** 从数据库获取提醒数据 **/
		List<EasyNotePromptModel> fileModels = dao.queryPrompts(keyword, noteType, setting.accountId);
		int numFiles = fileModels.size();
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		List<Pair<Date, List<EasyNotePromptModel>>> groupedPairs = new ArrayList<Pair<Date, List<EasyNotePromptModel>>>();
        Date date;
		for (int i = 0; i < numFiles; i++) {
			boolean flag = false;
			EasyNotePromptModel data = fileModels.get(i);
			if(data.taskType == 1){
				continue;
			}
			// A record joins an existing group when its parsed day equals that group's Date key;
			// otherwise a new single-item group is created below.
			for(int j = 0;j < groupedPairs.size();j++){
				System.out.println("data.taskName = " + data.taskName);
				System.out.println("data.promptTime = " + data.promptTime);
				System.out.println("data.finishTime = " + data.finishTime);
				System.out.println("data.promptTimeExt = " + data.promptTimeExt);
				try {
					date = sdf.parse(data.promptTimeExt);
					if(date.equals(groupedPairs.get(j).first)){
						groupedPairs.get(j).second.add(data);
						flag = true;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			// The flag is local and set only when an existing group took the record, so a new
			// group is made only for a day not seen before.
			if(flag){
				continue;
			}
			List<EasyNotePromptModel> tmpModels = new ArrayList<EasyNotePromptModel>();
			tmpModels.add(data);
			Pair<Date, List<EasyNotePromptModel>> pair;
			try {
				// If promptTimeExt does not parse, the stack trace is printed and a null pair is
				// still added to the result.
				pair = new Pair<Date, List<EasyNotePromptModel>>(sdf.parse(data.promptTimeExt),tmpModels);
			} catch (ParseException e) {
				e.printStackTrace();
				pair = null;
			}
			groupedPairs.add(pair);
		}
		Collections.sort(groupedPairs,new PromptGroupComparator(this));

		for (int i = 0; i < groupedPairs.size(); i++) {
			Collections.sort(groupedPairs.get(i).second, new PromptItemComparator(this));
		}

		return groupedPairs;
	}

	/**
	 * The sort menu counts as showing only when it is VISIBLE; both GONE and INVISIBLE report
	 * false.
	 */
	public final boolean isSortMenuShowing() {
		return sortMenuView.getVisibility() == View.VISIBLE;
	}


	/**
	 * 隐藏排序菜单
	 */
	public final void hideSortMenu() {
		// Closing resets the sort button arrow to its down icon, so the arrow and the menu state
		// stay in step.
		if(sortMenuView.getVisibility() == View.VISIBLE){
			sortMenuView.setVisibility(View.GONE);
			sortBtnIcon.setImageResource(R.drawable.prompt_listview_down_icon);
		}
	}

	/**
	 * 返回当前的视图模式标识
	 */
	public final boolean isGridMode() {
		return gridMode;
	}

	/**
	 * 切换视图显示模式
	 */
	public final void toggleViewMode() {
		// gridMode true shows the flat list view and the list menu, and false shows the grouped
		// view. The mode button's background shows which mode is on.
		gridMode = !gridMode;
		hideSortMenu();
		if (gridMode) {
			/** 显示列表视图 **/
			modeBtn.setBackgroundResource(R.drawable.prompt_grid_model_btn_selector);
			gridView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			listMenuLayout.setVisibility(View.VISIBLE);

		} else {
			/** 显示缩略图视图 **/
			modeBtn.setBackgroundResource(R.drawable.prompt_list_model_btn_selector);
			gridView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			listMenuLayout.setVisibility(View.GONE);
		}
	}


	public final void startBatchDelete() {
		// 切换为批量删除视图
		Intent intent = new Intent(context, EasyNoteBachDelActivity.class);
		intent.putExtra("easy_note_type_data", noteType);
		intent.putExtra("list_model", true);
		((Activity)context).startActivityForResult(intent, 104);
	}

	/**
	 * 重新加载数据并按当前筛选刷新列表
	 */
	public final void refreshList() {
		skipSortOnRefresh = false;

		if (dao == null) {
			dao = NoteApplication.getInstance().getFileDao();
		}
		AccountInfo setting = new AccountInfo().loadFromPrefs(context);
		List<EasyNotePromptModel> dayModels = dao.queryPrompts(null, Integer.valueOf(5), setting.accountId);
		List<EasyNotePromptModel> existModels = new ArrayList<EasyNotePromptModel>(1);


		// Each mode refills groupedByDate, and for modes 0 and 2 also todayModels, in place. Any
		// other mode value skips the reload.
		if(sortMode == 0){
			groupedByDate.clear();
			groupedByDate.addAll(groupByPromptDate());
			loadToday();
		}else if(sortMode == 1){
			filterThisWeek();
		}else if(sortMode == 2){
			loadNotes();
		}

		// The current sort is read back from the sort button's label, and the click on the
		// matching entry id is replayed, so the new data is filtered again the same way. Any label
		// that matches none of them falls back to the "all" entry.
		String prompt_title = sortBtnText.getText().toString();
		View clickView = new View(context);
		if(prompt_title.equals(context.getString(R.string.prompt_repeat))){
			clickView.setId(R.id.easy_note_sort_repeat);
			clickListener.onClick(clickView);
		}else if(prompt_title.equals(context.getString(R.string.prompt_unfinish))){
			clickView.setId(R.id.easy_note_sort_unfinish);
			clickListener.onClick(clickView);
		}else if(prompt_title.equals(context.getString(R.string.record_new_title))){
			clickView.setId(R.id.easy_note_sort_finish);
			clickListener.onClick(clickView);
		}else{
			clickView.setId(R.id.easy_note_sort_all);
			clickListener.onClick(clickView);
		}
		listAdapter.notifyDataSetChanged();
		gridAdapter.notifyDataSetChanged();
		refreshAdapters();
	}

	/**
	 * 释放资源
	 */
	public final void release() {
		// After this, calling refreshAdapters or deletePrompt on this view fails, because both use
		// the adapters that are set to null here.
		listAdapter = null;
		gridAdapter = null;
		if (groups != null) {
			groups.clear();
			groups = null;
		}
		// unregisterReceiver throws IllegalArgumentException if this receiver is not registered,
		// so release must run only once for each initViews registration.
		if(refreshReceiver != null){
			context.unregisterReceiver(refreshReceiver);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event){
		// While the sort menu is open, a touch outside the rectangle built from its window
		// position and size closes it. The event is still passed on to the superclass either way.
		if (sortMenuView.getVisibility() == View.VISIBLE) {
			int[] viewCoords = new int[2];
			sortMenuView.getLocationInWindow(viewCoords);
			Rect r = new Rect(viewCoords[0], viewCoords[1],
					sortMenuView.getWidth(), sortMenuView.getHeight());

			if (!r.contains((int) event.getX(), (int) event.getY())) {
				// 隐藏排序菜单
				hideSortMenu();
			}
		}
		
		return super.onTouchEvent(event);
	}
}
