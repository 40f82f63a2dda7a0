/*
 * A batch-edit panel for notes: it lists notes, lets the user tick them, and then move the ticked
 * ones into another folder or delete them. The host must be an Activity; its intent either hands
 * over the notes already shown or leaves this view to query the database page by page. The items
 * list is shared by all operations: the adapter draws it, the listener classes toggle its
 * isChecked flags, and the move and delete paths read those flags. Both move and delete end by
 * sending refresh broadcasts and finishing the Activity. The folder move only completes if the
 * Activity forwards onActivityResult to this view.
 */
package itop.mobile.xsimplenote.alkview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import valritor.note.data.EJ_DBSearchModel;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.EJ_NoteDBUtils;
import valritor.note.data.NoteDirInfo;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteLabel;
import valritor.note.data.NoteUtils;
import valritor.note.view.CustomAlertDialog;
import valritor.note.view.EJ_SetDirDlg;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.adapter.NoteListAdapter;
import itop.mobile.xsimplenote.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlkBatchView extends LinearLayout{
	
	
	private ListView listView;
	int extraFlag;
	private int orderType;
	private NoteLabel label;//查看标签里的便签时，此项有值
	private EJ_DBSearchModel searchModel;// 查询模型
	/**
	 * Request code for the folder chooser; onActivityResult ignores results that carry any other
	 * code.
	 */
	private static final int REQUEST_SELECT_DIR = 65536;
	/**
	 * Handed to NoteListAdapter at construction. This view changes the list in place and then
	 * calls notifyDataSetChanged.
	 */
	List<NoteInfo> items = null;
	private NoteDirInfo dirInfo = null;// 查看文件夹内便签时，此项有值
	private EJ_NoteDB noteDb = null;
	
	Context context;
	TextView loadingButton;
	NoteListAdapter adapter;
	private ImageView titleBack;
	private ImageView selectAll;
	private ImageView dirButton;
	private ImageView deleteButton;
	private boolean allSelected=false;
	
	/**
	 * Every constructor runs initViews before bindListeners, because the listeners are attached to
	 * views that initViews looks up.
	 */
	public AlkBatchView(Context context) {
		super(context);
		this.context=context;
		initViews();
		bindListeners();
	}
	public AlkBatchView(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context=context;
		initViews();
		bindListeners();
	}
	@SuppressLint("NewApi")
	public AlkBatchView(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
		this.context=context;
		initViews();
		bindListeners();
	}
	
	private void initViews(){
		items = new ArrayList<NoteInfo>();
		adapter = new NoteListAdapter(context, items);
		
		LayoutInflater.from(context).inflate(R.layout.alk_batch_view, this);
		
		listView = (ListView)findViewById(R.id.listview);
		listView.setAdapter(adapter);
		loadingButton = (TextView) findViewById(R.id.loading_btn_id);
		titleBack=(ImageView)findViewById(R.id.title_back);
		selectAll=(ImageView)findViewById(R.id.sel_all);
		dirButton=(ImageView)findViewById(R.id.dir);
		deleteButton=(ImageView)findViewById(R.id.del);
		hasMore = true;
		// The context is cast to Activity, so this view can only be built inside an Activity. Its
		// intent extras "label", "data" and "orderType" pick the label, the folder and the sort
		// order; "dataList" holds the notes the main page shows, which are listed as they are
		// (later pages continue a copy of the main page's query, which keeps its own paging).
		Intent intent=((Activity) context).getIntent();
		if (intent != null) {
			label = (NoteLabel) intent.getSerializableExtra("label");
			dirInfo = (NoteDirInfo) intent.getSerializableExtra("data");
			orderType = intent.getIntExtra("orderType", 0);
			@SuppressWarnings("unchecked")
			List<NoteInfo> shown = (List<NoteInfo>) intent.getSerializableExtra("dataList");
			if (shown != null) {
				items.addAll(shown);
				searchModel = EJ_NoteDBUtils.onCopySearchModel();
			} else {
				reloadData();
			}
		}
	}
	
	/**
	 * Maps the sort index to an SQL order clause. For example, 2 gives "title asc " and 3 gives
	 * "size desc ". Any value outside 0 to 3 falls back to "modifyTime desc ".
	 */
	private String sortOrderFor(final int index) {
		String sortOder = "modifyTime desc ";
		final int id = index;
		switch (id) {
		case 0:// 升序
			sortOder = "modifyTime asc ";
			break;
		case 1:// 降序
			sortOder = "modifyTime desc ";
			break;
		case 2:// 文件名
			sortOder = "title asc ";
			break;
		case 3://容量递减
			sortOder = "size desc ";
			break;
		default:
			break;
		}
		return sortOder;
	}
	/**
	 * Set in initViews and cleared by loadNextPage once a page comes back with fewer than 21
	 * notes.
	 */
	boolean hasMore;
	Handler handler=new BatchViewHandler(this);
	
	private void bindListeners() {
		listView.setOnScrollListener(new BatchScrollListener(this));
		titleBack.setOnClickListener(new BatchCloseListener(this));
		selectAll.setOnClickListener(new BatchActionClickListener(this));
		dirButton.setOnClickListener(new BatchClickListener(this));
		deleteButton.setOnClickListener(new BatchClickListener2(this));
		adapter.setOnNoteClickListener(new NoteCheckListener(this));
	}
	
	/**
	 * Fetches the database handle only on first use. If no folders exist, it returns without
	 * opening anything. Otherwise it marks the current folder as checked, so the chooser opens
	 * with it preselected.
	 */
	public void showDirChooser(){
		if (noteDb == null) {
			noteDb = ValritorApplication.getInstance().getNoteDb();
		}
		List<NoteDirInfo> dirList = noteDb.noteDir_GetAllDir();
		if (dirList == null || dirList.isEmpty()) {
			return;
		}
		if (dirInfo != null) {
			for (NoteDirInfo info : dirList) {
				if (info != null
						&& TextUtils.equals(info.dirId, dirInfo.dirId)) {
					info.isChecked = true;
				}
			}
		}
		Intent intent = new Intent(context, EJ_SetDirDlg.class);
		// The cast needs the returned List to be Serializable, or it throws ClassCastException.
		intent.putExtra("data", (Serializable) dirList);
		((Activity) context).startActivityForResult(intent, REQUEST_SELECT_DIR);
	}
	
	/**
	 * Rows from the query are appended to items; only an empty result clears the list.
	 */
	public void reloadData(){
		if (items == null) {
			items = new ArrayList<NoteInfo>();
		}
		loadFirstPage(orderType);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Flips allSelected first and then copies it onto every non-null note, so two calls in a row
	 * leave all notes unchecked. The select-all icon is not changed here.
	 */
	public void toggleSelectAll() {
		allSelected = !allSelected;
		if (items != null && !items.isEmpty()) {
			for (int i = 0; i < items.size(); i++) {
				NoteInfo info = items.get(i);
				if (info != null) {
					if (allSelected) {
						info.isChecked = true;
					} else {
						info.isChecked = false;
					}
					items.set(i, info);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns true when no note is ticked, including for a null or empty list. The scan stops at
	 * the first ticked note.
	 */
	final boolean isNoneChecked() {
		boolean hasChecked = true;
		if (items != null && !items.isEmpty()) {
			for (int i = 0; i < items.size(); i++) {
				NoteInfo info = items.get(i);
				if (info != null) {
					if (info.isChecked) {
						hasChecked = false;
						break;
					}
				}
			}
		}
		return hasChecked;
	}
	
	/**
	 * On a confirmed choice from the folder chooser, the result intent must carry the target
	 * folder under "data". The ticked notes are moved and the Activity is finished.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		 if (requestCode == REQUEST_SELECT_DIR
	                && resultCode == Activity.RESULT_OK) {
	            NoteDirInfo info = (NoteDirInfo) data.getSerializableExtra("data");
	            moveCheckedNotes(info);
	            ((Activity)context).finish();
	        }
	}

	/**
	 * Notes already in the target folder are skipped inside moveNote. The broadcasts and the
	 * success toast still follow even when no note actually moved.
	 */
	private void moveCheckedNotes(NoteDirInfo info) {
		if (info == null || items == null || items.isEmpty()) {
			return;
		}
		for (NoteInfo item : items) {
			if (item != null && item.isChecked) {
				moveNote(item, info);
			}
		}
		
		sendRefreshBroadcasts();
		AppUtils.showToast(context.getString(R.string.ej_dir_set_success_toast), context);
	}

	
	/**
	 * 
	 * @param noteInfo
	 *            待移动的便签
	 * @param dir
	 *            目标类别
	 */
	public void moveNote(final NoteInfo noteInfo, final NoteDirInfo dir) {
		// 便签为null或目录为null或当前便签所在目录即为目标目录，不进行移动操作
		if (noteInfo == null || dir == null) {
			return;
		}
		// Because of this check, callers can pass every ticked note without filtering out those
		// already in the target.
		if (TextUtils.equals(noteInfo.noteDirId, dir.dirId)) {
			return;
		}

		noteDb = ValritorApplication.getInstance().getNoteDb();
		System.out.println("noteInfo id = " + noteInfo.noteId);
		System.out.println("noteInfo size = " + noteDb.noteItem_SearchAll(noteInfo.noteId).size());
		String from, to;
		// A note with no bound user lives under a path built from its folder and note ids. A bound
		// note's paths also include the user id.
		if (TextUtils.isEmpty(noteInfo.bindUserId)) {
			from = NoteUtils.onGetNoteDir(noteInfo.noteDirId,
					noteInfo.noteId);
			to = NoteUtils.onGetNoteDir(dir.dirId);
		} else {
			from = NoteUtils.onGetNoteDir(noteInfo.bindUserId,
					noteInfo.noteDirId, noteInfo.noteId);
			to = NoteUtils.onGetNoteDir(noteInfo.bindUserId,
					dir.dirId);
		}

		// 将便签所在目录移动到目标类别的目录下
		try {
			// If moving the files throws, the method returns before the database row is updated,
			// so the stored note keeps its old folder id.
			NoteUtils.MoveFolderAndFileWithSelf(from, to);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		long cTime = System.currentTimeMillis();

		if (!TextUtils.isEmpty(noteInfo.noteSyncTime)) {
			long nTime = Long.parseLong(noteInfo.noteSyncTime.trim());
			if (nTime > cTime) {
				cTime = nTime + 10;
			}
		}

		// The change is made on the same object held in items, so the in-memory list matches the
		// row written below.
		noteInfo.noteDirId = dir.dirId;
		
		if (!TextUtils.isEmpty(noteInfo.noteSyncTime)) {
			noteInfo.noteSyncTime = String.valueOf(0);
		}
		noteDb.noteInfo_Update(noteInfo);
		System.out.println("noteInfo size 2 = " + noteDb.noteItem_SearchAll(noteInfo.noteId).size());
	}
	
	/**
	 * Builds the delete confirmation; the OK and cancel handlers both receive this view and the
	 * dialog.
	 */
	final void confirmDelete(){
		final CustomAlertDialog delDialog = new CustomAlertDialog(context);
		delDialog.setTitle(context.getString(R.string.ej_alert_delete_title));
		delDialog.setMessage(context.getString(R.string.text_note_del_confirm_str));
		delDialog.setOkButton(context.getString(R.string.ok_string),
				new RemindUpdateClickListener(this,delDialog));
		delDialog.setCancelButton(context.getString(R.string.cancel_string),
				new DismissClickListener(this,delDialog));
		delDialog.show();
	}
	
	/**
	 * Every ticked, non-null note is deleted through EJ_NoteDBUtils. Then the refresh broadcasts
	 * go out and the Activity finishes.
	 */
	final void deleteChecked(){
		if (items != null && !items.isEmpty()) {
			for (NoteInfo info : items) {
				if (info != null && info.isChecked) {
					EJ_NoteDBUtils.onDeleteCloudNoteAllInfo(info);
				}
			}
		}
		sendRefreshBroadcasts();
		((Activity)context).finish();
	}
	
	/**
	 * ANDs isChecked across the non-null notes and stores the result in allSelected, so the next
	 * toggleSelectAll flips from the real state. With three notes and two ticked, it returns
	 * false, and a toggle then ticks all three. An empty list counts as all selected.
	 */
	private boolean checkAllSelected(){
		boolean selected=true;
		if(items!=null&&!items.isEmpty()){
			for(NoteInfo item:items){
				if(item!=null){
					selected=selected&item.isChecked;
				}
			}
		}
		allSelected=selected;
		return selected;
	}
	
	final void updateSelectAllIcon(){
		if(checkAllSelected()){
			selectAll.setImageResource(R.drawable.alk_batch_all_sel);
		}else{
			selectAll.setImageResource(R.drawable.alk_batch_all_unsel);
		}
	}
	
	/**
	 * Sends three broadcast actions so that other screens holding note or folder lists can reload.
	 */
	private void sendRefreshBroadcasts() {
		context.sendBroadcast(new Intent("refresh_topmain_dir"));
		context.sendBroadcast(new Intent("broadcast_change_dir"));
		Intent delIntent = new Intent("BATCH_DELETE");
		context.sendBroadcast(delIntent);
	}

	/**
	 * Starts a fresh search model on each call. Rows whose actionFlag is 1 are excluded. dirId and
	 * labelId are set to an empty string when no folder or label came with the intent.
	 */
	private void loadFirstPage(int nOrderType) {
		searchModel = new EJ_DBSearchModel();
		searchModel.nOrderType = nOrderType;
		searchModel.orderStr = sortOrderFor(nOrderType);
		searchModel.whereStr = "actionFlag != 1";
		if (dirInfo != null) {
			searchModel.dirId = dirInfo.dirId;
		} else {
			searchModel.dirId = "";
		}
		if (label != null) {
			searchModel.labelId = label.labelId;
		} else {
			searchModel.labelId = "";
		}
		List<Pair<Date, List<NoteInfo>>> infos = EJ_NoteDBUtils
				.onGetFirstPage(searchModel);
		// The first page arrives grouped by date; the groups are flattened into items in the order
		// returned.
		if (infos != null && !infos.isEmpty()) {
			for (int i = 0; i < infos.size(); i++) {
				items.addAll(infos.get(i).second);
			}
		} else {
			items.clear();
		}
	}
	
	/**
	 * Continues the current searchModel, whether it was built by loadFirstPage or copied in
	 * initViews. Then it hides the loading row and refreshes the list.
	 */
	final void loadNextPage(){
		List<Pair<Date, List<NoteInfo>>> infos = EJ_NoteDBUtils
				.onGetNextPage(searchModel);
		int sizeAll = 0;
		if (infos != null && !infos.isEmpty()) {
			for (int i = 0; i < infos.size(); i++) {
				sizeAll += infos.get(i).second.size();
				items.addAll(infos.get(i).second);
			}
		}
		// A short page ends paging: 15 new notes set hasMore to false, while 21 or more leave it
		// true.
		if (sizeAll < 21) {
			hasMore = false;
		}
		loadingButton.setVisibility(GONE);
		adapter.notifyDataSetChanged();
	}
}
