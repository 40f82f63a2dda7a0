/*
 * Main notes screen. It inflates its own layout, registers a broadcast receiver, and shows the
 * notes of the current folder, label and search text in either a list or a grid. Both views read
 * the same noteGroups, which the sort methods reorder in place. queryNotes turns the filters and
 * sort code into an EJ_DBSearchModel and starts a PageLoadThread. Popups close on a touch outside
 * them or on the back key, and both cases are announced by a broadcast. Cloud sync runs in a
 * CloudSyncTask guarded by AppState.isLoading. The host must forward onActivityResult and call
 * releaseViews, because this view relies on both.
 */
package itop.mobile.xsimplenote.alkview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import valritor.note.async.CloudHead;
import valritor.note.async.CloudResponse;
import valritor.note.async.ValritorCloudUtils;
import valritor.note.data.EJ_DBSearchModel;
import valritor.note.data.EJ_NoteDB;
import valritor.note.data.EJ_SettingInfo;
import valritor.note.data.NoteDirInfo;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteLabel;
import valritor.note.data.NoteUtils;
import valritor.note.share.ShareData;
import valritor.note.share.ShareHelper;
import valritor.note.view.AsyncProgressDialog;
import valritor.note.view.CustomAlertDialog;
import valritor.note.view.DirSelectPopup;
import valritor.note.view.EJ_AddTagDlg;
import valritor.note.view.EJ_SetDirDlg;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.alkactivity.AlkBatchActivity;
import itop.mobile.xsimplenote.alkactivity.AppState;
import itop.mobile.xsimplenote.database.EasyNoteDao;
import itop.mobile.xsimplenote.net.NetWorkMonitor;
import itop.mobile.xsimplenote.service.DayNightChangeService;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.util.DeviceUtils;
import itop.mobile.xsimplenote.MediaUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Most state is kept in package-visible fields. The listener, handler and thread objects set up
 * below are each constructed with this view as their argument.
 */
public class AlkMainView extends LinearLayout
{
    /************************************************************************************/
    /*                                   内 部      变 量                               */
    /************************************************************************************/
    Context context;
    boolean syncing = false;
    /**
     * Note database handle. Most methods fetch it again from the application before using it, so
     * this field is a cache rather than the owner.
     */
    EJ_NoteDB db = null;

    AlkMainMoreView moreMenu;
    AlkMainTagView tagMenu;
    AlkMainPromptMoreView promptMenu;

    private ImageView cloudButton;
    private ImageView searchButton;
    TextView titleView;
    private ImageView moreButton;
    private ImageView backButton;
    LinearLayout searchLayout;
    EditText searchEditText;
    private ImageView searchClearButton;
    private LinearLayout titleLayout;
    
    private RelativeLayout batchMenuButton;
    private RelativeLayout tagMenuButton;
    private LinearLayout createMenuButton;

    AlkScrollListView listView;
    AlkScrollGridView gridView;
    private TextView importButton;
    
    /**
     * One pair per group, keyed by a Date and holding that group's notes. The list and grid both
     * draw from it, the sort methods reorder it in place, and openBatchActivity flattens it.
     */
    List<Pair<Date, List<NoteInfo>>> noteGroups = new ArrayList<Pair<Date, List<NoteInfo>>>();

    private int currentPage;
    /**
     * Null means all notes: queries then use an empty dirId. Otherwise queries are limited to this
     * folder's dirId.
     */
    NoteDirInfo currentDir = null;
    /**
     * Rebuilt in place by loadDirs, with isChecked marking the current folder, and handed to
     * dirPopup.
     */
    List<NoteDirInfo> dirList = null;
    DirSelectPopup dirPopup = null;

    List<NoteLabel> labelList = null;
    /**
     * Null means no label filter: queries then get an empty labelId.
     */
    NoteLabel currentLabel = null; 
    /**
     * Replaced by a new model on every queryNotes call.
     */
    EJ_DBSearchModel searchModel = null; 
    /**
     * Sort code passed to getOrderClause. It is read from the saved settings in initViews, and the
     * field default of 1 means modify time descending.
     */
    int sortType = 1; 
    private boolean listMode;
    /**
     * Set by showDataLoading; needsReload and isNotLoading both report its inverse.
     */
    private boolean loading;
    
    private TextWatcher searchWatcher = new SearchTextWatcher(this);
    
    private static final int REQUEST_TAG = 4096;
    private static final int REQUEST_DIR = 4097;
    /**
     * Note that the label or move dialog was last opened for; onActivityResult applies the
     * returned choice to it.
     */
    private NoteInfo selectedNote = null;
    private TextView localCountView;
    private TextView cloudCountView;
    private ImageView cloudIcon;
    String searchText;
    
    private EJ_SettingInfo settings;

    /**
     * A new dialog is built by initCloudDialog before each sync run, so this always points at the
     * latest one.
     */
    AsyncProgressDialog cloudDialog = null;
    CloudSyncTask cloudTask = null;
    // Messages 0-7 of the loading threads and dialogs (MainHandler gives them their meaning).
    Handler loadHandler = new MainHandler(this);

    ProgressDialog progressDialog;
    
    /**
     * Set true when the lockOpen setting is the text "false" and by showContent, and set false by
     * hideContent.
     */
    private boolean locked;
    public boolean isLocked(){return locked;}
    
    public void setLocked(boolean isLocked){ locked = isLocked; }
    
    // True while the file lock is switched off (CLOSE_FILE_LOCK), so the notes show without asking.
    private boolean lockDisabled;
    public boolean isLockDisabled(){return lockDisabled;}
    
    public void setLockDisabled(boolean disabled){ lockDisabled = disabled; }
    
    /**
     * Keeps the notes hidden until the lock screen is passed; the host opens the lock screen when
     * this page is shown.
     */
    public void showLockScreen(){
    	hideContent();
    }
    
    /**
     * Sets locked to true, as initViews does when the lock setting is off, then shows whichever of
     * list or grid matches listMode.
     */
    public void showContent(){
    	setLocked(true);
    	refreshList();
    }
    
    /**
     * Sets locked to false and hides both views, whichever mode is active.
     */
    public void hideContent(){
    	setLocked(false);
    	pauseLists();
    }
    
    /**
     * The first page of notes is loaded once, the first time this page is reached.
     */
    public boolean needsReload(){
    	// Stays true until showDataLoading sets loading.
    	return isNotLoading();
    }
    
    /**
     * Loads the first page of notes with folders and labels under a progress dialog.
     */
    public void loadFirstPage(){
    	showDataLoading();
    }
    
    /**
     * Called when the pager shows this page: refreshes the counts and checks once for notes of
     * the old database to import.
     */
    public void onShow(){
    	refreshNoteCounts();
    	// A delay of 0 still queues message 0 behind the current event, so the import check runs
    	// after this call returns.
    	scheduleRefresh();
    }
    
    /**
     * Moves to the given folder; a null folder shows all notes.
     */
    public void goToDir(NoteDirInfo dir){
    	// setCurrentDir also runs a new query, reloads folders and labels, and updates the title.
    	setCurrentDir(dir);
    }
    
    /**
     * After all data was cleared: forgets the folder and label filters and reloads from the new
     * database.
     */
    public void resetData(){
    	currentDir = null;
    	currentLabel = null;
    	// Empties the groups and rebuilds both views, so old notes vanish before reloadAll's query
    	// refills them. reloadAll then picks the first folder of type 1 or 2 again.
    	clearNotes();
    	reloadAll();
    }
    
    String sortKey;
    
    String searchKey; 
    
    // Any message loads the next page of notes (sent by the list and grid scroll listeners).
    Handler syncHandler = new LoadHandler(this);
    
    EasyNoteDao dbHelper = null;
    
    // Message 0 checks once for notes of the old database to import.
    Handler refreshHandler = new UpdateHandler(this);
    
    /************************************************************************************/
    /*                                   构 造 方 法                                        */
    /************************************************************************************/
    public AlkMainView(Context context) {
       super(context);
       this.context=context;
       // Order matters. initViews creates dirPopup and finds the views, bindListeners attaches to
       // them, and initData calls loadDirs and loadLabels, which need dirPopup and tagMenu.
       initViews();
       bindListeners();
       initData();
    }

    public AlkMainView(Context context, AttributeSet attrs) {
       super(context, attrs);
       this.context=context;
       // Same setup order as the one-argument constructor.
       initViews();
       bindListeners();
       initData();
    }
    
    /**
     * Picks the starting folder: the first folder of type 1 or 2 in the order the database returns
     * them, or null (all notes) if there is none. The title shows that folder's name or the
     * all-notes text.
     */
    private void initData(){
    	currentDir = null;
    	if(db == null) db = ValritorApplication.getInstance().getNoteDb();
    	List<NoteDirInfo> dirInfos = db.noteDir_GetAllDir();
    	for(NoteDirInfo dir:dirInfos){
    		if(dir.type == 1 || dir.type == 2){
    			currentDir = dir;
    			break;
    		}
    	}
    	if(currentDir !=null){
    		titleView.setText(currentDir.dirName);
    	}else{
    		titleView.setText(R.string.account_all_lable_str);
    	}
    	// With currentDir chosen first, loadDirs marks that folder as checked in the popup.
    	loadDirs();
    	loadLabels();
    }

    /**
     * New notes are blocked only when all three hold: an account with a non-empty registId exists,
     * the database has more than one folder, and the current folder is type 3. For example, a
     * signed-in user with 3 folders inside a type-3 folder gets false. With no folder chosen, or
     * only one folder, the result is true.
     */
    private boolean isNoteCreatable() {
        AccountInfo account = ValritorApplication.getInstance().getSettingsHolder();
        boolean result = true;
        if(account != null && !TextUtils.isEmpty(account.registId))
        {
            List<NoteDirInfo> dirs = ValritorApplication.getInstance().getNoteDb().noteDir_GetAllDir();
            if(dirs != null && dirs.size() > 1)
            {
                if(currentDir != null && currentDir.type == 3)
                    result = false;
            }
        }
        return result;
    }
    
    /**
     * Applies the same rule as isNoteCreatable to the given folder instead of the current one. A
     * null folder always gives false.
     */
    final boolean isDirSelectable(NoteDirInfo dir) {
        
        boolean result = false;
        if(dir != null){
        	AccountInfo account = ValritorApplication.getInstance().getSettingsHolder();
        	result = true;
	        if(account != null && !TextUtils.isEmpty(account.registId))
	        {
	            List<NoteDirInfo> dirs = ValritorApplication.getInstance().getNoteDb().noteDir_GetAllDir();
	            if(dirs != null && dirs.size() > 1)
	            {
	                if(dir != null && dir.type == 3)
	                    result = false;
	            }
	        }
        }
        return result;
    }

	/**
	 * Fills dirList, keeping the same list object, with every non-null folder from the database.
	 * When a folder is current, the entry with the same dirId replaces currentDir, so it points at
	 * the fresh object, and is checked while the rest are unchecked. With no current folder, the
	 * flags are left as loaded.
	 */
	public void loadDirs() {
		db = ValritorApplication.getInstance().getNoteDb();
		List<NoteDirInfo> dirs = db.noteDir_GetAllDir();
		if (dirList == null) {
			dirList = new ArrayList<NoteDirInfo>();
		}
		dirList.clear();
		if (dirs != null && !dirs.isEmpty()) {
			for (NoteDirInfo dir : dirs) {
				if (dir != null) {
					if (currentDir != null) {
						if (TextUtils.equals(dir.dirId, currentDir.dirId)) {
							currentDir = dir;
							dir.isChecked = true;
						} else {
							dir.isChecked = false;
						}
					}
					dirList.add(dir);
				}
			}
		}
		// dirPopup is created in initViews, so this must not run before it.
		dirPopup.setDirs(dirList);
	}

	/**
	 * Copies every label into labelList, keeping the same list object, and hands it to the tag
	 * menu. A null or empty result leaves the list empty.
	 */
	public void loadLabels() {
		db = ValritorApplication.getInstance().getNoteDb();
		List<NoteLabel> labels = db.noteLabel_GetAll();
		if (labelList == null) {
			labelList = new ArrayList<NoteLabel>();
		}
		labelList.clear();
		if (labels != null && !labels.isEmpty()) {
			labelList.addAll(labels);
		}
		tagMenu.setTags(labelList);
	}

    private void initViews(){
    	LayoutInflater.from(context).inflate(R.layout.alk_main_view, this);
    	/*初始化系统设置*/
    	settings = ValritorApplication.getInstance().getSettingInfo();
        backButton = (ImageView) this.findViewById(R.id.title_back);
        cloudButton = (ImageView) this.findViewById(R.id.clund_btn);
        searchButton = (ImageView) this.findViewById(R.id.search_btn);
        titleView = (TextView) this.findViewById(R.id.title_name);
        moreButton = (ImageView) this.findViewById(R.id.more_btn);
        listView = (AlkScrollListView) this.findViewById(R.id.listview);
        gridView = (AlkScrollGridView) this.findViewById(R.id.gridview);
        listView.setListEnabled(true);
        gridView.setEditMode(true);
        batchMenuButton = (RelativeLayout) this.findViewById(R.id.bottom_menu_batch);
        createMenuButton = (LinearLayout) this.findViewById(R.id.bottom_menu_create);
        tagMenuButton = (RelativeLayout) this.findViewById(R.id.bottom_menu_tag);
        moreMenu = (AlkMainMoreView) this.findViewById(R.id.popup_more);
        tagMenu = (AlkMainTagView) this.findViewById(R.id.popup_tag);
        titleLayout = (LinearLayout) this.findViewById(R.id.title_name_layout);
        promptMenu = (AlkMainPromptMoreView) this.findViewById(R.id.prompt_popup_more);
        importButton = (TextView) this.findViewById(R.id.import_btn);
        searchLayout = (LinearLayout) findViewById(R.id.search_layout);
        searchClearButton = (ImageView) findViewById(R.id.search_clear);
        searchEditText = (EditText) findViewById(R.id.search_edittext);
        
        currentPage = 0;
        loading = false;
        // The two sizes, 120 and 260 dip, are converted to pixels for the folder popup.
        dirPopup = new DirSelectPopup(context, MediaUtils.dipToPx(context, 120), MediaUtils.dipToPx(context, 260));
        
        titleView.setText(R.string.account_all_lable_str);
        
        // lockOpen is stored as a string; only the exact text "false" sets locked to true.
        if(settings.lockOpen.equals(String.valueOf(false)))
            locked = true;
        else
            locked = false;
        
        // These are the actions actionReceiver handles. The receiver is registered on the context,
        // and releaseViews is where it is unregistered again.
        IntentFilter ff = new IntentFilter("refresh");
        ff.addAction("broadcast_change_dir");
		ff.addAction("broadcast_change_label");
		ff.addAction("auto_cloud_refresh");
		ff.addAction("hide_data");
		ff.addAction("hide_all_popup");
		ff.addAction("refresh_file_view");
		ff.addAction("file_view_lock");
		ff.addAction("file_view_close");
		ff.addAction("go_to_default_dir");
		ff.addAction("BATCH_DELETE");
		ff.addAction("accout_change");
        context.registerReceiver(actionReceiver, ff);
        
        // 设置界面初始化状态
        EJ_SettingInfo setting = ValritorApplication.getInstance().getSettingInfo();
        // List or grid mode and the sort code come from saved settings. The more menu's two
        // checked states are set from them: row 0 gets 1 for list and 0 for grid, and row 1 gets
        // the sort code.
        listMode = setting.isListMode;
        sortType = setting.sortMethod;
        moreMenu.updateCheckedState(0, listMode ? 1 : 0);
        moreMenu.updateCheckedState(1, sortType);
        if (listMode) {
            gridView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            gridView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        cloudIcon = (ImageView) findViewById(R.id.clund_btn_icon);
        
        db= ValritorApplication.getInstance().getNoteDb();
        // Runs last because it uses cloudIcon, which is looked up just above.
        refreshNoteCounts();
    }
    
    /**
     * Rebuilds whichever of list or grid is visible.
     */
    @SuppressLint("NewApi")
	public void scrollToTop(int y){
    	if(listView.getVisibility() == View.VISIBLE){
    		listView.rebuildList();
    	}else{
        	gridView.rebuildViews();
    	}
    }
    
    private void bindListeners(){
    	listView.setOverScrollListener(new ListScrollListener(this));
		importButton.setOnClickListener(new NetworkCheckClickListener2(this));
		gridView.setOverScrollListener(new GridScrollListener(this));
    	backButton.setOnClickListener(new PopupToggleClickListener(this));
    	findViewById(R.id.title_name_layout).setOnClickListener(new RefreshClickListener(this));
		// dirPopup only exists once initViews has run, which is why the constructors call
		// initViews first.
		dirPopup.setListener(new DirSelectListener2(this));
    	cloudButton.setOnClickListener(new OptionsClickListener(this));
		searchButton.setOnClickListener(new ToggleVisibilityListener(this));
        searchEditText.addTextChangedListener(searchWatcher);
        searchClearButton.setOnClickListener(new ClearSearchListener(this));
        moreButton.setOnClickListener(new ToggleSearchBarListener(this));
        batchMenuButton.setOnClickListener(new ToolbarClickListener(this));
        createMenuButton.setOnClickListener(new NewNoteClickListener(this));
        tagMenuButton.setOnClickListener(new ShowMenuListener(this));
        moreMenu.setListener(new SortMenuListener(this));
    	tagMenu.setOnTagListener(new TagCancelListener(this));
    	tagMenu.setAdapterListener(new TagSelectListener(this));
    	gridView.setNoteListener(new GridNoteListener(this));
    	listView.setNoteActionListener(new ListNoteListener(this));
    }
    
    
	/**
	 * Field initializers run before the constructor body, so this receiver already exists when
	 * initViews registers it. The same holds for the three handlers.
	 */
	private BroadcastReceiver actionReceiver = new AlkBroadcastReceiver(this);
    
    public void showListMode() {
    	listMode = true;
    	listView.setVisibility(View.VISIBLE);
    	gridView.setVisibility(View.GONE);
	}
    
    public void showGridMode() {
    	listMode = false;
    	listView.setVisibility(View.GONE);
    	gridView.setVisibility(View.VISIBLE);
    }

	public void hideSearchLayout() {
		searchLayout.setVisibility(View.GONE);
	}

	public void hidePromptMenu() {
		promptMenu.setVisibility(View.GONE);
	}
	
	public void hideDirPopup(){
		dirPopup.dismiss();
	}

	public void hideMoreMenu() {
		moreMenu.setVisibility(View.GONE);
	}

	public void hideTagMenu() {
		tagMenu.setVisibility(View.GONE);
	}
	
	/**
	 * Bubble sort within each group by title, ascending by String.compareTo, which is
	 * case-sensitive. The order of the groups is untouched. It always makes size-1 full passes,
	 * and a group with 0 or 1 notes is skipped because size()-1 is at most 0.
	 */
	public void sortByTitle(){
		for (int i = 0; i < noteGroups.size(); i++) {
			for (int j = 0; j < noteGroups.get(i).second.size()-1; j++) {
				for (int k = 0; k < noteGroups.get(i).second.size()-1; k++) {
					NoteInfo temp1 = noteGroups.get(i).second.get(k);
					NoteInfo temp2 = noteGroups.get(i).second.get(k+1);
					
					// Case-sensitive comparison: "A" (code 65) sorts before "b" (code 98), and "B"
					// (66) also sorts before "a" (97).
					if(temp1.noteTitle.compareTo(temp2.noteTitle) > 0){
						
						noteGroups.get(i).second.set(k, temp2);
						noteGroups.get(i).second.set(k+1, temp1);
					}
				}
			}
		}
	}
	

	/**
	 * Same pass structure as sortByTitle, ordering each group by noteSize ascending. Equal sizes
	 * are never swapped, so their order is kept.
	 */
	public void sortBySize(){
		for (int i = 0; i < noteGroups.size(); i++) {
			for (int j = 0; j < noteGroups.get(i).second.size()-1; j++) {
				for (int k = 0; k < noteGroups.get(i).second.size()-1; k++) {
					NoteInfo temp1 = noteGroups.get(i).second.get(k);
					NoteInfo temp2 = noteGroups.get(i).second.get(k+1);
					
					if(temp1.noteSize > temp2.noteSize){
						
						noteGroups.get(i).second.set(k, temp2);
						noteGroups.get(i).second.set(k+1, temp1);
					}
				}
			}
		}
		
	}
	
	/**
	 * Swaps neighbouring month groups that are out of ascending order and starts the pass again
	 * after each swap, so it ends only when every group is in place.
	 */
	public void sortByModifyTimeAsc(){
		for (int i = 0; i < noteGroups.size()-1; i++) {
			Date temp1 = noteGroups.get(i).first;
			Date temp2 = noteGroups.get(i+1).first;
			
			if(temp1.after(temp2)){
				
				Pair<Date, List<NoteInfo>> dt1 = noteGroups.get(i);
				
				noteGroups.set(i, noteGroups.get(i+1));
				noteGroups.set(i+1, dt1);
				// The loop increment turns -1 into 0, so the scan restarts at the first pair. For
				// example, Mar, Jan, Feb becomes Jan, Mar, Feb, and after the restart, Jan, Feb,
				// Mar.
				i = -1;
			}
		}
	}
	
	/**
	 * Same as sortByModifyTimeAsc, latest month first.
	 */
	public void sortByModifyTimeDesc(){
		for (int i = 0; i < noteGroups.size()-1; i++) {
			Date temp1 = noteGroups.get(i).first;
			Date temp2 = noteGroups.get(i+1).first;
			
			if(temp1.before(temp2)){
				
				Pair<Date, List<NoteInfo>> dt1 = noteGroups.get(i);
				
				noteGroups.set(i, noteGroups.get(i+1));
				noteGroups.set(i+1, dt1);
				// Restarts from the first pair exactly as in the ascending version, with the
				// comparison reversed.
				i = -1;
			}
		}
	}
	
	/**
	 * Runs a new query with the current sort code and filters.
	 */
	public void refreshNotes(){
		queryNotes(sortType);
	}
    
    /**
     * The text argument is not read; queryNotes takes the search text from searchEditText itself.
     */
    public void onSearchTextChanged(String text){
    	queryNotes(sortType);
    }
    
	/**
	 * On ACTION_DOWN, each visible popup is hidden when the touch falls outside both the popup and
	 * the button paired with it. A ListPopupMonitor or GridPopupMonitor broadcast then reports
	 * whether the touch lay outside the visible list or grid. If any popup closed, the down event
	 * is consumed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		
		if(ev.getAction()==MotionEvent.ACTION_DOWN){
			boolean popupshown = false;
	        Rect frame = new Rect();
	        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
	        // The top of the visible display frame is taken as the status bar height. context must
	        // be an Activity for the cast above.
	        int statusBarHeight = frame.top;
	        Rect popupRect = new Rect();
	        Rect titlenameRect = new Rect();
	        int x = (int) ev.getX();
	        // y is offset by the status bar height before it is compared with the global rects
	        // below; x gets no offset.
	        int y = (int) ev.getY() + statusBarHeight;
	        if (moreMenu.getVisibility() == View.VISIBLE) {
	        	moreButton.getGlobalVisibleRect(titlenameRect);
	        	moreMenu.getGlobalVisibleRect(popupRect);
	        	if(!titlenameRect.contains(x, y) && !popupRect.contains(x, y)){
	        		hideMoreMenu();
	        		popupshown = true;
	        	}
	        }
	        if (promptMenu.getVisibility() == View.VISIBLE) {
	        	moreButton.getGlobalVisibleRect(titlenameRect);
	        	promptMenu.getGlobalVisibleRect(popupRect);
	        	if(!titlenameRect.contains(x, y) && !popupRect.contains(x, y)){
	        		hidePromptMenu();
	        		popupshown = true;
	        	}
	        }
	        if (searchLayout.getVisibility() == View.VISIBLE) {
	        	searchButton.getGlobalVisibleRect(titlenameRect);
	        	searchLayout.getGlobalVisibleRect(popupRect);
	        	if(!titlenameRect.contains(x, y) && !popupRect.contains(x, y)){
	        		hideSearchLayout();
	        		popupshown = true;
	        	}
	        }
	        if (tagMenu.getVisibility() == View.VISIBLE) {
	        	tagMenuButton.getGlobalVisibleRect(titlenameRect);
	        	tagMenu.getGlobalVisibleRect(popupRect);
	        	if(!titlenameRect.contains(x, y) && !popupRect.contains(x, y)){
	        		hideTagMenu();
	        		popupshown = true;
	        	}
	        }
			if(ev.getAction()==MotionEvent.ACTION_DOWN){
				
				Intent popupMonitorIntent;
				
				if(listView.getVisibility() == View.VISIBLE)
					popupMonitorIntent = new Intent("ListPopupMonitor");
				else
					popupMonitorIntent = new Intent("GridPopupMonitor");
				
				
				int[] location = new int[2];
				Rect rect = null;
				
				if(listView.getVisibility() == View.VISIBLE){
					listView.getLocationOnScreen(location);
					rect = new Rect(location[0],location[1],location[0]+listView.getWidth(),location[1]+listView.getHeight());
				}else{
					gridView.getLocationOnScreen(location);
					rect = new Rect(location[0],location[1],location[0]+gridView.getWidth(),location[1]+gridView.getHeight());
				}
				
				location[1] = location[1] - statusBarHeight;
				
				// TouchOutSide is true when the adjusted touch point lies outside the on-screen
				// rect of the visible list or grid.
				if(!rect.contains(x, y))
					popupMonitorIntent.putExtra("TouchOutSide", true);
				else
					popupMonitorIntent.putExtra("TouchOutSide", false);
				
				
				context.sendBroadcast(popupMonitorIntent);
				
			}
			// The down event stops here only when a popup closed, so the tap that dismisses a
			// popup does not also act on whatever lies under it.
			if (popupshown)
	            return true;
		}
		
        return super.dispatchTouchEvent(ev);
    }
	
	/**
	 * The local count comes from the database and the cloud count from an AccountInfo freshly read
	 * from preferences. The cloud icon shows when any local note is unsynced, or when cloudSynFlag
	 * is false while the account reports cloud notes. Otherwise it is INVISIBLE, so it keeps its
	 * space.
	 */
	public void refreshNoteCounts() {
    	// These views are looked up again on each call, since onShow and reloadAll can call this
    	// at any time.
    	localCountView = (TextView) findViewById(R.id.local_note_count);
    	cloudCountView = (TextView)findViewById(R.id.clund_note_count);
    	importButton = (TextView)findViewById(R.id.import_btn);
    	
    	EJ_NoteDB noteDb = ValritorApplication.getInstance().getNoteDb();
    	localCountView.setText(String.valueOf(noteDb.noteInfo_getCount()) );
    	AccountInfo account = new AccountInfo();
		account.loadFromPrefs(context);
    	cloudCountView.setText(String.valueOf(account.cloudNoteCount));
    	// The unsynced check comes first; the account check below can only turn the icon on, never
    	// off.
    	if(noteDb.hasUnSyncNote()) {
    		cloudIcon.setVisibility(View.VISIBLE);
    	} else {
    		cloudIcon.setVisibility(View.INVISIBLE);
    	}
		if(!account.cloudSynFlag && account.cloudNoteCount > 0)
		{
			cloudIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * On back key down, if any popup, the folder popup or the search bar is open, all of them
	 * close together. The monitor broadcast then carries WINDOWPOPUP, telling whether something
	 * closed, along with a KEYBACK_PRESS extra.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			boolean popupshown = false;
			if (moreMenu.getVisibility() == View.VISIBLE || tagMenu.getVisibility() == View.VISIBLE || promptMenu.getVisibility() == View.VISIBLE
					|| dirPopup.isShowing() || searchLayout.getVisibility() == View.VISIBLE) {
				hideMoreMenu();
				hidePromptMenu();
				hideTagMenu();
				hideDirPopup();
				hideSearchLayout();
				popupshown = true;

			}
			
			Intent popupMonitorIntent;
			
			if(listView.getVisibility() == View.VISIBLE)
				popupMonitorIntent = new Intent("ListPopupMonitor");
			else
				popupMonitorIntent = new Intent("GridPopupMonitor");
			
			popupMonitorIntent.putExtra("WINDOWPOPUP", popupshown);
			popupMonitorIntent.putExtra("KEYBACK_PRESS","");
			context.sendBroadcast(popupMonitorIntent);
				
		}
		// Key events pass on to normal dispatch only while the search field has focus. Otherwise
		// every key event, back included, is reported as handled here.
		if(searchEditText.isFocused())
		{
			return super.dispatchKeyEvent(event);
		}
		return true;

	}
	
	private void onNoteSelected(NoteInfo note) {
    }
    
    /**
     * The edit box is prefilled with the current title and the cursor is placed at its end. OK
     * hands the box, the note and the dialog to RenameNoteListener, and Cancel uses
     * DismissDialogListener.
     */
    final void showRenameDialog(NoteInfo note) {
        if(note != null) {
            CustomAlertDialog dialog = new CustomAlertDialog(context);
            dialog.setTitle(context.getString(R.string.alk_popup_menu_rename));
            EditText title = new EditText(context);
            title.setText(note.noteTitle);
            title.setTextColor(Color.BLACK);
            title.setFocusable(true);
            // setSelection uses the title's length, so noteTitle must not be null here.
            title.setSelection(note.noteTitle.length());
            title.setBackgroundResource(R.drawable.file_search_input_shape);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
            title.setLayoutParams(params);
            dialog.setCustomContent(title);
            dialog.setOkButton(context.getString(R.string.ok_string), new RenameNoteListener(this, title, note, dialog));
            dialog.setCancelButton(context.getString(R.string.cancel_string), new DismissDialogListener(this, dialog));
            dialog.show();
        }
    }
    
    /**
     * Marks each label already attached to the note as checked, matching by labelId, then opens
     * EJ_AddTagDlg with the full label list. The choice returns through onActivityResult under
     * REQUEST_TAG. With no labels at all, only a toast is shown, though selectedNote is still set.
     */
    final void showLabelDialog(NoteInfo note) {
        if(note != null) {
            selectedNote = note;
            if(db == null)
                db = ValritorApplication.getInstance().getNoteDb();
            List<NoteLabel> labels = db.noteLabel_GetAll();
            if(labels != null && !labels.isEmpty()) {
                List<NoteLabel> items = db.onGetNoteLabel(note.noteId);
                if(items != null && !items.isEmpty()) {
                    for(NoteLabel item:items) {
                        if(item != null) {
                            for(NoteLabel label:labels) {
                                if(label != null && TextUtils.equals(label.labelId, item.labelId)) {
                                    label.isChecked = true;
                                }
                            }
                        }
                    }
                }
                Intent intent = new Intent(context, EJ_AddTagDlg.class);
                intent.putExtra("data", (Serializable) labels);                
                ((Activity)context).startActivityForResult(intent, REQUEST_TAG);
            } else {
                String noLabel = context.getString(R.string.ej_note_label_toast);
                AppUtils.showToast(noLabel,context);
            }
        }        
    }
    
    /**
     * Checks the note's current folder, drops the first type-3 folder from the list, and opens
     * EJ_SetDirDlg. The chosen folder returns through onActivityResult under REQUEST_DIR. With no
     * folders, nothing opens.
     */
    final void showMoveDialog(NoteInfo note) {
        if(note != null) {
            selectedNote = note;
            if(db == null)
                db = ValritorApplication.getInstance().getNoteDb();
            List<NoteDirInfo> dirs = db.noteDir_GetAllDir();
            if(dirs != null && !dirs.isEmpty()) {
                for(NoteDirInfo dir:dirs) {
                    if(dir != null && TextUtils.equals(dir.dirId, note.noteDirId)) {
                        dir.isChecked = true;
                    }
                }
                // The loop stops right after the first removal, so at most one type-3 folder is
                // dropped and iteration never continues over the changed list.
                for(NoteDirInfo dir : dirs){
                	if(dir.type == 3){
                		dirs.remove(dir);
                		break;
                	}
                }
                Intent intent = new Intent(context, EJ_SetDirDlg.class);
                intent.putExtra("data", (Serializable) dirs);
                ((Activity)context).startActivityForResult(intent, REQUEST_DIR);
            } 
        }
    }
    
    /**
     * True when the space getAvailaleSize reports for the sdcard path is at least 51200, in
     * whatever unit that method returns.
     */
    final boolean hasEnoughSpace(){
		String sdcardPath =  ValritorApplication.getInstance().getSdcardPath();
		double size = NoteUtils.getAvailaleSize(sdcardPath);
		if(size < 51200.0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * The OK-position button carries the cancel label and closes via NoSpaceClickListener. The
	 * cancel-position button carries the change-storage label and goes to SettingsClickListener.
	 */
	final void showNoSpaceDialog(){
		CustomAlertDialog dialog = new CustomAlertDialog(context);
		dialog.setTitle(context.getString(R.string.alk_login_tips_title));
		dialog.setMessage(context.getString(R.string.alk_no_space_1));
		dialog.setLeftAligned();
		dialog.setOkButton(context.getString(R.string.alk_cancel), new NoSpaceClickListener(this, dialog));
        dialog.setCancelButton(context.getString(R.string.alk_change_storage), new SettingsClickListener(this, dialog));
        dialog.show();
	}
    
    /**
     * Deletion happens only in DeleteNoteListener, after the user confirms; Cancel just closes the
     * dialog.
     */
    final void showDeleteDialog(NoteInfo note) {
        if(note != null) {
            CustomAlertDialog dialog = new CustomAlertDialog(context);
            dialog.setTitle(context.getString(R.string.ej_alert_delete_title));
            dialog.setMessage(context.getString(R.string.text_note_del_confirm_str));
            dialog.setOkButton(context.getString(R.string.ok_string), new DeleteNoteListener(this, note,dialog));
            dialog.setCancelButton(context.getString(R.string.cancel_string), new CloseDialogListener(this, dialog));
            dialog.show();
        }
    }
    
    /**
     * This is not an override, so the host activity must forward its results here. Only RESULT_OK
     * with REQUEST_TAG or REQUEST_DIR acts, and in those cases data must be non-null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(requestCode == REQUEST_TAG && resultCode == Activity.RESULT_OK) {
        	// The dialog returns the whole label list, with isChecked showing the user's choice
        	// for each label.
        	List<NoteLabel> labels = (List<NoteLabel>) data.getSerializableExtra("data");
            saveNoteLabels(selectedNote,labels);
        } else if(requestCode == REQUEST_DIR && resultCode == Activity.RESULT_OK) {
            NoteDirInfo dir = (NoteDirInfo) data.getSerializableExtra("data");
            moveNoteToDir(selectedNote,dir);
        }
    }
    
    /**
     * For each label with a non-empty id, a checked label is inserted for the note, and an
     * unchecked one is deleted only if the link exists. A null note or an empty list changes
     * nothing.
     */
    public void saveNoteLabels(NoteInfo note,List<NoteLabel> labels) {
        if(note != null && labels != null && !labels.isEmpty()) {
            if(db == null)
                db= ValritorApplication.getInstance().getNoteDb();
            for(NoteLabel label:labels) {
                if(label != null && !TextUtils.isEmpty(label.labelId)) {
                    if(label.isChecked) {
                        db.labelId_NoteId_Insert(label.labelId, note.noteId);
                    } else {
                        if(db.labelId_NoteId_Exist(label.labelId, note.noteId)) {
                            db.labelId_noteId_Delete(label.labelId, note.noteId);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Does nothing when the note is already in the target folder. Paths include bindUserId only
     * when the note has one. The files are moved first; if that throws, the database row is left
     * unchanged and no broadcast is sent.
     */
    public void moveNoteToDir(NoteInfo note,NoteDirInfo dir) {
        if(note != null && dir != null && !TextUtils.equals(note.noteDirId, dir.dirId)) {
            db= ValritorApplication.getInstance().getNoteDb();
            String sourcePath = "";
            String desPath = "";
            if(TextUtils.isEmpty(note.bindUserId)) {
                sourcePath = NoteUtils.onGetNoteDir(note.noteDirId, note.noteId);
                desPath = NoteUtils.onGetNoteDir(dir.dirId);
            } else {
                sourcePath = NoteUtils.onGetNoteDir(note.bindUserId, note.noteDirId, note.noteId);
                desPath = NoteUtils.onGetNoteDir(note.bindUserId,dir.dirId);
            }
            try {
                NoteUtils.MoveFolderAndFileWithSelf(sourcePath,desPath);
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            note.noteDirId = dir.dirId;
            long currTime = System.currentTimeMillis();
            long editTime = 0;
            if(!TextUtils.isEmpty(note.noteSyncTime)) {
                editTime = Long.valueOf(note.noteSyncTime.trim());
                if(editTime > currTime) {
                    editTime += 10;
                }
            }
            // A non-empty sync time is reset to "0" before saving; an empty one stays empty.
            if(!TextUtils.isEmpty(note.noteSyncTime)){
            	note.noteSyncTime = String.valueOf(0);
            }
            db.noteInfo_Update(note);
            // "broadcast_change_dir" and "refresh" are both in actionReceiver's filter, so this
            // view reloads as well as others listening.
            context.sendBroadcast(new Intent("refresh_topmain_dir"));
            context.sendBroadcast(new Intent("broadcast_change_dir"));
            context.sendBroadcast(new Intent("refresh"));
        }
    }
    
    /**
     * Flattens every group, in display order, into one list and passes it to AlkBatchActivity
     * together with the current folder (which may be null) and the sort code. Nothing opens when
     * there are no groups.
     */
    final void openBatchActivity() {
        if(noteGroups != null && !noteGroups.isEmpty()) {
            List<NoteInfo> noteList = new ArrayList<NoteInfo>();
            for(Pair<Date, List<NoteInfo>> group : noteGroups){
            	if(group!=null){
            		List<NoteInfo> data = group.second;
            		if(data!=null && !data.isEmpty()){
            			noteList.addAll(data);
            		}
            	}
            }
            
            Intent intent = new Intent(context,AlkBatchActivity.class);
            intent.putExtra("data", currentDir);
            intent.putExtra("orderType", sortType);
            intent.putExtra("dataList",(Serializable) noteList);
            context.startActivity(intent);
        }
    }
    
    public NoteDirInfo getCurrentDir() {
        return currentDir;
    }
    
    public boolean isNotLoading(){
    	return !loading;
    }
    
    /**
     * Builds a fresh search model on every call. The order clause comes from the sort code, and
     * the where clause always excludes actionFlag 1 and adds a title match when search text is
     * present. dirId and labelId come from the current filters, or are empty for none.
     * PageLoadThread then takes the model together with the sort code.
     */
    public void queryNotes(int nOrderType) {
        db= ValritorApplication.getInstance().getNoteDb();
        gridView.setEditMode(true);
        listView.setListEnabled(true);
        searchModel = new EJ_DBSearchModel();
        searchModel.nOrderType = nOrderType;
        searchModel.orderStr = getOrderClause(nOrderType);
        String searchText = searchEditText.getText().toString();
        // Example: the search text it's gives the clause title LIKE '%it''s%' and actionFlag != 1.
        if (!TextUtils.isEmpty(searchText)) {
            // quotes are doubled so the text stays inside the SQL string literal
            searchModel.whereStr = "title LIKE '%" + searchText.replace("'", "''") + "%' and actionFlag != 1";
        } else{
            searchModel.whereStr = "actionFlag != 1";
        }
		if(currentDir != null) {
			searchModel.dirId = currentDir.dirId;
		} else {
			searchModel.dirId = "";
		}
		if(currentLabel != null) {
			searchModel.labelId = currentLabel.labelId;
		} else {
			searchModel.labelId = "";
		}
        new PageLoadThread(this,nOrderType).start();
    }
    
    /**
     * Maps sort codes to SQL order clauses: 0 and 1 are modify time ascending and descending, 2
     * is title (file name) ascending and 3 size descending, each within its month of modify time,
     * newest month first, as the groups are drawn, so that each page continues the last group;
     * any other value falls back to modify time descending, same as 1.
     */
    private String getOrderClause(int orderType) {
		// Any code other than 0 to 3 keeps this default.
		String orderClause = "modifyTime desc ";
		switch (orderType) {
		case 0:
			orderClause = "modifyTime asc ";
			break;
		case 1:
			orderClause = "modifyTime desc ";
			break;
		case 2:
			// modifyTime is in milliseconds, hence the division by 1000 for 'unixepoch'. The %Y%m
			// result is a six-digit year-month string, which sorts correctly as text.
			orderClause = "strftime('%Y%m', modifyTime / 1000, 'unixepoch', 'localtime') desc, title asc ";
			break;
		case 3:
			orderClause = "strftime('%Y%m', modifyTime / 1000, 'unixepoch', 'localtime') desc, size desc ";
			break;
		default:
			break;
		}
		return orderClause;
	}
    
    /**
     * Appends one group of 21 identical sample notes dated now, then tells both views to hide
     * their loading state and append items.
     */
    @SuppressWarnings("unchecked")
    private void loadTestData() {
        List<Pair<Date, List<NoteInfo>>> messageList = new ArrayList<Pair<Date, List<NoteInfo>>>();
        Date date = new Date();
        List<NoteInfo> noteList = new ArrayList<NoteInfo>();
        for (int i = 0; i < 21; i++) {
            NoteInfo note = new NoteInfo();
            note.noteCreateTime = String.valueOf(System.currentTimeMillis());
            note.noteModifyTime = note.noteCreateTime;
            note.noteTitle = "测试数据";
            note.noteContent = "性能测试.................";
            noteList.add(note);
        }
        messageList.add(new Pair<Date, List<NoteInfo>>(date, noteList));
        noteGroups.addAll(messageList);
        gridView.hideLoading();
        gridView.appendItems();
        
        listView.hideLoading();
        listView.appendItems();
    }
	
	final void startLocalSync() {
		new NoteListLoadThread(this).start();
	}
	
	 /**
	  * Undoes the receiver registration made in initViews and releases the list's and grid's own
	  * registrations. The host should call it once when this view goes away.
	  */
	 public void releaseViews() {
			listView.unregisterTagReceiver();
			gridView.unregisterPopup();
	        if (actionReceiver != null) {
	            context.unregisterReceiver(actionReceiver);
	        }
			
	    }
    
    final void sendCloudFinishBroadcast(){
        Intent intent = new Intent("cloud_asyn_finish");
        context.sendBroadcast(intent);
    }
    
    /**
     * Each sync gets a new dialog; AlkLoadStateListener receives its callbacks.
     */
    private void initCloudDialog(){
        cloudDialog = new AsyncProgressDialog(context);
        cloudDialog.setCallback(new AlkLoadStateListener(this));
    }
    
    
    /**
     * A non-static inner class, so it reaches cloudDialog and context directly. onPreExecute and
     * onPostExecute run on the UI thread, while doInBackground runs the cloud client on a worker
     * thread.
     */
    public class CloudSyncTask extends AsyncTask<CloudHead, Void, CloudResponse> 
    {

        @Override
        protected void onPreExecute() 
        {
            if (cloudDialog != null) {
                cloudDialog.show();
            }
        }
        
        @Override
        protected CloudResponse doInBackground(CloudHead... head) 
        {
            return doCloudSync(head);
        }
        
        @Override
        protected void onPostExecute(CloudResponse response)
        {
            onCloudResult(response);
        }
        
        /**
         * Only the first head is used. Null or empty arguments, or a null head, produce a null
         * response, which onCloudResult treats as failure.
         */
        protected CloudResponse doCloudSync(CloudHead ... params) {
            if(params != null && params.length > 0) {
                CloudHead head = params[0];
                if(head != null) {
                    ValritorCloudUtils client = new ValritorCloudUtils(ValritorApplication.getInstance().getApplicationContext());
                    if(client != null) {
                        client.mHead = head;
                        return client.onStartCloud();
                    }
                }
            }
            return null;
        }
        
        /**
         * Clears AppState.isLoading first, so a new sync can start. A result of 1 shows success; 0
         * or a null response shows failure. Any other result leaves the dialog as it is.
         */
        protected void onCloudResult(CloudResponse response) {
            AppState.isLoading = false;
            if(response != null) {
                if(response.result == 1) {
                    cloudDialog.showSuccess();
                } else if(response.result == 0) {
                    cloudDialog.showFailure();
                }
            } else {
                cloudDialog.showFailure();
            }

        }
        
        /**
         * Also clears the loading flag, so a cancelled sync does not block the next one.
         */
        @Override
        protected void onCancelled() {
            AppState.isLoading = false;
            if(cloudDialog != null) {
                cloudDialog.dismiss();
            }
            AppUtils.showToast(context.getString(R.string.ej_async_cancel_lable), context);
            
        }
        
    }
    
    
    
	 /**
	  * Checks run in this order: a sync already running, no network, no account name, cloud space
	  * full, and only then is a sync started. For example, with 100 used of 100 total, a
	  * shareCloudCount of 2 shows the share dialog, while 5 or more shows the upgrade dialog.
	  */
	 final void startCloudSync() {
	    	if(AppState.isLoading){
	    		AppUtils.showToast("正在停止同步", context);
	    	} else{
        		if(!NetWorkMonitor.isNetworkAvailable(context)) {
    	            AppUtils.showToast(context.getString(R.string.toast_network_shut_str), context);
    	        } else {
    	           AccountInfo account = new AccountInfo().loadFromPrefs(context);
    	            if(account.accountName == null || account.accountName.equals("")) {
    	                AppUtils.showToast(context.getString(R.string.ej_not_login_toast), context);
    	            } else {
    	            	if(account.cloudSpaceSize >= account.totalSpaceSize){
                            if(account.shareCloudCount>=5){
                                showUpdateDialog();
                            } else{
	    	            		showShareDialog();
	    	            	}
    	            	} else{
    	            		initCloudDialog();
    	                    CloudHead head = new CloudHead();
    	                    head.equipId = DeviceUtils.getUserId(context);
    	                    head.userId = account.registId;
    	                    // Set before execute, so a second tap sees the sync running. It is
    	                    // cleared again in onCloudResult or onCancelled.
    	                    AppState.isLoading = true;
    	                    cloudTask = new CloudSyncTask();
    	                    cloudTask.execute(head);
    	            	}
    	            }
    	        }
	    	}
	    }
	 
	 private void showShareDialog(){
			CustomAlertDialog  dialog = new CustomAlertDialog(context);
			dialog.setTitle(context.getString(R.string.dlg_common_title));	
            dialog.setMessage(context.getString(R.string.get_clund_space_tips));
            dialog.setOkButton(context.getString(R.string.clund_share_str), new DismissAndRefreshClickListener2(this, dialog));
            // A null listener on the cancel button leaves the dialog to its default handling.
            dialog.setCancelButton(context.getString(R.string.cloud_no_share_str), null);
            dialog.show();
		}
	 
        private void showUpdateDialog() {
            CustomAlertDialog  dialog = new CustomAlertDialog(context);
            dialog.setTitle(context.getString(R.string.dlg_common_title));  
            dialog.setMessage(context.getString(R.string.get_for_pay_clund_space_tips));
            dialog.setOkButton(context.getString(R.string.clund_update_str), new UpdateNowClickListener(this, dialog));
            dialog.setCancelButton(context.getString(R.string.cloud_no_share_str), null);
            dialog.show();
        }
	 
	 /**
	  * Shares the note's title and text through the share panel.
	  */
	 static void shareNote(AlkMainView view, NoteInfo note){
	 	if(note != null){
	 		ShareData data = new ShareData();
	 		// Title and content, joined by a newline, are placed in front of whatever shareText
	 		// the new ShareData already holds. view.context must be an Activity.
	 		data.shareText = note.noteTitle + "\n" + note.noteContent + data.shareText;
	 		ShareHelper.shareNoteToPlatforms(data, (Activity) view.context);
	 	}
	 }
	 
	 final void shareContent(){
	 	String shareStr = context.getString(R.string.share_content);
	 	ShareData data = new ShareData();
	 	data.shareText = shareStr;
	 	// The share is made with SharePostListener attached, unlike shareNote.
	 	ShareHelper.shareNoteWithListener(data, (Activity)context, new SharePostListener(this));
	 }
	 
        final void startBackgroundTask() {
            new CloudDataSyncThread(this).start();
        }
        
        public void scheduleRefresh(){
        	refreshHandler.sendEmptyMessageDelayed(0, 0);
        }
    
    
    
    final void startImport(){
        new NoteUpdateThread(this).start();
    }
    
private ProgressDialog loadingDialog = null;
    
    /**
     * Each call replaces loadingDialog with a newly shown dialog, so dismissLoadingDialog only
     * closes the most recent one.
     */
    final void showLoadingDialog() {
        loadingDialog = ProgressDialog.show(context, null, context.getString(R.string.ej_local_data_update_toast));
    }
    
    final void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
    
    /**
     * The query starts with the new folder before loadDirs runs. loadDirs then replaces currentDir
     * with the fresh object that has the same dirId.
     */
    public void setCurrentDir(NoteDirInfo dir){
    	this.currentDir = dir;
    	queryNotes(sortType);
    	loadDirs();
    	loadLabels();
        // For a null folder, loadDirs leaves the isChecked flags as they were, so they are cleared
        // here before the popup gets the list again.
        if(currentDir == null) {
            for(NoteDirInfo dirInfo : dirList) {
                dirInfo.isChecked = false;
            }
            titleView.setText(R.string.account_all_lable_str);
        } else {
        	titleView.setText(currentDir.dirName);
        }
		dirPopup.setDirs(dirList);
    }

     /**
      * syncType 0 requires Wi-Fi and 1 accepts any network; any other value, or autoSync being
      * off, starts nothing. When the condition holds, DayNightChangeService is started with the
      * action "autoAsync".
      */
     final void autoSyncIfNeeded(){
        EJ_SettingInfo setting = ValritorApplication.getInstance().getSettingInfo();
        if(setting != null && setting.autoSync){
            if(setting.syncType == 0){
                if(NetWorkMonitor.isWifiConnected(context)){
                    Intent intent = new Intent(context, DayNightChangeService.class);
                    intent.setAction("autoAsync");
                    context.startService(intent);
                }
            }else if(setting.syncType == 1){
                if(NetWorkMonitor.isNetworkAvailable(context)){
                    Intent intent = new Intent(context, DayNightChangeService.class);
                    intent.setAction("autoAsync");
                    context.startService(intent);
                }
            }
        }
    }
    
    /**
     * Rebuilds both views, not just the visible one, so switching modes never shows stale notes.
     */
    public void clearNotes(){
    	noteGroups.clear();
    	listView.rebuildList();
        gridView.rebuildViews();
    }

	/**
	 * Hides both views regardless of listMode.
	 */
	public void pauseLists() {
		listView.hide();
		gridView.hide();
	}
	
	/**
	 * Shows only the view that matches listMode.
	 */
	public void refreshList() {
		if (listMode) {
			listView.show();
		} else {
			gridView.show();
		}
	}
	
	/**
	 * Like refreshAll, but it also resets the folder to the first of type 1 or 2 and marks it
	 * checked, or falls back to all notes when there is none.
	 */
	public void reloadAll() {
		// The query runs before the folder is reselected below, so it uses currentDir as it was at
		// the time of the call. resetData sets it to null first.
		queryNotes(sortType);
		loadDirs();
		loadLabels();
		boolean isHasLocalNote = false;
		if (dirList != null && dirList.size() != 0) {
			for (NoteDirInfo dirInfo : dirList) {
				dirInfo.isChecked = false;
			}
			for (NoteDirInfo dirInfo : dirList) {
				if(dirInfo.type==1 || dirInfo.type==2){
				    currentDir = dirInfo;
					isHasLocalNote = true;
					titleView.setText(dirInfo.dirName);
					dirInfo.isChecked = true;
					break;
				}
			}
		}
		if (!isHasLocalNote && dirList != null) {
			currentDir = null;
			titleView.setText(context.getString(R.string.account_all_lable_str));
		}
		dirPopup.setDirs(dirList);
		refreshNoteCounts();
	}
	
	/**
	 * Reloads notes, folders, labels and counts while keeping the current folder, label and search
	 * filters.
	 */
	public void refreshAll(){
		queryNotes(sortType);
		loadDirs();
		loadLabels();
        refreshNoteCounts();
        dirPopup.setDirs(dirList);
	}
	
	/**
	 * Marks loading, shows a blocking progress dialog, and queues message 6 on loadHandler, whose
	 * meaning MainHandler defines.
	 */
	public void showDataLoading(){
		loading = true;
        progressDialog = new ProgressDialog(context);
        progressDialog = ProgressDialog.show(context, "", context.getString(R.string.ej_data_loading));
        progressDialog.setIcon(0);
        loadHandler.sendEmptyMessageDelayed(6, 0L);
    }
	
    /**
     * Returns the title area's global rect shifted up by the status bar height. For example, a top
     * of 75 with a 25-pixel bar becomes 50; left and right are unchanged.
     */
    public Rect getDirRect(){
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        Rect rect = new Rect();
        titleLayout.getGlobalVisibleRect(rect);
        rect.bottom = rect.bottom - statusBarHeight;
        rect.top = rect.top - statusBarHeight;
        return rect;
    }
    
    /**
     * Same shift as getDirRect, applied to the tag button's rect.
     */
    public Rect getTagRect(){
        Rect frame = new Rect();
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top;
        Rect rect = new Rect();
        tagMenuButton.getGlobalVisibleRect(rect);
        rect.bottom = rect.bottom - statusBarHeight;
        rect.top = rect.top - statusBarHeight;
        return rect;
    }

	/**
	 * Only the grid keeps a bitmap cache here; the list is left untouched.
	 */
	public void recycleImages() {
		if(gridView != null){
			gridView.clearBitmapCache();
		}
	}
}
