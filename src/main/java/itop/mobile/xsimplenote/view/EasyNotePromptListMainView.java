/*
 * Shows the prompts finished on one chosen day in a ListView. The constructor inflates the layout,
 * binds the adapter to promptItems and registers a "refresh" receiver. refresh calls
 * getPromptsForDate, which asks groupByFinishDate to query PromptDao for the current account and
 * group the prompts by the day of finishTime, then copies the matching group into promptItems.
 * Static helpers that take the view let listener classes open the calendar or the reader and show
 * messages. After each refresh, an account that still needs syncing has its list hidden behind a
 * loading dialog.
 */
package itop.mobile.xsimplenote.view;

import android.app.Activity;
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
import itop.mobile.xsimplenote.EasyNotePromptReadActivity;
import itop.mobile.xsimplenote.NoteApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.adapter.EasyNotePromptListAdapter;
import itop.mobile.xsimplenote.adapter.ExpandableNoteAdapter;
import itop.mobile.xsimplenote.account.AccountInfo;
import itop.mobile.xsimplenote.database.EasyNotePromptModel;
import itop.mobile.xsimplenote.database.PromptDao;
import itop.mobile.xsimplenote.utils.MessageUtils;
import itop.mobile.xsimplenote.utils.ShareHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EasyNotePromptListMainView extends LinearLayout {
	private LayoutInflater inflater = null;
	Context context = null;
	/**
	 * Set to 0 on construction and again on every refresh.
	 */
	private int itemIndex = 0;
	private ExpandableListView expandableList = null;
	private ListView listView =null;
	private ExpandableNoteAdapter expandAdapter = null;
	private EasyNotePromptListAdapter listAdapter = null;
	private List<Pair<String, List<EasyNotePromptModel>>> groupedData = null;
	ArrayList<EasyNotePromptModel> promptItems = new ArrayList<EasyNotePromptModel>();
	private String selectedDate=null;
	EasyNotePromptModel selectedModel = null;
	Integer listType=5;
	private PromptDao database = null;
	private String searchKey = null;
	private boolean pendingSync = false;
	int listLimit = 0;
	int scrollPosition = 0;
	private ShareHelper syncHelper = null;
	boolean showThumbnails = true;
	TextView titleView = null;
	boolean selectionMode = false;
	private EasyNotePromptMenuView menuView = null;
	private final int pageSize = 100;
	private DisplayMetrics displayMetrics = null;
	private PromptMainSelectListener itemListener = null;
	private OnClickListener clickListener = new PromptMainClickListener(this);
	boolean loading = true;
	AccountInfo settings = null;
  	private PromptLoadDialog tipDialog = null;
	private Handler handler = new PromptMainHandler(this);
   private BroadcastReceiver refreshReceiver = new PromptMainReceiver(this);
	
	public EasyNotePromptListMainView(Context context, AttributeSet attrs) {
		super(context,attrs);
		listType=5;
		this.context = context;
		displayMetrics = context.getResources().getDisplayMetrics();
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.view_prompt_pager, this);	
		listView = (ListView)findViewById(R.id.thumbnail_listview_id);
     groupedData = new ArrayList<Pair<String, List<EasyNotePromptModel>>>();
     if (listAdapter == null) {
     	listAdapter = new EasyNotePromptListAdapter(context, promptItems, listType);
		}
     listView.setAdapter(listAdapter);
     // showList runs before any data is loaded, so loading becomes false here and
     // notifyAdapterChanged afterwards targets listAdapter.
     showList();
     itemIndex=0;
		listAdapter.setOnItemListener(new PromptMainAdapterListener(this));
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh");
		context.registerReceiver(refreshReceiver, filter);
		
	}

	 /**
	  * Returns null for a null date or when no group matches, so callers must check. Otherwise it
	  * returns the first matching group's own list.
	  */
	 private ArrayList<EasyNotePromptModel> getPromptsForDate(String date) {
		if (date == null) {
			return null;
		}
		ArrayList<Pair<Date, List<EasyNotePromptModel>>> listdata =(ArrayList<Pair<Date, List<EasyNotePromptModel>>>)groupByFinishDate();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		for(int i = 0; i < listdata.size(); i++){
			try {
				if(listdata.get(i).first.equals(format.parse(date))){
					System.out.println("getDataByDate: "+listdata.get(i).second.size());
					return (ArrayList<EasyNotePromptModel>) listdata.get(i).second;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}
		return null;
	}

	static void showMessage(EasyNotePromptListMainView view, String text) {
		if (!TextUtils.isEmpty(text)) {
			MessageUtils.showMessage(text, view.context);
		}
	}

	// Intentionally empty.
	static void onSelectionStarted() {}

	/**
	 * The context is cast to Activity, so the view must be created with an Activity context.
	 */
	static void openCalendar(EasyNotePromptListMainView view) {
		Intent intent = new Intent(view.context, EasyNotePromptCalendarActivity.class);
		((Activity) view.context).startActivity(intent);
	}

	// Intentionally empty.
	static void onSelectionEnded() {}
	
	final void showList() {
	listView.setVisibility(View.VISIBLE);
	listAdapter.notifyDataSetChanged();
	loading = false;
}

	/**
	 * Unlike grouping by promptTimeExt, this applies no taskType filter. Groups are keyed by the
	 * day of finishTime, ordered with FinishDateComparator, and each group is ordered with
	 * FinishOrderComparator.
	 */
	private List<Pair<Date, List<EasyNotePromptModel>>> groupByFinishDate(){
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
			int j = 0;
			separated = false;
			// Every existing group is compared; a model joins each group whose day equals its
			// finishTime day.
			for (j = 0; j < grouped.size(); j++) {
				try {
					if(formatDate.parse(temp.finishTime).equals(grouped.get(j).first)){
						grouped.get(j).second.add(temp);
						separated = true;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}

			if (!separated) {
				List<EasyNotePromptModel> list = new ArrayList<EasyNotePromptModel>();
				list.add(temp);
				date = null;
				try {
					date = new Pair<Date, List<EasyNotePromptModel>>(formatDate.parse(temp.finishTime), list);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// A finishTime that fails to parse leaves the pair null, and the model then starts
				// no group.
				if (date != null) {
					grouped.add(date);
				}
			}
			
	          
		}
		
		Collections.sort(grouped, new FinishDateComparator(this));
		for (int i = 0; i < grouped.size(); i++) {
			Collections.sort(grouped.get(i).second, new FinishOrderComparator(this));
		}
	    
		return grouped;
	}
    /**
     * While loading is true, expandAdapter is notified; otherwise listAdapter is.
     */
    final void notifyAdapterChanged() {
		if (loading) {
			expandAdapter.notifyDataSetChanged();
		}else {
			listAdapter.notifyDataSetChanged();
		}
	}

	static void resetScrollPosition(EasyNotePromptListMainView view) {
		view.scrollPosition = 0;
	}

	/**
	 * selectedModel must be set; it is passed to the reader under "ModelDate".
	 */
	static void openReadActivity(EasyNotePromptListMainView view) {
		Intent intent = new Intent(view.context, EasyNotePromptReadActivity.class);
		intent.putExtra("ModelDate", view.selectedModel);
		view.context.startActivity(intent);
	}

/**
 * For listType 0 to 4, marks the matching menu entry, then reloads the chosen day's prompts and
 * runs the sync check.
 */
public final void refresh() {
		System.out.println("onReSearchEasyNote");
		if (listType.intValue() == 0) {
			context.getString(R.string.easynote_list_title_all);
			menuView.setSelectedId(R.drawable.menu_all);
		} else if (listType.intValue() == 4) {
			context.getString(R.string.easynote_list_title_record);
			menuView.setSelectedId(R.drawable.menu_record);
		} else if (listType.intValue() == 1) {
			context.getString(R.string.easynote_list_title_text);
			menuView.setSelectedId(R.drawable.menu_text);
		} else if (listType.intValue() == 2) {
			context.getString(R.string.easynote_list_title_sketch);
			menuView.setSelectedId(R.drawable.menu_sketch);
		} else if (listType.intValue() == 3) {
			context.getString(R.string.easynote_list_title_doodle);
			menuView.setSelectedId(R.drawable.menu_scrawl);
		} else if (listType.intValue() == 5) {
			context.getString(R.string.prompt_files);
		}
		
		// The list is cleared and refilled in place so the adapter bound in the constructor shows
		// the new rows once notified. If getPromptsForDate returns null, the list simply stays
		// empty.
		promptItems.clear();
		if(getPromptsForDate(selectedDate) != null){
			promptItems.addAll(getPromptsForDate(selectedDate));
		}
		notifyAdapterChanged();
		itemIndex=0;
		
	   settings = new AccountInfo();
	   settings=settings.refreshInfo(context);
	   String accountName=settings.accountName;
	    // If the account needs syncing and has not synced yet, the lists are hidden and a loading
	    // dialog shows the account's message.
	    if(null != settings && settings.needSync && !settings.synced){
			if (expandableList != null) {
				expandableList.setVisibility(View.INVISIBLE);
			}
			listView.setVisibility(View.INVISIBLE);
	 	   // One dialog instance is reused and is not shown again while already visible; its
	 	   // listener receives the account name read above.
	 	   if( null == tipDialog || !tipDialog.isShowing()){
	 	    	if(tipDialog == null){
	 	    		tipDialog =new PromptLoadDialog(context);

	 	    	}
	 	    	tipDialog.setMessage(settings.message);
	 	    	tipDialog.setListener(new PromptMainDialogListener(this,accountName));
	 	    	tipDialog.show();
	 	   }
		}
	}
}
