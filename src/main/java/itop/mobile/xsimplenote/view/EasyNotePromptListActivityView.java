/*
 * Shows the prompts for one chosen day in a ListView and lets the user open, edit, delete or
 * finish them. A caller sets the day with setSelectedDate and then calls reload or reSearch.
 * loadData then asks getPromptsForDate, which asks groupByDate to query PromptDao for the current
 * account and sort the results into per-day buckets, and the matching bucket is copied into
 * promptItems, the list the adapter was built on. The static helpers take the view as an argument
 * so that the listener classes created here (click, adapter, menu, delete and dialog) can reach
 * its state. A broadcast receiver for "refresh" is registered on construction and is removed by
 * release().
 */
package itop.mobile.xsimplenote.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import itop.mobile.xsimplenote.EasyNotePromptCalendarActivity;
import itop.mobile.xsimplenote.EasyNotePromptEditActivity;
import itop.mobile.xsimplenote.EasyNotePromptReadActivity;
import itop.mobile.xsimplenote.NoteApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.adapter.EasyNotePromptListAdapter;
import itop.mobile.xsimplenote.adapter.ExpandableNoteAdapter;
import itop.mobile.xsimplenote.account.AccountInfo;
import itop.mobile.xsimplenote.database.EasyNotePromptModel;
import itop.mobile.xsimplenote.database.PromptDao;
import itop.mobile.xsimplenote.utils.FileUtils;
import itop.mobile.xsimplenote.utils.MessageUtils;
import itop.mobile.xsimplenote.utils.PromptUtils;
import itop.mobile.xsimplenote.utils.ShareHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EasyNotePromptListActivityView extends LinearLayout {
	private LayoutInflater inflater = null;
    Context context = null;

	private ExpandableListView expandableList = null;
	private ListView listView =null;
	private ExpandableNoteAdapter expandAdapter = null;
	EasyNotePromptListAdapter listAdapter = null;
	private List<Pair<String, List<EasyNotePromptModel>>> groupedData = null;
	/**
	 * Backing list handed to the adapter; it is cleared and refilled in place, and loadData may
	 * put a null entry at its head.
	 */
	ArrayList<EasyNotePromptModel> promptItems = new ArrayList<EasyNotePromptModel>();
	String selectedDate=null;
	EasyNotePromptModel selectedModel = null;
	/**
	 * Passed to the adapter and checked in reSearch; the field default and the AttributeSet
	 * constructor both use 5.
	 */
	Integer listType=5;
	private PromptDao database = null;
	private String searchKey = null;
	private boolean pendingSync = false;
	/**
	 * deletePrompt drops a model from promptItems only while the list is longer than this; at the
	 * default of 0, any non-empty list qualifies.
	 */
	int listLimit = 0;
	int scrollPosition = 0;
	private ShareHelper syncHelper = null;
	boolean showThumbnails = true;
	TextView titleView = null;
	boolean selectionMode = false;
	private EasyNotePromptMenuView menuView = null;
	private final int pageSize = 100;
	private DisplayMetrics displayMetrics = null;

	private PromptSelectListener itemListener = null;
	private OnClickListener clickListener = new PromptClickListener(this);
	boolean loading = true;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	AccountInfo settings = null;
  	private PromptLoadDialog tipDialog = null;
	private Handler handler = new PromptHandler(this);
   
    private BroadcastReceiver refreshReceiver = new PromptRefreshReceiver(this);
 	
	public EasyNotePromptListActivityView(Context context){
		super(context);
		this.context = context;
		initView();
	}
	
	/**
	 * The type reaches the adapter only through initView, so it has to be assigned before initView
	 * runs, as here.
	 */
	public EasyNotePromptListActivityView(Context context, int type){
		super(context);
		listType = type;
		this.context = context;
		initView();
	}
	public EasyNotePromptListActivityView(Context context, AttributeSet attrs) {
		super(context,attrs);
		listType=5;
		this.context = context;
		initView();
	}

	/**
	 * Null or blank text is ignored, so callers may pass a message that might be missing.
	 */
	static void showMessage(EasyNotePromptListActivityView view, String text) {
		if (!TextUtils.isEmpty(text)) {
			MessageUtils.showMessage(text, view.context);
		}
	}

	/**
	 * When readMode is false, the editor opens with selectedDate under "fromActivityII". When it
	 * is true, the reader opens with selectedModel under "ModelDate", so selectedModel must be set
	 * first.
	 */
	static void openPrompt(EasyNotePromptListActivityView view, boolean readMode) {
		if (!readMode) {
			Intent intent = new Intent(view.context, EasyNotePromptEditActivity.class);
			intent.putExtra("fromActivityII", view.selectedDate);
			view.context.startActivity(intent);
		} else {
			Intent intent = new Intent(view.context, EasyNotePromptReadActivity.class);
			intent.putExtra("ModelDate", view.selectedModel);
			view.context.startActivity(intent);
		}
	}

	 /**
	  * Each call runs a fresh query through groupByDate. If no bucket matches the day, the result
	  * is an empty list, never null; if several match, the last one wins.
	  */
	 private ArrayList<EasyNotePromptModel> getPromptsForDate(String selectedDate) {
		ArrayList<Pair<Date, List<EasyNotePromptModel>>> listdata =(ArrayList<Pair<Date, List<EasyNotePromptModel>>>)groupByDate();

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		ArrayList<EasyNotePromptModel> list = new ArrayList<EasyNotePromptModel>();
		for(int i = 0; i < listdata.size(); i++){
			try {
				// The day string is parsed again for every bucket; a parse failure is printed and
				// that bucket is skipped.
				if(listdata.get(i).first.equals(format.parse(selectedDate))){
					
					list = (ArrayList<EasyNotePromptModel>) listdata.get(i).second;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}
		System.out.println("listdata.get(i).size = "  + list.size());
		// Entries with taskType 1 are removed. Stepping i back after each removal keeps the
		// element that shifted into slot i from being skipped: for taskTypes [1, 1, 0], a is
		// removed and i returns to 0, then b is removed and i returns to 0, and c is kept.
		for(int i = 0; i < list.size(); i++){
			
			System.out.println("listdata.get(i).taskType = "  + list.get(i).taskType);
			if(list.get(i).taskType == 1){
				 list.remove(i);
				 i--;
			}

			
		}
		
        // The sort reorders the bucket list that groupByDate built for this call alone.
        Collections.sort(list, new PromptTimeComparator2(this));
		return list;
	}

	/**
	 * The context is cast to Activity, so this view must be created with an Activity context.
	 */
	static void openCalendar(EasyNotePromptListActivityView view) {
		Intent intent = new Intent(view.context, EasyNotePromptCalendarActivity.class);
		((Activity) view.context).startActivity(intent);
	}

	static void confirmDelete(EasyNotePromptListActivityView view, EasyNotePromptModel model) {
		if (model != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(view.context);
			builder.setTitle(R.string.record_save_dialog_title);
			builder.setIcon(R.drawable.dlg_icon);
			builder.setMessage(R.string.dialog_title_del_str);
			// The positive button carries the cancel label and does nothing; the negative button
			// carries the ok label and runs the delete through PromptDeleteListener.
			builder.setPositiveButton(R.string.cancel_string, null);
			builder.setNegativeButton(R.string.ok_string, new PromptDeleteListener(view, model));
			builder.create().show();
		}
	}

	/**
	 * Deletes the ".ack" file named after the title under FileUtils.rootPath, then deletes the
	 * record through PromptUtils, then removes the model from the visible list. It then broadcasts
	 * "PROMPT_UPDATE" so other screens can react, and finally notifies this adapter.
	 */
	static void deletePrompt(EasyNotePromptListActivityView view, EasyNotePromptModel model) {
		String easyNoteTitle = model.easyNoteTitle;
		FileUtils.deleteFile(new StringBuilder(String.valueOf(FileUtils.rootPath))
				.append("/prompt/").append(easyNoteTitle).append(".ack").toString());
		List<EasyNotePromptModel> list = new ArrayList<EasyNotePromptModel>(1);
		list.add(model);
		PromptUtils.deletePrompts(list);
		List<EasyNotePromptModel> items = view.promptItems;
		// Example: with listLimit 0 and one item shown, 1 > 0 holds and the item is removed.
		if (items != null && items.size() > view.listLimit) {
			items.remove(model);
		}
		Intent intent = new Intent("PROMPT_UPDATE");
		view.context.sendBroadcast(intent);
		view.listAdapter.notifyDataSetChanged();
	}

	// Intentionally empty.
	static void onSelectionStarted() {}

	// Intentionally empty.
	static void onSelectionEnded() {}

	static void notifyListChanged(EasyNotePromptListActivityView view) {
		view.listAdapter.notifyDataSetChanged();
	}

	/**
	 * Builds the view tree, binds the adapter to promptItems and registers the receiver. The list
	 * stays empty until a day is set and loadData runs.
	 */
	private void initView(){
		//to get screen resolution
		displayMetrics = context.getResources().getDisplayMetrics();
		
		inflater = LayoutInflater.from(context);

		inflater.inflate(R.layout.view_prompt_pager, this);	
	
		listView = (ListView)findViewById(R.id.thumbnail_listview_id);

        groupedData = new ArrayList<Pair<String, List<EasyNotePromptModel>>>();
        
        if (listAdapter == null) {
        	listAdapter = new EasyNotePromptListAdapter(context, promptItems, listType);
		}
        listView.setAdapter(listAdapter);
        refreshList();
		listAdapter.setOnItemListener(new PromptAdapterListener(this));
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh");
		// This registration is undone only by release, which has to be called before the view is
		// discarded.
		context.registerReceiver(refreshReceiver, filter);
	}

	static void resetScrollPosition(EasyNotePromptListActivityView view) {
		view.scrollPosition = 0;
	}

/**
 * Makes the list visible, notifies the adapter and clears the loading flag.
 */
final void refreshList() {
	listView.setVisibility(View.VISIBLE);
	
	listAdapter.notifyDataSetChanged();
	loading = false;
}

/**
 * Precondition: selectedDate must already be set. The method rebuilds promptItems for that day and
 * then checks whether the account still needs syncing.
 */
private void loadData(){
	Date cur = new Date();
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	promptItems.clear();
	try {
		Date selectDate = format.parse(selectedDate);
		// Moving the parsed midnight to 23:59 turns the test into "the day has not ended yet". For
		// today, 23:59 is still after now, so the blank leading entry is added; for yesterday it
		// is not.
		selectDate.setHours(23);
		selectDate.setMinutes(59);
		// a day that has not ended yet gets an empty leading entry
		if(selectDate.after(cur)){
			promptItems.add(null);
		}
	} catch (ParseException e) {
		e.printStackTrace();
	}
				
		// Both the test and the add call getPromptsForDate, so the database is queried twice per
		// load.
		if(getPromptsForDate(selectedDate) != null){
			promptItems.addAll(getPromptsForDate(selectedDate));
		
		}
	System.out.println("mListData size = " + promptItems.size());
	listAdapter.notifyDataSetChanged();
	
   settings = new AccountInfo();
   settings=settings.refreshInfo(context);
   String accountName=settings.accountName;
    // If the account needs syncing and has not synced yet, both lists are hidden and a loading
    // dialog shows the account's message.
    if(null != settings && settings.needSync && !settings.synced){
		if (expandableList != null) {
			expandableList.setVisibility(View.INVISIBLE);
		}
		listView.setVisibility(View.INVISIBLE);
 	   // One dialog instance is reused and is not shown again while it is already showing. Its
 	   // listener receives the account name read above.
 	   if( null == tipDialog || !tipDialog.isShowing()){
 	    	if(tipDialog == null){
 	    	tipDialog = new PromptLoadDialog(context);

 	    	}
 	    	tipDialog.setMessage(settings.message);
 	    	tipDialog.setListener(new PromptDialogListener(this,accountName));
 	    	tipDialog.show();
 	   }
	}
	}
	
	/**
	 * For listType 0 to 4, highlights the matching menu entry when a menu view is attached, then
	 * reloads; type 5 has no menu entry to highlight.
	 */
	public final void reSearch(){
		System.out.println("onReSearchEasyNote");
		if (listType.intValue() == 0) {
			context.getString(R.string.easynote_list_title_all);
			if (menuView != null) menuView.setSelectedId(R.drawable.menu_all);
		} else if (listType.intValue() == 4) {
			context.getString(R.string.easynote_list_title_record);
			if (menuView != null) menuView.setSelectedId(R.drawable.menu_record);
		} else if (listType.intValue() == 1) {
			context.getString(R.string.easynote_list_title_text);
			if (menuView != null) menuView.setSelectedId(R.drawable.menu_text);
		} else if (listType.intValue() == 2) {
			context.getString(R.string.easynote_list_title_sketch);
			if (menuView != null) menuView.setSelectedId(R.drawable.menu_sketch);
		} else if (listType.intValue() == 3) {
			context.getString(R.string.easynote_list_title_doodle);
			if (menuView != null) menuView.setSelectedId(R.drawable.menu_scrawl);
		} else if (listType.intValue() == 5) {
			context.getString(R.string.prompt_files);
		}
		 loadData();
	}
	
	/**
	 * Queries the current account's prompts with searchKey and skips those with taskType 1. The
	 * rest are grouped by the calendar day of promptTimeExt, the groups are ordered with
	 * GroupDateComparator, and each group is ordered with TaskOrderComparator.
	 */
	private List<Pair<Date, List<EasyNotePromptModel>>> groupByDate(){
		PromptDao database = NoteApplication.getInstance().getFileDao();
		AccountInfo settings = new AccountInfo();
		settings = settings.refreshInfo(context);
		
		List<EasyNotePromptModel> models = database.queryPrompts(searchKey, 5,settings.accountId);
		int count = models.size();
		EasyNotePromptModel temp = null;
		SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd");
		Pair<Date, List<EasyNotePromptModel>> date = null;
		List<Pair<Date, List<EasyNotePromptModel>>> grouped = new ArrayList<Pair<Date, List<EasyNotePromptModel>>>();
		boolean separated = false;
		for (int i = 0; i < count; i++) {
			temp = models.get(i);
			if(temp.taskType != 1){
				int j = 0;
				separated = false;
				// The scan visits every group without stopping early; a model is added to each
				// group whose day equals its own.
				for (j = 0; j < grouped.size(); j++) {
					try {
						if(formatDate.parse(temp.promptTimeExt).equals(grouped.get(j).first)){
							grouped.get(j).second.add(temp);
							separated = true;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
					
				}
	
				// When no group exists for this day yet, a new group is started with this model as
				// its first entry.
				if (!separated) {
					List<EasyNotePromptModel> list = new ArrayList<EasyNotePromptModel>();
					list.add(temp);
					date = null;
					try {
						date = new Pair<Date, List<EasyNotePromptModel>>(formatDate.parse(temp.promptTimeExt), list);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					grouped.add(date);
				}
	          
			}
		}
		
		Collections.sort(grouped, new GroupDateComparator(this));
		for (int i = 0; i < grouped.size(); i++) {
			Collections.sort(grouped.get(i).second, new TaskOrderComparator(this));
		}
	    
		return grouped;
	}

	/**
	 * selectedModel must be set. If its taskState equals the fixed string, the menu gets the
	 * menu_finish1_task icon and is marked finished; otherwise it gets menu_finish_task. The four
	 * text labels are the same in both cases.
	 */
	static void showPromptMenu(EasyNotePromptListActivityView view) {
		PromptMenuDialog menuDialog = new PromptMenuDialog(view.context);
		if (view.selectedModel.taskState.equals("\u5df2\u5b8c\u6210")) {
			menuDialog.setItems(R.drawable.menu_finish1_task, R.drawable.menu_edit_icon,
					view.context.getString(R.string.prompt_finish_task_new),
					view.context.getString(R.string.text_note_dlg_edit_str), view.context.getString(R.string.text_note_dlg_del_str),
					view.context.getString(R.string.menu_alldel_str));
			menuDialog.markFinished();
		} else {
			menuDialog.setItems(R.drawable.menu_finish_task, R.drawable.menu_edit_icon,
					view.context.getString(R.string.prompt_finish_task_new),
					view.context.getString(R.string.text_note_dlg_edit_str), view.context.getString(R.string.text_note_dlg_del_str),
					view.context.getString(R.string.menu_alldel_str));
		}
		menuDialog.setOnItemClickListener(new PromptMenuListener(view));
		menuDialog.setCanceledOnTouchOutside(true);
		menuDialog.show();
	}

	/**
	 * Runs loadData alone, without the menu highlighting that reSearch does.
	 */
	public final void reload() {
		loadData();
	}

	public final void setSelectedDate(String selectedDate) {
		this.selectedDate = selectedDate;
	}

    public final void release() {
		if (refreshReceiver != null) {
			context.unregisterReceiver(refreshReceiver);
		}
	}

}
