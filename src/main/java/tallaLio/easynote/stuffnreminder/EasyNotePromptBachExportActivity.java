/*
 * Shows one account's reminders with a check flag per row, so the user can choose entries to
 * export. initData builds easyNoteList from the "finishTime" extra: an empty value gives only
 * taskType 1 entries, a date gives that day's non-task group from groupByDate, and no extra gives
 * all of getEasyNote's entries. It then sizes selectedFlags to match, and initViews hands both the
 * list and the flags to SelectableReminderAdapter, so onCreate must run initData first. Select-all
 * writes every flag and refreshes the adapter, while listeners built with the activity handle
 * back, sharing and row clicks. A back press reports RESULT_OK when deleted is set and finishes
 * with a custom transition.
 */
package tallaLio.easynote.stuffnreminder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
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
import tallaLio.easynote.stuffnreminder.adapter.SelectableReminderAdapter;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import tallaLio.easynote.stuffnreminder.view.EasynoteBottomBtn;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EasyNotePromptBachExportActivity extends Activity {
	private ImageView backButton = null;
	private GridView gridView = null;
	List<ReminderModel> easyNoteList = null;

	/**
	 * One flag per easyNoteList position, sized by initData and passed to promptAdapter.
	 */
	boolean[] selectedFlags = null;
	private ListView listView = null;
	ReminderAdapter reminderAdapter;
	SelectableReminderAdapter promptAdapter = null;

	private EasynoteBottomBtn promptButton = null;
	private EasynoteBottomBtn txtButton = null;

	/**
	 * Chooses which adapter setAllSelectFlags refreshes; initData sets it true.
	 */
	boolean usePromptAdapter = true;

	private ReminderDbService dbService = null;

	boolean exported = false;
	boolean deleted = false;

	public static String promptExportAction = "OPER_EXPORT_TO_PROMPT";
	public static String txtExportAction = "OPER_EXPORT_TO_TXT";

	private Handler handler = new BachExportHandler(this);
	private int pageCount = 0;
	private final int pageSize = 24;// 每页显示的数据
	boolean hasMore = true;
	TextView loadMoreText = null;
	private String filterDate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.Layout2.batchExport);
		// initData must come first, because initViews passes easyNoteList and selectedFlags to the
		// adapter.
		initData();
		initViews();
		bindListeners();
	
	}
	
	/**
	 * 根据日期对对象列表排序
	 */
	public List<Pair<Date, List<ReminderModel>>> groupByDate() {
		// Rebuilds the groups from the account's entries on every call, skipping taskType 1.
		List<ReminderModel> modellist = new ReminderDbService(this)
				.getEasyNote(null,
						new AccountInfo().loadFromPrefs(this).registId);
		int N = modellist.size();
		// Days are compared on the yyyy-MM-dd start of promptTimeExt, so entries at different
		// times on one day share a group.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		List<Pair<Date, List<ReminderModel>>> datelist = new ArrayList<Pair<Date, List<ReminderModel>>>();
		for (int i = 0; i < N; i++) {
			ReminderModel modelTemp = modellist.get(i);
			if (modelTemp.taskType == 1) {
				continue;
			}
			boolean bcontain = false;
			for (int j = 0; j < datelist.size(); j++) {
				try {
					if (sdf.parse(modelTemp.promptTimeExt).equals(
							datelist.get(j).first)) {
						datelist.get(j).second.add(modelTemp);
						bcontain = true;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if (!bcontain) {
				List<ReminderModel> list = new ArrayList<ReminderModel>();
				list.add(modelTemp);
				Pair<Date, List<ReminderModel>> pair = null;
				try {
					pair = new Pair<Date, List<ReminderModel>>(sdf.parse(modelTemp.promptTimeExt), list);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				datelist.add(pair);
			}
		}
		// Groups are sorted by BachExportPairComparator, and the entries inside each group by
		// BachExportPromptTimeComparator.
		Collections.sort(datelist, new BachExportPairComparator(this));
		for (int j = 0; j < datelist.size(); j++) {

			Collections.sort(datelist.get(j).second,
					new BachExportPromptTimeComparator(this));
		}
		return datelist;
	}
	
	private ArrayList<ReminderModel> getModelsForDate(String date) {
		// Regroups the whole account before searching, so each lookup costs a full query.
		List<Pair<Date, List<ReminderModel>>> groupList = groupByDate();	
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		ArrayList<ReminderModel> list = null;
		
		for (int j = 0; j < groupList.size(); j++) {
			try {
				// The date must be "yyyy-MM-dd". Returns null when no group matches, and initData
				// then adds nothing.
				if (groupList.get(j).first.equals(sdf.parse(date))) {
					// The cast holds because groupByDate creates each group as an ArrayList.
					list = (ArrayList<ReminderModel>) groupList.get(j).second;
					  break;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		
		return list;
	}

	/**
	 * 过滤 任务类型 获取对象列表
	 * 
	 * @return 过滤后的任务列表
	 */
	public List<ReminderModel> getPromptTasks(){
		System.out.println("initDataList0");
		ReminderDbService service = new ReminderDbService(this);
		System.out.println("initDataList1");
		AccountInfo account = new AccountInfo().loadFromPrefs(this);

		List<ReminderModel> modellist = service.getEasyNote("",
				account.registId);
		int N = modellist.size();
		List<ReminderModel> mTasklist = new ArrayList<ReminderModel>();

		// Only taskType 1 entries are kept, in the order getEasyNote returns them.
		for (ReminderModel tempModel : modellist) {
			if (tempModel.taskType == 1) {
				mTasklist.add(tempModel);
			}
		}

		return mTasklist;
	}

	private void initData() {
		usePromptAdapter = true;

		easyNoteList = new ArrayList<ReminderModel>();
		AccountInfo account = new AccountInfo().loadFromPrefs(this);
		if (dbService == null)
			dbService = new ReminderDbService(this);
		String finishTime = getIntent().getStringExtra("finishTime");
		if("".equals(finishTime)){
			easyNoteList.addAll(getPromptTasks());
		}else{
			if (finishTime != null) {
				// A date with no matching group leaves the list empty rather than failing.
				ArrayList<ReminderModel> dayModels = getModelsForDate(finishTime);
				if (dayModels != null) {
					easyNoteList.addAll(dayModels);
				}
			}else{
				easyNoteList.addAll(dbService.getEasyNote(null, account.registId));
			}
		}
		System.out.println("finishTime1 = "+finishTime);

		// All flags start false, one per entry loaded above.
		selectedFlags = new boolean[easyNoteList.size()];
		
		System.out.println("mEasyNoteList.size "+easyNoteList.size());
	
	}

	private void initViews() {
		backButton = (ImageView) findViewById(AppResources.ViewIds.backButton);

		gridView = (GridView) findViewById(AppResources.ViewIds.gridView);
		listView = (ListView) findViewById(AppResources.ViewIds.listView);

		promptButton = (EasynoteBottomBtn) findViewById(AppResources.ViewIds.selectAllButton);
		promptButton.setTitleBackgroundWithText(AppResources.DrawableIds.selectAllNormal,
				getString(AppResources.StringIds.selectAll));

		txtButton = (EasynoteBottomBtn) findViewById(AppResources.ViewIds.actionButton);
		txtButton.setTitleBackgroundWithText(AppResources.DrawableIds.exportIcon,
				getString(AppResources.StringIds.export));

		// The adapter gets easyNoteList itself, so the cast needs the ArrayList created in
		// initData.
		promptAdapter = new SelectableReminderAdapter(this,(ArrayList<ReminderModel>) easyNoteList,selectedFlags,null);
		listView.setAdapter(promptAdapter);

		loadMoreText = (TextView) findViewById(AppResources.ViewIds.loadMoreText);

		// Only the list view is used on this screen, so the grid is hidden.
		gridView.setVisibility(View.GONE);
		promptAdapter.notifyDataSetChanged();

	}

	private void bindListeners() {
		backButton.setOnClickListener(new BachExportCloseListener(this));
		promptButton.setOnClickListener(new BachExportSelectAllListener(this));
		txtButton.setOnClickListener(new BachExportShareListener(this));
		listView.setOnItemClickListener(new BachExportItemClickListener(this));
	}

	/**
	 * Changes the select-all icon and the flags together.
	 */
	void setAllSelected(boolean bSelect) {
		if (bSelect) {
			promptButton.setTitleBackground(AppResources.DrawableIds.selectAllChecked);
		} else {
			promptButton.setTitleBackground(AppResources.DrawableIds.selectAllNormal);
		}
		setAllSelectFlags(bSelect);
	}

	private void setAllSelectFlags(boolean bSelectFlag) {
		// An empty list returns before touching the flags or adapters.
		if (easyNoteList == null || easyNoteList.isEmpty())
			return;
		for (int i = 0; i < selectedFlags.length; i++) {
			selectedFlags[i] = bSelectFlag;
		}
		if (usePromptAdapter) {
			promptAdapter.notifyDataSetChanged();
		} else {
			reminderAdapter.notifyDataSetChanged();
		}
	}

	private void unusedHookF() {
	}

	private void unusedHookG() {
	}

	private void unusedHookH() {
	}
	
	/**
	 * Returns true for every model.
	 */
	public boolean isSelectable(ReminderModel model) {
		Date current = new Date();	
		
		return true;
	}

	private void deleteModel(ReminderModel model) {
		if (model == null)
			return;
		if (dbService == null)
			dbService = new ReminderDbService(this);
		// Deletes only the local row by id, with no cloud step.
		dbService.deleteById(model.id);
	}

	private void loadNextPage() {
		loadMoreText.setText(AppResources.StringIds.loading);
		// Example: a page of 24 keeps hasMore true, while a page of 10 or an empty page sets it
		// false; the handler is signalled with 1 either way.
		List<ReminderModel> list = dbService.getNextPage();
		if (list != null && !list.isEmpty()) {
			easyNoteList.addAll(list);
			if (list.size() >= pageSize) {
				hasMore = true;
			} else {
				hasMore = false;
			}
		} else {
			hasMore = false;
		}
		if (handler != null) {
			handler.sendEmptyMessage(1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties and drops the list and resets both adapters.
		if (easyNoteList != null) {
			easyNoteList.clear();
			easyNoteList = null;
		}
		if (reminderAdapter != null) {
			reminderAdapter.reset();
			reminderAdapter = null;
		}
		if (promptAdapter != null) {
			promptAdapter.reset();
			promptAdapter = null;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (deleted) {
				setResult(RESULT_OK);
			}
			finish();
			// Called right after finish so the exit uses the given enter and exit animations.
			overridePendingTransition(AppResources.Anim.finishEnter,
					AppResources.Anim.finishExit);
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void openWebUrl(String url, Context ctx) {
		// An empty URL or a null context does nothing.
		if (TextUtils.isEmpty(url) || ctx == null)
			return;
		try {
			Intent intentBrowser = new Intent();
			intentBrowser.setAction(Intent.ACTION_VIEW);
			// NEW_TASK lets a context that is not an Activity start the viewer.
			intentBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentBrowser.setData(Uri.parse(url));
			ctx.startActivity(intentBrowser);
		} catch (Exception e) {
			System.out.println("onGotoWeb = " + e.getMessage());
			e.printStackTrace();
		}
	}

}
