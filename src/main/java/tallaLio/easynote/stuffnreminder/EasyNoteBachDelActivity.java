/*
 * Shows one account's reminders, lets the user flag entries or select all, and deletes them from
 * the reminder database. onCreate creates the query service, wires views and listeners, then has
 * refreshList fill easyNoteList from the "finishTime" extra. An empty value gives getEasyNote's
 * entries for the account, a date gives that day's group from groupByDate, and no extra leaves the
 * list empty. The adapter wraps easyNoteList itself, so refreshList and loadNextPage change that
 * shared list and then notify. deleteSelected removes either the flagged entries or, while
 * pendingDelete is set, every matching row, then reloads and broadcasts PROMPT_UPDATE; a back
 * press reports RESULT_OK only after a delete pass.
 */
package tallaLio.easynote.stuffnreminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import itop.mobile.xsimplenote.common.AccountInfo;
import tallaLio.easynote.stuffnreminder.adapter.ReminderAdapter;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import tallaLio.easynote.stuffnreminder.view.EasynoteBottomBtn;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EasyNoteBachDelActivity extends Activity {
	private ImageView backButton = null;
	private GridView gridView = null;
	List<ReminderModel> easyNoteList = null;
	private ListView listView = null;
	ReminderAdapter adapter = null;

	private EasynoteBottomBtn selectAllButton = null;
	private EasynoteBottomBtn deleteButton = null;

	/**
	 * Picks the view refreshList shows: true shows listView with the adapter, false shows
	 * gridView, which gets no adapter here. It is read from the "list_model" extra, defaulting to
	 * false.
	 */
	boolean listMode = true;// true is list mode

	private ReminderDbService dbService = null;
	private ReminderDbService deleteDbService = null;
	/**
	 * When true, deleteSelected queries the database for all rows that pass the account filter
	 * instead of using the flagged list entries; it is cleared only after such a query returns
	 * rows.
	 */
	boolean pendingDelete = false;
	/**
	 * Read by onKeyDown to decide whether the caller gets RESULT_OK.
	 */
	boolean deleted = false;

	int pageCount = 0;
	/**
	 * Threshold for hasMore: a result of 24 or more entries keeps the load-more row visible.
	 */
	private final int pageSize = 24;
	boolean hasMore = true;
	int lastVisibleIndex = 0;
	TextView loadMoreText = null;

	private Handler handler = new BachDelHandler(this);
	
	private AccountInfo account = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout2.batchDelete);
		// dbService must exist before loadIntentData, because refreshList reaches it through
		// getModelsForDate.
		if (dbService == null)
			dbService = new ReminderDbService(this);
		initViews();
		bindListeners();
		// Runs last because refreshList touches loadMoreText, the adapter and both list views set
		// up by initViews.
		loadIntentData();

	}

	private void loadIntentData() {
		listMode = getIntent().getBooleanExtra("list_model", false);
		refreshList();
	}

	private void initViews() {
		backButton = (ImageView) findViewById(AppResources.ViewIds.backButton);

		gridView = (GridView) findViewById(AppResources.ViewIds.gridView);
		listView = (ListView) findViewById(AppResources.ViewIds.listView);

		selectAllButton = (EasynoteBottomBtn) findViewById(AppResources.ViewIds.selectAllButton);
		selectAllButton.setTitleBackgroundWithText(
		        AppResources.DrawableIds.selectAllNormal,
		        getString(AppResources.StringIds.selectAll));

		deleteButton = (EasynoteBottomBtn) findViewById(AppResources.ViewIds.actionButton);
		deleteButton.setTitleBackgroundWithText(
		        AppResources.DrawableIds.deleteIcon,
		        getString(AppResources.StringIds.delete));

		// The list is created before the adapter, which keeps this same instance; the cast
		// requires it to stay an ArrayList.
		easyNoteList = new ArrayList<ReminderModel>();

		adapter = new ReminderAdapter(this, (ArrayList<ReminderModel>) easyNoteList, 0);
		listView.setAdapter(adapter);

		loadMoreText = (TextView) findViewById(AppResources.ViewIds.loadMoreText);

	}

	private void bindListeners() {
		backButton.setOnClickListener(new BachDelCloseListener(this));

		selectAllButton.setOnClickListener(new BachDelSelectAllListener(this));

		deleteButton.setOnClickListener(new BachDelActionListener(this));

		gridView.setOnItemClickListener(new BachDelItemClickListener(this));

		listView.setOnItemClickListener(new BachDelItemSelectListener(this));

		listView.setOnScrollListener(new BachDelScrollListener(this));

		loadMoreText.setOnClickListener(new BachDelDeleteClickListener(this));
	}

	/**
	 * Changes the select-all icon and the entry flags together, so the button matches the entries.
	 */
	final void setAllSelected(boolean bSelect) {
		if (bSelect) {
			selectAllButton.setTitleBackground(AppResources.DrawableIds.selectAllChecked);
		} else {
			selectAllButton.setTitleBackground(AppResources.DrawableIds.selectAllNormal);
		}
		setAllSelectFlags(bSelect);
	}

	private void setAllSelectFlags(boolean bSelectFlag) {
		if (easyNoteList == null || easyNoteList.isEmpty())
			return;
		for (ReminderModel model : easyNoteList) {
			if (model != null)
				model.bSelectFlag = bSelectFlag;
		}

		// Only the list view has an adapter here, so grid mode skips the notify.
		if (listMode)
			adapter.notifyDataSetChanged();
	}

	final void showDeleteDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(AppResources.StringIds.dialogTitle);
		builder.setIcon(AppResources.DrawableIds.dialogIcon);
		builder.setMessage(AppResources.StringIds.deleteConfirmMessage);
		// The positive button carries the cancel text and only dismisses; the confirm text sits on
		// the negative button, which hands the choice to BachDelConfirmListener.
		builder.setPositiveButton(AppResources.StringIds.cancel, null);
		builder.setNegativeButton(AppResources.StringIds.confirm, new BachDelConfirmListener(this));
		builder.create().show();
	}

	final void deleteSelected() {
		// Reset on each call, so deleted reflects only this pass.
		deleted = false;
		if (pendingDelete) {
			// Rows are fetched fresh with the account filter, not taken from easyNoteList, so
			// matching rows never loaded into the list are deleted too.
			deleteDbService = new ReminderDbService(this);
			account = new AccountInfo().loadFromPrefs(this);
			// quotes in the id are doubled so it stays inside the SQL literal
			String whereClause = "EASYNOTE_ACTION != 1 AND  ( EASYNOTE_ACCOUNT_REGISTERID = '"
			        + String.valueOf(account.registId).replace("'", "''")
			        + "' OR EASYNOTE_ACCOUNT_REGISTERID = '' OR EASYNOTE_ACCOUNT_REGISTERID IS NULL ) ";
			List<ReminderModel> list = dbService.getAllPage(whereClause);
			// If the query returns nothing, pendingDelete stays set and the list is not reloaded.
			if (list != null && !list.isEmpty()) {
				deleteAllModels(list);
				deleted = true;
				pendingDelete = false;
				selectAllButton.setTitleBackground(AppResources.DrawableIds.selectAllNormal);
				refreshList(); 
			}
		} else {
			// deleted is set whenever the list is non-empty, even if no entry was flagged.
			if (easyNoteList != null && !easyNoteList.isEmpty()) {
				deleteSelectedModels(easyNoteList);
				deleted = true;
				pendingDelete = false;
				selectAllButton.setTitleBackground(AppResources.DrawableIds.selectAllNormal);
				refreshList();
			}
		}
		// The broadcast goes out on every call, including when nothing was deleted.
		Intent intent = new Intent("PROMPT_UPDATE");
		sendBroadcast(intent);
	}

	private void deleteAllModels(List<ReminderModel> list) {
		if (list == null || list.isEmpty())
			return;
		// Rows with a syncTime go through deleteCloudById, unsynced rows through deleteById;
		// deleteSelectedModels uses the same split for flagged entries only.
		for (ReminderModel model : list) {
			if (model != null) {
				if (!TextUtils.isEmpty(model.syncTime)) {
					deleteModel(model, true);
				} else {
					deleteModel(model, false);
				}
			}
		}
	}
	
	private void deleteSelectedModels(List<ReminderModel> list) {
		if (list == null || list.isEmpty())
			return;
		for (ReminderModel model : list) {
			if (model != null && model.bSelectFlag) {
				if (!TextUtils.isEmpty(model.syncTime)) {
					deleteModel(model, true);
				} else {
					deleteModel(model, false);
				}
			}
		}
	}



	private void deleteModel(ReminderModel model, boolean bSync) {
		if (model == null)
			return;
		// Created lazily so deleteModel works even if refreshList has not run.
		if (deleteDbService == null)
			deleteDbService = new ReminderDbService(this);
		if (bSync) {
			deleteDbService.deleteCloudById(model.id);
		} else {
			deleteDbService.deleteById(model.id);
		}
	}
	
	/**
	 * 过滤 任务类型 获取对象列表
	 * @param modellist
	 * modellist : 要过滤的任务列表
	 * @return 过滤后的任务列表
	 */
	public List<ReminderModel> filterTaskList(List<ReminderModel> modellist){	 
		System.out.println("initDataList0");
		new ReminderDbService(this);
		System.out.println("initDataList1");		
		new AccountInfo().loadFromPrefs(this);
		List<ReminderModel> mTasklist = new ArrayList<ReminderModel>();
	   
		// modellist must be non-null with no null entries; only taskType 1 passes, and kept
		// entries stay in input order.
		for (ReminderModel tempModel : modellist) {
			if (tempModel.taskType == 1) {
				mTasklist.add(tempModel);
			}
		}		
		return mTasklist;	
	 }
	 
	
	/**
	 * 根据日期对对象列表排序
	 */
	public List<Pair<Date, List<ReminderModel>>>  groupByDate() {
		// Takes getEasyNote's entries for the current account's registId; taskType 1 entries are
		// skipped, so groups hold only the other kinds.
		List<ReminderModel> modellist = new ReminderDbService(this).getEasyNote(null, new AccountInfo().loadFromPrefs(this).registId);
		int N = modellist.size();
		// Only the yyyy-MM-dd start of promptTimeExt counts, since parse reads a date from the
		// start of the text, so two entries on the same day at different times share one group.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		List<Pair<Date, List<ReminderModel>>> datelist = new ArrayList<Pair<Date, List<ReminderModel>>>();
		for (int i = 0; i < N; i++) {
			ReminderModel modelTemp = modellist.get(i);
			if (modelTemp.taskType == 1) continue;
			boolean bcontain = false;
			// Groups have distinct dates, so at most one matches even though the loop does not
			// break; each group tried re-parses the same string.
			for (int j = 0; j < datelist.size(); j++) {
				// A null promptTimeExt throws NullPointerException and bad text throws
				// ParseException; both are logged, and the new-group step then fails the same way
				// and drops the entry.
				try {
					if (sdf.parse(modelTemp.promptTimeExt).equals(
							datelist.get(j).first)){
						datelist.get(j).second.add(modelTemp);
						bcontain = true;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			if (!bcontain) {
				List<ReminderModel> list = new ArrayList<ReminderModel>();
				list.add(modelTemp);
				Pair<Date, List<ReminderModel>> pair = null;
				// If the date fails to parse, no pair is added to datelist.
				try {
					pair = new Pair<Date, List<ReminderModel>>(
							sdf.parse(modelTemp.promptTimeExt), list);
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
				if (pair != null)
					datelist.add(pair);
			}
		}
		// Groups are ordered by PairDateComparator, then the entries inside each group by
		// BachDelPromptTimeComparator.
		Collections.sort(datelist, new PairDateComparator(this));
		for (int j = 0; j < datelist.size(); j++) {

			Collections.sort(datelist.get(j).second ,new BachDelPromptTimeComparator(this));
		}
		return datelist;
	 }
	
	private List<ReminderModel> getModelsForDate(String date) {
		List<ReminderModel> list = null;
		// An empty date means all entries from getEasyNote for the account, including taskType 1,
		// with no grouping.
		if ("".equals(date)) {	
			AccountInfo account = new AccountInfo().loadFromPrefs(this);
			
			list = dbService.getEasyNote(null, account.registId);
			
		}else{
			// Any other value regroups the whole account and returns the matching day's list, or
			// null when no group matches or the date fails to parse.
			List<Pair<Date, List<ReminderModel>>> groupList = groupByDate();	
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			
			for (int j = 0; j < groupList.size(); j++) {
				try {
					if (groupList.get(j).first.equals(sdf.parse(date))) {
						// The cast holds because groupByDate builds every group as an ArrayList.
						list = (ArrayList<ReminderModel>) groupList.get(j).second;
						  break;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		}
		return list;
	}

	private void refreshList() {
		if (deleteDbService == null)
			deleteDbService = new ReminderDbService(this);
		account = new AccountInfo().loadFromPrefs(this);
		// Without an account the list and views are left as they are.
		if (account == null)
			return;
		String whereClause = "EASYNOTE_ACTION != 1 AND  ( EASYNOTE_ACCOUNT_REGISTERID = '" + account.registId
            + "' OR EASYNOTE_ACCOUNT_REGISTERID = '' OR EASYNOTE_ACCOUNT_REGISTERID IS NULL ) ";
		// Cleared before reloading; when finishTime is missing, list stays null and the screen
		// shows nothing.
		easyNoteList.clear();
		List<ReminderModel> list = null;
		System.out.println("batch finishTime = "+getIntent().getStringExtra("finishTime"));
		if("".equals(getIntent().getStringExtra("finishTime"))){
			System.out.println("batch finishTime = 1 ");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");		
			list = getModelsForDate(getIntent().getStringExtra("finishTime"));
		}else{
			if(getIntent().getStringExtra("finishTime") != null){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");		
				list = getModelsForDate(getIntent().getStringExtra("finishTime"));
			}
		}

		if (list != null && !list.isEmpty()) {		
			easyNoteList.addAll(list);
			// Example: 30 entries set hasMore and show the load-more row, while 5 entries hide it.
			if (list.size() >= pageSize) {
				hasMore = true;
				loadMoreText.setVisibility(View.VISIBLE);
			} else {
				hasMore = false;
				loadMoreText.setVisibility(View.GONE);
			}
		} else {
			hasMore = false;
			loadMoreText.setVisibility(View.GONE);
		}
		if (listMode) {
			listView.setVisibility(View.VISIBLE);
			gridView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else {
			listView.setVisibility(View.GONE);
			gridView.setVisibility(View.VISIBLE);
		}
	}

	final void loadNextPage() {
		loadMoreText.setText(AppResources.StringIds.loading);

		// deleteDbService must already be set up here, normally by refreshList. Filtering keeps
		// only taskType 1 entries; paging ends when the raw page has fewer than 24 entries.
		List<ReminderModel> page = deleteDbService.getNextPage();
		List<ReminderModel> list = filterTaskList(page);

		// Example: a full page of 24 with no taskType 1 entries adds nothing yet keeps hasMore
		// true; page must be non-null because both branches read its size.
		if (list != null && !list.isEmpty()) {		
			easyNoteList.addAll(list);
			if (page.size() >= pageSize) {
				hasMore = true;
			} else {
				hasMore = false;
			}
		} else {
			hasMore = page.size() >= pageSize;
		}
		// The handler is signalled with 1 whatever was loaded.
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties and drops the list and resets the adapter as the screen goes away.
		if (easyNoteList != null) {
			easyNoteList.clear();
			easyNoteList = null;
		}
		if (adapter != null) {
			adapter.reset();
			adapter = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// The caller gets RESULT_OK only after a delete pass; the key event still reaches
			// super after finish.
			if (deleted) {
				setResult(RESULT_OK);
			}
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
