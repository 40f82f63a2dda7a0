/*
 * Lists notes of one type, taken from the intent, in a grid or a list, lets the user tick them or
 * select all, and deletes the chosen ones after a confirm dialog. Notes and prompts (type 5) come
 * from two DAOs into one shared notes list that both adapters display. loadNotes fills the first
 * page, loadMore appends later pages, and hasMore with the loading text tracks whether the last
 * page came back full. Each delete removes a note's data files, then either flags its database row
 * or deletes it, depending on whether the note has a cloud id. Listeners and the handler reach
 * this state through the static helpers, and the synced flag decides whether back reports
 * RESULT_OK.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import itop.mobile.xsimplenote.account.AccountInfo;
import itop.mobile.xsimplenote.adapter.NoteGridAdapter;
import itop.mobile.xsimplenote.adapter.NoteListAdapter;
import itop.mobile.xsimplenote.database.EasyNoteModel;
import itop.mobile.xsimplenote.database.EasyNotePromptModel;
import itop.mobile.xsimplenote.database.EasyNoteDao;
import itop.mobile.xsimplenote.database.PromptDao;
import itop.mobile.xsimplenote.utils.NotePathUtils;
import itop.mobile.xsimplenote.view.EasynoteBottomBtn;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;

import java.util.ArrayList;
import java.util.List;

public class EasyNoteBachDelActivity extends BasicActivity
{
	private EasynoteTitleBtn backBtn = null;
	private GridView thumbnailGrid = null;
	/**
	 * Shared backing list of both adapters; it is cleared and refilled in place and is only
	 * reassigned when onDestroy sets it to null.
	 */
	List<EasyNoteModel> notes = null;
	
	NoteGridAdapter gridAdapter = null;
	private ListView listView = null;
	NoteListAdapter listAdapter = null;
	EasynoteBottomBtn selectAllBtn = null;
	private EasynoteBottomBtn deleteBtn = null;
	/**
	 * Type filter from the intent; 5 routes every query and delete through the prompt DAO and
	 * prompt model instead of the note DAO.
	 */
	Integer noteType = 0;
	boolean listMode = false;
	EasyNoteDao noteDao = null;
	PromptDao promptDao = null;
	/**
	 * When true, deleteSelected deletes every matching database row rather than only the ticked
	 * loaded notes; it is cleared once such a delete runs.
	 */
	boolean syncPending = false;
	/**
	 * Set after a delete has run; onKeyDown then returns RESULT_OK.
	 */
	boolean synced = false;
	
	int pageIndex = 0;
	/**
	 * A page of exactly this many results means more may follow; a shorter page ends paging.
	 */
	private final int pageSize = 24;
	boolean hasMore = true;
	TextView loadingText = null;
	
	Handler handler = null;
	AccountInfo account = null;

	
	public EasyNoteBachDelActivity()
	{
		super();
		// loadMore posts message 1 to this handler after appending a page.
		handler = new BachDelHandler(this);		
		account = null;
	}	
	
	/**
	 * Removes the note's files chosen by its type, then sets actionFlag to 1 and updates the row
	 * when synced is true, or deletes the row by id when it is false. The DAO is chosen by the
	 * activity's noteType, not by the note's own type.
	 */
	private void markDeleted(EasyNoteModel note, boolean synced)
	{
		if (note != null)
		{
			if (note.easyNoteType == 4)
			{
				NotePathUtils.deleteFile(NotePathUtils.dataDir + note.easyNoteTitle + ".amr");
			}
			else if (note.easyNoteType == 2)
			{
				NotePathUtils.deleteFile(NotePathUtils.dataDir + note.easyNoteTitle + ".sketch");
				NotePathUtils.deleteFile(NotePathUtils.sketchDir + note.easyNoteTitle + ".sketch");
				NotePathUtils.deleteFile(NotePathUtils.sketchXmlDir + note.easyNoteTitle + ".xml");
			}
			else if (note.easyNoteType == 3)
			{				
				NotePathUtils.deleteFile(NotePathUtils.dataDir + note.easyNoteTitle + ".scrawl");
				NotePathUtils.deleteFile(NotePathUtils.scrawlXmlDir + note.easyNoteTitle + ".xml");
			}
			else if (note.easyNoteType == 1)
			{
				NotePathUtils.deleteFile(NotePathUtils.dataDir + note.easyNoteTitle + ".txt");
			}
			else if (note.easyNoteType == 5)
			{
				String fileName = note.easyNoteTitle;
				// Prompts keep an .ack file under a prompt subfolder, and a PROMPT_UPDATE
				// broadcast announces the change.
				NotePathUtils.deleteFile(NotePathUtils.dataDir + "/prompt/" + fileName + ".ack");
				Intent updatePromptIndent = new Intent("PROMPT_UPDATE");
	        	sendBroadcast(updatePromptIndent);
			}
		}
		
		// DAOs are fetched from the application on first use.
		if (noteDao == null){
			noteDao = NoteApplication.getInstance().getEasyNoteDao();
		}
		if ( null == promptDao ){
			promptDao = NoteApplication.getInstance().getFileDao();
		}
		
		// Notes already on the cloud are flagged as deleted; local-only ones are removed.
		if (noteType == 5){
			note.actionFlag = 1;
			if ( synced ){
				// The prompt DAO takes its own model, built here from the already-flagged note.
				EasyNotePromptModel prModel = new EasyNotePromptModel(note);
				promptDao.update(prModel);
			}else {
				promptDao.deleteById(note.id);
			}
		}else{
			note.actionFlag = 1;
			if (synced)
			{
				noteDao.update(note);
			}
			else
			{
				noteDao.deleteById(note.id);
			}
		}
	}
	
	/**
	 * Deletes every non-null note in the list without checking its selection flag.
	 */
	private void deleteNotes(List<EasyNoteModel> notes)
	{
		if (notes != null && !notes.isEmpty())
		{
			for (EasyNoteModel note : notes)
			{
				if (note != null)
				{
					// A positive cloudId counts as synced, so the row is flagged rather than
					// removed.
					if (note.cloudId > 0)
					{						
						markDeleted(note, true);
					}
					else
					{						
						markDeleted(note, false);
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds the first page from scratch. It clears notes, queries with the account filter
	 * ordered newest-modified first, and shows whichever of list or grid listMode picks. Prompts
	 * come back in one query and are converted to EasyNoteModel, while other types use a
	 * pageSize-limited query. loadMore later calls queryNextPage on the same DAOs set here.
	 */
	final void loadNotes()
	{
		if (noteDao == null){
			noteDao = NoteApplication.getInstance().getEasyNoteDao();
		}
		if ( null == promptDao ){
			promptDao = NoteApplication.getInstance().getFileDao();
		}
		
		if ( null == account ){
			account = new AccountInfo();
			account = new AccountInfo().loadFromPrefs(this);
		}
		String orderBy = "EASYNOTE_MODITY_TIME DESC ";
		// Hides rows whose action flag is 1, the deleted mark set by markDeleted, and keeps rows
		// of the current account or with no account; single quotes in registerId are doubled so it
		// stays inside the SQL literal.
		String selection = "EASYNOTE_ACTION != 1" +
				" AND  ( EASYNOTE_ACCOUNT_REGISTERID = '" + 
				 String.valueOf(account.registerId).replace("'", "''") + "' OR " + 
				 "EASYNOTE_ACCOUNT_REGISTERID = '' OR " +
				 "EASYNOTE_ACCOUNT_REGISTERID IS NULL ) ";	
		
		notes.clear();		
		List<EasyNoteModel> results = null;
		if ( noteType == 5 ){
			results = new ArrayList<EasyNoteModel>();
			List<EasyNotePromptModel> queryRet = promptDao.queryPrompts(selection
					, noteType, orderBy);			
			
			// With a finishTime extra, prompts whose date part (text before the first space, or
			// the whole time without one) differs are dropped from queryRet before results is built.
			if (getIntent().getStringExtra("finishTime") != null)
			{
				String curDate = getIntent().getStringExtra("finishTime");
				int index = 0;
				int ii = 0;
				while (ii < queryRet.size()){
					index = queryRet.get(ii).finishTime.indexOf(' ');
					if (index < 0)
					{
						index = queryRet.get(ii).finishTime.length();
					}
					if (!curDate.equals(queryRet.get(ii).finishTime.substring(0, index)) )
					{
						queryRet.remove(queryRet.get(ii));
						// No ++ii here, because the removal shifts the next prompt into index ii.
						continue;
					}
					++ii;
				}
			}
			for (EasyNotePromptModel note : queryRet)
			{
				EasyNoteModel enModel = new EasyNoteModel(note);
				results.add(enModel);
			}
			
		}else{
			results = noteDao.queryNotes(selection, pageSize, noteType, orderBy);
		}
		if (results != null && !results.isEmpty())
		{
			notes.addAll(results);
			// With 24 results out of a page size of 24, the loading text stays visible; with 23 it
			// is hidden, since no further page is expected.
			if(results.size() >= pageSize)
			{
				hasMore = true;
				loadingText.setVisibility(View.VISIBLE);
			}
			else
			{
				hasMore = false;
				loadingText.setVisibility(View.GONE);
			}
		}
		else
		{
			hasMore = false;
			loadingText.setVisibility(View.GONE);
		}
		
		// Both views share notes; only the visible one's adapter is given the type and notified.
		if (listMode)
		{
			listView.setVisibility(View.VISIBLE);
			thumbnailGrid.setVisibility(View.GONE);
			listAdapter.setNoteType(noteType);	
			listAdapter.notifyDataSetChanged();
		}
		else
		{
			listView.setVisibility(View.GONE);
			thumbnailGrid.setVisibility(View.VISIBLE);
			gridAdapter.setNoteType(noteType);
			gridAdapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * Sets or clears the selection flag on each loaded note, swaps the select-all icon and
	 * refreshes the visible adapter; notes on pages not yet loaded are not touched.
	 */
	static void setAllSelected(EasyNoteBachDelActivity activity, boolean bSelectFlag)
	{
		if (bSelectFlag)
		{
			activity.selectAllBtn.setIcon(R.drawable.menu_delall_all_up_icon);
		}
		else
		{
			activity.selectAllBtn.setIcon(R.drawable.menu_delall_all_down_icon);
		}
		if (activity.notes != null && !activity.notes.isEmpty())
		{
			for (EasyNoteModel note : activity.notes)
			{
				if (note != null)
				{
					note.bSelectFlag = bSelectFlag;
				}
			}
			if (activity.listMode)
			{
				activity.listAdapter.notifyDataSetChanged();
				return;
			}
			activity.gridAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Unlike deleteNotes, skips notes whose bSelectFlag is false.
	 */
	final void deleteSelectedNotes(List<EasyNoteModel> notes)
	{
		 if (notes != null && !notes.isEmpty())
			{
				for (EasyNoteModel note : notes)
				{
					if (note != null && note.bSelectFlag)
					{
						if (note.cloudId > 0)
						{
							 markDeleted(note, true);
						}
						else
						{
							 markDeleted(note, false);
						}
					}					
				}
			}
	}
	
	/**
	 * Confirm sits on the negative button and cancel on the positive one, whose null listener just
	 * dismisses the dialog.
	 */
	static void showDeleteDialog(EasyNoteBachDelActivity activity)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.record_save_dialog_title);
		builder.setIcon(R.drawable.dlg_icon);
		builder.setMessage(R.string.dialog_title_del_str);
		builder.setPositiveButton(R.string.cancel_string, null);
		builder.setNegativeButton(R.string.ok_string, new DeleteConfirmListener(activity));
		builder.create().show();
	}
	
	/**
	 * Appends the DAO's next page to notes and updates hasMore by the same full-page rule as
	 * loadNotes, then posts message 1 to the handler instead of notifying the adapters itself. It
	 * uses the DAO fields directly, so loadNotes must have run first to set them.
	 */
	static void loadMore(EasyNoteBachDelActivity activity)
	{
		activity.loadingText.setText(R.string.paging_load_str);
		List<EasyNoteModel> results = null;
		if (activity.noteType == 5)
		{
			results = new ArrayList<EasyNoteModel>();
			for (EasyNotePromptModel note : activity.promptDao.queryNextPage())
			{
				results.add(new EasyNoteModel(note));
			}
		}
		else
		{
			results = activity.noteDao.queryNextPage();
		}
		if (results != null && !results.isEmpty())
		{
			activity.notes.addAll(results);
			if (results.size() >= activity.pageSize)
			{
				activity.hasMore = true;
			}
			else
			{
				activity.hasMore = false;
			}
		}
		else
		{
			activity.hasMore = false;
		}
		if (activity.handler != null)
		{
			activity.handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * With syncPending, deletes every matching database row; otherwise deletes only the ticked
	 * loaded notes. After either, synced is set, syncPending is cleared, the select-all icon is
	 * reset and the list is reloaded. If the query result or notes is empty, nothing is deleted
	 * and synced stays false, yet the PROMPT_UPDATE broadcast still goes out.
	 */
	static void deleteSelected(EasyNoteBachDelActivity activity)
	{
		activity.synced = false;
		if (activity.syncPending)
		{
			if (activity.noteDao == null){
				activity.noteDao = NoteApplication.getInstance().getEasyNoteDao();
			}
			if ( null == activity.promptDao ){
				activity.promptDao = NoteApplication.getInstance().getFileDao();
			}
			if ( null == activity.account ){
				activity.account = new AccountInfo();
				activity.account = new AccountInfo().loadFromPrefs(activity);
			}
			// Same filter as loadNotes, but queryAll returns every match, so rows beyond the
			// loaded pages are deleted too.
			String selection = "EASYNOTE_ACTION != 1" +
					" AND  ( EASYNOTE_ACCOUNT_REGISTERID = '" + 
					 String.valueOf(activity.account.registerId).replace("'", "''") + "' OR " + 
					 "EASYNOTE_ACCOUNT_REGISTERID = '' OR " +
					 "EASYNOTE_ACCOUNT_REGISTERID IS NULL ) ";
			List<EasyNoteModel> results = null;
			if (activity.noteType == 5)
			{
				results = new ArrayList<EasyNoteModel>();
				for (EasyNotePromptModel note : activity.promptDao.queryAll(selection, activity.noteType))
				{
					results.add(new EasyNoteModel(note));
				}
			}
			else
			{
				results = activity.noteDao.queryAll(selection, activity.noteType);
			}
			if (results != null && !results.isEmpty())
			{
				activity.deleteNotes(results);
				activity.synced = true;
				activity.syncPending = false;
				activity.selectAllBtn.setIcon(R.drawable.menu_delall_all_down_icon);
				activity.loadNotes();
			}
		}
		else if (activity.notes != null && !activity.notes.isEmpty())
		{
			activity.deleteSelectedNotes(activity.notes);
			activity.synced = true;
			activity.syncPending = false;
			activity.selectAllBtn.setIcon(R.drawable.menu_delall_all_down_icon);
			activity.loadNotes();
		}
		activity.sendBroadcast(new Intent("PROMPT_UPDATE"));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_easynote_bachdel);
		
		backBtn = (EasynoteTitleBtn)findViewById(R.id.left_back_btn_id);
		backBtn.setIcon(R.drawable.easynote_back_icon);
		thumbnailGrid = (GridView)findViewById(R.id.thumbnail_gridview_id);
		listView = (ListView)findViewById(R.id.thumbnail_listview_id);
		selectAllBtn = (EasynoteBottomBtn)findViewById(R.id.bachdel_selectall_btn_id);
		selectAllBtn.setIconAndText(R.drawable.menu_delall_all_down_icon, getString(R.string.menu_select_all_str));
		deleteBtn = (EasynoteBottomBtn)findViewById(R.id.bachdel_del_btn_id);
		deleteBtn.setIconAndText(R.drawable.toolbar_del_icon, getString(R.string.text_note_dlg_del_str));
		
		
		// Adapters are built over this empty list before noteType is read; loadNotes later passes
		// the real type through setNoteType.
		notes = new ArrayList<EasyNoteModel>();
		gridAdapter = new NoteGridAdapter(EasyNoteBachDelActivity.this, (ArrayList)notes, noteType);
		thumbnailGrid.setAdapter(gridAdapter);
		
		listAdapter = new NoteListAdapter(EasyNoteBachDelActivity.this, (ArrayList)notes, noteType);
		listView.setAdapter(listAdapter);
		
		loadingText = (TextView)findViewById(R.id.loading_btn_id);
		
		backBtn.setOnClickListener(new BachDelBackListener(this));
		selectAllBtn.setOnClickListener(new SelectAllClickListener2(this));
		deleteBtn.setOnClickListener(new BachDelDeleteClickListener(this));
		
		thumbnailGrid.setOnItemClickListener(new GridItemClickListener(this));
		thumbnailGrid.setOnScrollListener(new GridScrollListener(this));
		
		listView.setOnItemClickListener(new ListItemClickListener(this));
		listView.setOnScrollListener(new ListScrollListener(this));
		
		loadingText.setOnClickListener(new LoadMoreClickListener(this));
		
		// Read after the views and adapters exist, because loadNotes needs noteType, listMode and
		// every view.
		noteType = getIntent().getIntExtra("easy_note_type_data", 0);
		listMode = getIntent().getBooleanExtra("list_model", false);
		loadNotes();
	}

	/**
	 * Clears and drops the shared list and releases both adapters; the list adapter's release is
	 * called statically.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (notes != null)
		{
			notes.clear();
			notes = null;
		}
		
		if (gridAdapter != null)
		{
			gridAdapter.release();
			gridAdapter = null;
		}
		
		if (listAdapter != null)
		{
			NoteListAdapter.release();
			listAdapter = null;
		}			
	}

	/**
	 * Back finishes the activity and reports RESULT_OK only if a delete ran; the event is still
	 * passed to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if( keyCode ==  KeyEvent.KEYCODE_BACK )
		{
			if (synced)
			{
				setResult(Activity.RESULT_OK);
			}
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
