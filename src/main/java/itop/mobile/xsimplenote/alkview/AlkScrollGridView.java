/*
 * Shows notes as a scrolling grid split into groups, each a header followed by rows of up to three
 * note cells, built from the groups list of (Date, notes) pairs. setGroups and rebuildViews redraw
 * everything into contentLayout. appendItems, removeNote, updateNoteTitle and updateInsertPosition
 * instead patch the existing views by walking contentLayout's children, treating a child whose
 * first cell holds a model_name view as a row and one holding a group_name view as a header. These
 * walks and computeFlatPosition rely on one order: an optional tag header, then for each group one
 * header and ceil(n/3) rows. Decoded thumbnails are kept in an LruCache keyed by file path, and
 * the broadcast receiver each constructor registers must be released through unregisterPopup.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteUtils;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.MediaUtils;
import itop.mobile.xsimplenote.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlkScrollGridView extends AlkScrollView {
	
	/**
	 * Note cell whose background was changed; clearInsertState restores its selector drawable and
	 * drops the reference.
	 */
	LinearLayout selectedItem;//点击后的item
	/**
	 * While true, rebuildViews puts the insert placeholder before row insertIndex of group
	 * insertGroup.
	 */
	boolean inserting;//是否正在插入标记
	/**
	 * 0-based group index, set by updateInsertPosition from the walk over header children.
	 */
	private int insertGroup;//要插入的组号
	/**
	 * 0-based row index within insertGroup: the row after the one holding the long-pressed note.
	 */
	private int insertIndex;//插入的位置
	private int spareIndexA;
	private int spareIndexB;
	/**
	 * One pair per group: the Date shown in its header and its notes in display order; a group of
	 * n notes takes ceil(n/3) rows.
	 */
	private List<Pair<Date, List<NoteInfo>>> groups = new ArrayList<Pair<Date, List<NoteInfo>>>();
	LinearLayout tagHeader;//标题
	/**
	 * Cell size in pixels; updateItemSize replaces the screen-size values set first in initViews.
	 */
	private int itemWidth; 	// 纵向显示的宽度
	private int itemHeight;
	/**
	 * When true, rebuildViews puts tagHeader at child 0 and addInsertPlaceholder shifts its index
	 * by one to skip it.
	 */
	boolean hasTagHeader;
	/**
	 * Built once in initViews but attached to contentLayout only between showLoading and
	 * hideLoading.
	 */
	private LinearLayout loadingLayout;//加载布局
	private TextView loadingText;//加载文字
	private boolean loading;//是否加载
	private RotateAnimation loadingAnimation;//加载动画
	/**
	 * At most one is attached at a time, since addInsertPlaceholder and clearInsertState remove
	 * the old one first.
	 */
	private PopupMenuView insertPlaceholder;
	Context context;//上下文
	/**
	 * The only child given to this scroll view; holds every header, row, placeholder and loading
	 * view in display order.
	 */
	LinearLayout contentLayout;//内容布局
	private EJ_NoteDB noteDb;
	/**
	 * Registered in initViews for three actions; unregisterPopup releases it.
	 */
	private BroadcastReceiver popupReceiver;//广播接收对象
	private boolean editMode;//编辑模式
	String groupTitle;//组标题
	private String filterTag;//标记
    /**
     * Measured in kilobytes: capacity is an eighth of the heap limit and sizeOf returns each
     * bitmap's bytes divided by 1024.
     */
    private android.support.v4.util.LruCache<String, Bitmap> bitmapCache = null;//缓存一的图片缓存引用列表
	/**
	 * Receives the note actions; stays null until setNoteListener is called.
	 */
	NoteActionListener listener = null; // 操作监听
	NoteInfo lastNote;
	
	// Actions of the popup menu on a note (GridCallbackAdapter).
	public interface NoteActionListener {
		void onShareNote(NoteInfo note);
		void onTagNote(NoteInfo note);
		void onDirNote(NoteInfo note);
		void onRenameNote(NoteInfo note);
		void onDeleteNote(NoteInfo note);
	}
	public AlkScrollGridView(Context context) {
		super(context);
		// The receiver has to exist before initViews, which registers it.
		popupReceiver = new ScrollGridReceiver(this);
		this.context = context;
		initViews();
	}
	public AlkScrollGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		popupReceiver = new ScrollGridReceiver(this);
		this.context = context;
		initViews();
	}
	public AlkScrollGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		popupReceiver = new ScrollGridReceiver(this);
		this.context = context;
		initViews();
	}
	/**
	 * The list is kept by reference, so removeNote's pruning of empty groups acts on the caller's
	 * list too.
	 */
	public void setGroups(List<Pair<Date, List<NoteInfo>>> groups) {
		this.groups = groups;
		// A new first page: further pages may be loaded again.
		loadEnabled = true;
		rebuildViews();
	}
	
	private void initViews() {
		//得到缓存大小
		final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
		// E.g. a 256 MB heap limit is 262144 KB, giving a 32768 KB cache.
		final int cacheSize = maxMemory / 8;
		bitmapCache = new android.support.v4.util.LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Returns KB so the units match cacheSize; a bitmap with 4000 row bytes and 1000
				// rows counts as 3906.
				return value.getRowBytes() * value.getHeight() / 1024;
			}
		};
		// Provisional values; updateItemSize a few lines below overwrites both.
		itemWidth = (int) MediaUtils.getScreenWidth(context);
		itemHeight = (int) MediaUtils.getScreenHeight(context);
		noteDb = ValritorApplication.getInstance().getNoteDb();
		
		contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(contentLayout);
		
		updateItemSize(context);
		//注册广播
		IntentFilter filter = new IntentFilter("GridPopupMonitor");
		filter.addAction("tag_mode");
		filter.addAction("cancel_tag_mode");
		context.registerReceiver(popupReceiver, filter);
		
		loadingLayout = new LinearLayout(context);
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		
		loadingText = new TextView(context);
		loadingText.setVisibility(VISIBLE);
		loadingText.setTextColor(Color.BLACK);
		loadingText.setPadding(5, 5, 5, 5);
		loadingText.setBackgroundResource(R.drawable.ej_file_loading);
		
		// Not attached here; showLoading adds loadingLayout to the end of contentLayout.
		loadingLayout.addView(loadingText,lp);
		
		loading = false;
	}
	
	/**
	 * Takes one note's cell out of the grid without a rebuild: it finds the group and slot holding
	 * the note (matched by noteId), shifts every later cell of that group back one slot so rows
	 * stay full, drops a row the shift empties, and either removes the group header or lowers its
	 * count. Nothing changes when the note isn't shown.
	 */
	public void removeNote(NoteInfo note) {
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(itemWidth, itemHeight);
		int groupPosition = -1;
		// Starts at -3 and each row adds 3, so a match in the k-th row of a group at column j
		// gives -3+3k+j, its 0-based index; e.g. second row, column 1 gives -3+6+1 = 4.
		int notePosition = -3;
		LinearLayout emptyRow = null;
		boolean find = false;
		List<View>itemList = new ArrayList<View>();
		for (int i = 0; i < contentLayout.getChildCount(); i ++){
			LinearLayout temp = (LinearLayout) contentLayout.getChildAt(i);
			if (find)
				break;
			// Children that are neither rows nor headers are skipped without changing either
			// counter.
			if (temp.getChildAt(0).findViewById(R.id.model_name) != null){
				notePosition += 3;
				LinearLayout row = (LinearLayout) contentLayout.getChildAt(i);
				for (int j = 0; j < row.getChildCount(); j ++){
					if (row.getChildAt(j).getTag() != null && 
							((NoteInfo)row.getChildAt(j).getTag()).noteId.equals(note.noteId)){
						notePosition += j;
						find = true;
						break;
					}
				}
			} else if (((LinearLayout) contentLayout.getChildAt(i)).findViewById(R.id.group_name) != null){
				// The loop stops right after the match, so this ends as the header of the group
				// holding the note.
				emptyRow = (LinearLayout) contentLayout.getChildAt(i);
				groupPosition += 1;
				notePosition = -3;
			}
		}
		if (!find || notePosition < 0 || groupPosition < 0)
			return;
		
		LinearLayout group = (LinearLayout) contentLayout.getChildAt(groupPosition);
		int flag = 0;//记录标记
		int groupCounter = 0;
		LinearLayout currentRow = null;
		// Second pass: collects the cells of every row after header number groupPosition, in
		// order, until the next non-row child; currentRow ends as that group's last row.
		for (int i = 0; i < contentLayout.getChildCount();i++){
			if(flag ==2)
				break;//退出循环
			if (flag == 1 ){//依次记录当前分组的item
				if (((LinearLayout)contentLayout.getChildAt(i)).findViewById(R.id.model_name) != null){
					currentRow = (LinearLayout) contentLayout.getChildAt(i);
					for (int j = 0; j < currentRow.getChildCount(); j ++){
						itemList.add(currentRow.getChildAt(j));
					}
					
				}else{
					flag = 2;
				}
			}else if (((LinearLayout) contentLayout.getChildAt(i)).findViewById(R.id.group_name) != null){
				// Headers are counted 0-based in the same order as the first pass, so the counts
				// line up.
				if ( groupCounter == groupPosition){
					flag = 1;
				}else {
					groupCounter ++;
				}
			}
		}
		//查找要删除的index
		int deleteIndex = 0;
		for (int k = 0; k < itemList.size(); k ++){
			if (((View)itemList.get(k)).getTag() != null &&
					((NoteInfo)((View)itemList.get(k)).getTag()).noteId.equals(note.noteId)){
				deleteIndex = k;
				break;
			}
		}
		// Removing the cell leaves a hole; each later cell is moved back into the row that just
		// lost one, so the hole moves to the last row. E.g. rows [a,b,c][d,e] with b deleted: c is
		// re-added to the first row, d moves up and e stays, giving [a,c,d][e].
		LinearLayout temp = (LinearLayout) itemList.get(deleteIndex).getParent();
		temp.removeView(itemList.get(deleteIndex));
		
		for (int m = deleteIndex; m < itemList.size() - 1; m++){
			LinearLayout parent = (LinearLayout) itemList.get(m + 1).getParent();
			parent.removeView(itemList.get(m +1));
			temp.addView(itemList.get(m + 1), lp);
			temp = parent;
		}
		
		// A count with remainder 1 means the last row held one cell, which the shift just emptied;
		// e.g. 4 cells become [x,x,x][] and that row is removed.
		if (itemList.size() %3 == 1 && currentRow != null)
			contentLayout.removeView(currentRow);
		// A group that held only this note loses its header; otherwise the header shows one note
		// fewer.
		if (itemList.size() <= 1){
			contentLayout.removeView(emptyRow);
		} else{
			TextView countTextView = (TextView)emptyRow.findViewById(R.id.count);
			countTextView.setText(String.valueOf(itemList.size() - 1));
		}
		// Only drops pairs whose note list is already empty; this method does not take the note
		// out of its list.
		int j = 0;
		while (j < groups.size()){
			if (groups.get(j).second.size() ==0 ){
				groups.remove(j);
			}else{
				j++;
			}
		}
	
	}
	
	
	/**
	 * Only views change: each cell tagged with a note of the same noteId gets the new title, and
	 * groups is left as it is.
	 */
	public void updateNoteTitle(NoteInfo note){
		if (groups != null){
			
			for (int i = 0; i < contentLayout.getChildCount(); i++){
				LinearLayout row = (LinearLayout) contentLayout.getChildAt(i);
				for (int j = 0; j < row.getChildCount(); j ++){
					View noteItem = row.getChildAt(j);
					// Cells are matched by their tag, which bindNoteItem sets to the cell's
					// NoteInfo.
					if (noteItem.getTag() != null && ((NoteInfo)noteItem.getTag()).noteId.equals(note.noteId)){
						TextView t = (TextView) noteItem.findViewById(R.id.model_name); 
						t.setText(note.noteTitle);
					}
				}
			}
		}
	}
	
	/**
	 * Adds views for notes appended to groups since the last build, keeping existing views. It
	 * expects at least one group header and one row already shown, as rebuildViews leaves them for
	 * a non-empty groups list; the last shown group is topped up and each newer group gets a
	 * header and rows.
	 */
	public void appendItems(){
		if (groups!= null) {
			int totalGroups = getGroupCount();
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			int startRowGroupIndex = 0;
			int startCount = 0;
			
			LinearLayout hasLastRowLayout = null;
			LinearLayout hasGroupNameLayout = null;
			LayoutInflater inflater = LayoutInflater.from(context);
			FrameLayout.LayoutParams noteParam = new FrameLayout.LayoutParams(
					itemWidth, itemHeight);
			// Afterwards startRowGroupIndex is the number of headers shown, hasGroupNameLayout and
			// hasLastRowLayout the last header and row, and startCount the cells shown in the last
			// group.
			for (int i = 0; i < contentLayout.getChildCount(); i++){
				LinearLayout temp = (LinearLayout) contentLayout.getChildAt(i);
				if (temp.getChildAt(0).findViewById(R.id.model_name) != null){
					startCount += temp.getChildCount();
					hasLastRowLayout = temp;
				}else if (temp.findViewById(R.id.group_name) != null){
					hasGroupNameLayout = temp;
					startRowGroupIndex ++;
					startCount = 0;
				}
			}
			// Starts from the last shown group, index headers minus one, since it may have grown.
			for (int g = startRowGroupIndex -1 ; g < totalGroups; g++) {
				int totalRows = getNoteCount(g);//g组的数量;
				int j = 0;
				if (g == startRowGroupIndex - 1){
					TextView countTextView =(TextView)hasGroupNameLayout.findViewById(R.id.count);
					countTextView.setText(String.valueOf(getNoteCount(g)));
					// 最后一行剩余的空位
					int free = 3 - hasLastRowLayout.getChildCount();
					// E.g. the last group showed 4 notes as [3][1] and now holds 9: free is 2,
					// notes 4 and 5 fill the row, j becomes 6, and the loop below adds row 2 with
					// notes 6 to 8.
					j = startCount;
					while (free > 0){
						if (j >= totalRows){
							break;
						}
						LinearLayout noteLayout = (LinearLayout) inflater
								.inflate(R.layout.alk_main_grid_item_adapter, null);
						bindNoteItem(noteLayout, groups.get(g).second.get(j),j/3, g);
						hasLastRowLayout.addView(noteLayout, noteParam);
						j++;
						free--;
					}
				}else{
					//新的分组
					contentLayout.addView(createGroupHeader(g));
				}
				System.out.println("refreshUIWithAdd j = " + j);
				System.out.println("refreshUIWithAdd childCount = " + totalRows);
				// After the fill j is either a multiple of 3 (the row was filled) or equal to
				// totalRows, so rows from j/3 on never repeat a shown note.
				if (j < totalRows) {
					int rows = (int) Math.ceil(1.0f * totalRows / 3);
					for (int i = j/3; i < rows; i++) {
						contentLayout.addView(createRow(g, i), lp);
					}
				}
			}
		}
	}
	
	//重构视图
	public void rebuildViews() {
		// Clears every child of contentLayout, including a shown loading view or placeholder, then
		// adds the tag header if enabled and each group's header and rows.
		if (groups != null){
			int totalGroups = getGroupCount();//获取分组数量
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			contentLayout.removeAllViews();
			if (hasTagHeader) {
				addTagHeader();
			}
			boolean added = false;
			for (int g = 0; g < totalGroups; g++) {
				int rows = getNoteCount(g);//g组的数量
				rows = (int)Math.ceil(1.0f * rows / 3);//计算g组包含的row总数
				contentLayout.addView(createGroupHeader(g));//创建头并且添加
				int i = 0;
				while (i < rows) {
					// When the chosen row comes up, the placeholder is added first; continue skips
					// i++ so that row is still built on the next pass, and added keeps it from
					// being placed twice. contentLayout then holds exactly the children before
					// this row, so computeFlatPosition's index is the current end.
					if (inserting && insertGroup == g && insertIndex == i && !added) {
						addInsertPlaceholder();
						added = true;
						continue;
					}
					contentLayout.addView(createRow(g, i), lp);
					i++;
				}
			}
		}
	}

	private void updateItemSize(Context context) {
		if (context != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			if (dm != null) {
				// E.g. a 1080 px wide screen gives 360 px cells and a height of 517 (360 × 1.4375
				// = 517.5, truncated).
				itemWidth = (int) (dm.widthPixels +0 ) / 3;//除3以为横向显示3个笔记
				itemHeight = (int) (itemWidth * 1.4375); // based on height/width = 23/16
			}
		}
	}

	//返回分组的数量
	public int getGroupCount() {
		return groups.size();
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}
	
	public boolean isEditMode() {
		return editMode;
	}
	
	//返回当前分组笔记的数量
	public int getNoteCount(int groupPosition) {
		// Throws IndexOutOfBoundsException for a group index outside groups, such as -1.
		return groups.get(groupPosition).second.size();
	}
	
	//创建分组
	public View createGroupHeader(int position) {
		// The header shows the group's Date as year-month and its note count.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		LinearLayout convertView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alk_main_ground_adapter, null);
		ImageView iconImageView =(ImageView)convertView. findViewById(R.id.tag_icon);
		TextView tagNameText = (TextView)convertView.findViewById(R.id.group_name);
		TextView countText =(TextView)convertView. findViewById(R.id.count);
		tagNameText.setText(format.format(groups.get(position).first));
		countText.setText(String.valueOf(getNoteCount(position)));
	
		return convertView;
	}
	
	/**
	 * Inserts the placeholder at computeFlatPosition(insertGroup, insertIndex), plus one when the
	 * tag header is child 0; the index is only right while contentLayout follows the
	 * header-and-rows order.
	 */
	final void addInsertPlaceholder() {
		// Removing the previous placeholder first keeps only one attached; removeView on a view
		// that isn't a child does nothing.
		contentLayout.removeView(insertPlaceholder);
		insertPlaceholder = new PopupMenuView(context, new GridCallbackAdapter(this));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = 2;
		lp.leftMargin = margin;
		lp.rightMargin = margin;
		lp.topMargin = margin;
		lp.bottomMargin = margin;
		int position = computeFlatPosition(insertGroup, insertIndex);
		contentLayout.addView(insertPlaceholder, (hasTagHeader ? 1 : 0) + position, lp);
	}
	
	public void clearInsertState() {
		// 清除被选中的item的颜色
		if (selectedItem != null) {
			selectedItem.setBackgroundResource(R.drawable.alk_main_grid_item_bg_selector);
			selectedItem = null;
		}
		// With inserting off, the next rebuildViews no longer places a placeholder.
		inserting = false;
		contentLayout.removeView(insertPlaceholder);
	}

	//创建样式
	public View createRow(int groupPosition, int rowIndex) {
		// Builds row rowIndex of a group from notes rowIndex*3 to rowIndex*3+2, cut off at the
		// group's size; e.g. with 7 notes row 2 holds only note 6.
		LinearLayout rowLayout = null;
		int totalRows = getNoteCount(groupPosition);//分组的数量
		rowLayout = new LinearLayout(context);
		rowLayout.setOrientation(LinearLayout.HORIZONTAL); // 横排显示3个

		LayoutInflater inflater = LayoutInflater.from(context);

		for (int j = rowIndex * 3; j < rowIndex * 3 + 3; j++) {
			if (j >= totalRows)
				break;
			LinearLayout noteLayout = (LinearLayout) inflater.inflate(
					R.layout.alk_main_grid_item_adapter, null);
			bindNoteItem(noteLayout,groups.get(groupPosition).second.get(j), j/3, groupPosition);
			rowLayout.addView(noteLayout, new FrameLayout.LayoutParams(
					itemWidth, itemHeight));
		}
		return rowLayout;
	}
	
	//绑定笔记
	public void bindNoteItem(LinearLayout view, NoteInfo note, int row, int group){
			// Fills one cell from a note and tags the cell with it, which the walks in removeNote,
			// updateNoteTitle and updateInsertPosition depend on; a null note leaves the cell as
			// inflated.
			if(null!=note){
			
			LinearLayout noteBg = (LinearLayout) view.findViewById(R.id.model_bg);
			ImageView clund = (ImageView) view.findViewById(R.id.model_clund);
			TextView content = (TextView) view.findViewById(R.id.model_content);
			TextView attr = (TextView) view.findViewById(R.id.model_attr);
			ImageView prompt = (ImageView) view.findViewById(R.id.model_remind);
			TextView name = (TextView) view.findViewById(R.id.model_name);
			view.setTag(note);
			noteBg.setBackgroundResource(R.drawable.alk_main_grid_item_bg_selector);
			
			name.setText(note.noteTitle);
			SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd");
			// noteModifyTime must be a decimal count of milliseconds; Long.valueOf throws
			// NumberFormatException otherwise.
			attr.setText(timeFormat.format(new Date(Long
					.valueOf(note.noteModifyTime).longValue())));
			
			noteDb = ValritorApplication.getInstance().getNoteDb();
			
			//设置预览图
			if(!TextUtils.isEmpty(note.noteThumPicName)){
				NoteItemInfo noteItem = noteDb.noteItem_Search(note.noteThumPicName);
				if (noteItem != null){
					String dirString = "";
					// The note directory path depends on whether the note is bound to a user.
					if(!TextUtils.isEmpty(note.bindUserId)){
						dirString = NoteUtils.onGetNoteDir(note.bindUserId, note.noteDirId,note.noteId);
					}else{
						dirString = NoteUtils.onGetNoteDir(note.noteDirId,note.noteId);
					}
					int type = noteItem.type;
					if (type == 4){
						String path = dirString + noteItem.fileName;
						if (!TextUtils.isEmpty(path)){
							Bitmap bitmap = null;
		        			// Decoded bitmaps are cached under their path, so later binds of the
		        			// same path skip decoding; the decode target is a square a third of
		        			// the cell width.
		        			if (bitmapCache != null){
		        				bitmap = bitmapCache.get(path);
		        				if(bitmap == null){
		                            bitmap = MediaUtils.decodeScaledBitmap(path, itemWidth/3 , itemWidth/3);//图片改变一下
		                            if(bitmap != null) 
		                            	bitmapCache.put(path,bitmap);
		                          
		                        }
		        			}
		        			if(bitmap != null)
		        				content.setBackgroundDrawable(new BitmapDrawable(bitmap));
						}
					}else if (type == 2){
						String path = dirString + noteItem.id + ".jpg";
						if (new File(path).exists()) {
							Bitmap bitmap = null;
		        			if (bitmapCache != null){
		        				bitmap = bitmapCache.get(path);
		        				if(bitmap == null){
		                            bitmap = MediaUtils.decodeScaledBitmap(path, itemWidth/3, itemWidth/3);//图片改变一下
		                            if(bitmap != null) 
		                            	bitmapCache.put(path,bitmap);
		                            else
		                            	content.setBackgroundResource(R.drawable.ej_wenjianliebiao_tuyasuoluetu);
		                        }
		        			}
		        			if(bitmap != null)
		        				content.setBackgroundDrawable(new BitmapDrawable(bitmap));
						}else{
							content.setBackgroundResource(R.drawable.ej_wenjianliebiao_tuyasuoluetu);
						}
					}
				}else{
					content.setBackgroundResource(R.drawable.ej_wenjianliebiao_tuyasuoluetu);
				}
			}else{
				// Without a thumbnail name, the first matching item read from the note's item file
				// decides: a type 0 item shows noteContent as text only when noteContent is
				// non-empty, and types 3, 1 and 2 each set a drawable. No match or no item list
				// leaves the alk_nothing background.
				String dirString = "";
				if(TextUtils.isEmpty(note.bindUserId)){
					dirString = NoteUtils.onGetNoteDir(note.noteDirId,note.noteId);
				}else{
					dirString = NoteUtils.onGetNoteDir(note.bindUserId, note.noteDirId,note.noteId);
				}
				List<NoteItemInfo> itemInfo = NoteUtils.getNoteInfoFromFile(dirString + note.noteId);
				boolean hasSetImage = false;
				if (itemInfo != null){
					for(NoteItemInfo noteItem : itemInfo){
						if (!TextUtils.isEmpty(note.noteContent) && noteItem.type == 0 ){
							hasSetImage = true;
							content.setText(note.noteContent);
							break;
						}else if (noteItem.type == 3){
							hasSetImage = true;
							content.setBackgroundResource(R.drawable.ej_wenjianliebiao_luyingsuoluetu);
							break;
						}else if (noteItem.type == 1){
							hasSetImage = true;
							content.setBackgroundResource(R.drawable.ej_wenjianliebiao_bijisuoluetu);
							break;
						}else if (noteItem.type == 2){
							hasSetImage = true;
							content.setBackgroundResource(R.drawable.ej_wenjianliebiao_tuyasuoluetu);
							break;
						}
					}
				}else{
					content.setBackgroundResource(R.drawable.alk_nothing);
				}
				//设置灰色背景
				if (!hasSetImage)
					content.setBackgroundResource(R.drawable.alk_nothing);
				
			}
			// The icon is only set, never cleared; each caller in this class inflates a fresh cell
			// before binding.
			if(noteDb.noteItem_getRemindInfo(note.noteId)) {
				prompt.setImageResource(R.drawable.alk_main_grid_prompt_icon);
			}
			//设置同步状态
			if(TextUtils.isEmpty(note.noteSyncTime)){
				//没有同步过
				clund.setVisibility(VISIBLE);
				clund.setImageResource(R.drawable.alk_main_grid_noclund_icon);
			}else{
				// Times are compared as strings, lexicographically: a sync time of "1500" against
				// a modify time of "1400" hides the icon, but this matches numeric order only for
				// strings of equal length.
				if(!TextUtils.isEmpty(note.noteModifyTime)&&note.noteSyncTime.compareTo(note.noteModifyTime) > 0){
					//没有修改过
					clund.setImageResource(R.drawable.alk_main_grid_noclund_icon);
					clund.setVisibility(INVISIBLE);
				}else{
					//修改未同步
					clund.setVisibility(VISIBLE);
					clund.setImageResource(R.drawable.alk_main_grid_noclund_icon);
				}
			}
			// Both listeners are attached to the background view and hold this grid and the note.
			noteBg.setOnClickListener(new GridItemClickListener(this, note));
			noteBg.setOnLongClickListener(new GridItemLongClickListener(this, noteBg, note));
		}	
	}

	

	/**
	 * Finds the group and in-group index of the note tagged on view with the same walk as
	 * removeNote, then sets insertGroup to that group and insertIndex to the row after the note's
	 * row; e.g. note index 4 sits in row 1 and gives 4/3 + 1 = 2.
	 */
	private void updateInsertPosition(View view) {
		//更新插入位置
		NoteInfo note = (NoteInfo) view.getTag();
		LinearLayout temp = null;
		int groupPosition = -1;
		int notePosition =-1;
		boolean find = false;
		for (int i = 0; i < contentLayout.getChildCount(); i ++){
			temp = (LinearLayout) contentLayout.getChildAt(i);
			if (find)
				break;
			if (temp.getChildAt(0).findViewById(R.id.model_name) != null){
				notePosition += 3;
				LinearLayout row = (LinearLayout) contentLayout.getChildAt(i);
				for (int j = 0; j < row.getChildCount(); j ++){
					if (row.getChildAt(j).getTag() != null && 
							((NoteInfo)row.getChildAt(j).getTag()).noteId.equals(note.noteId)){
						notePosition += j;
						find = true;
						break;
					}
				}
			} else if (((LinearLayout) contentLayout.getChildAt(i)).findViewById(R.id.group_name) != null){			
				groupPosition += 1;
				notePosition = -3;
			}
		}
		insertGroup = groupPosition;
		insertIndex = (notePosition) /3 + 1;
	}
	
	
	/**
	 * Returns the child index of row childPosition in group groupPosition, counting one header
	 * plus ceil(n/3) rows for each earlier group and not counting the tag header. E.g. groups of 4
	 * and 2 notes: row 1 of group 1 is 1 + 2 + 1 + 1 = 5.
	 */
	public int computeFlatPosition(int groupPosition, int childPosition) {
		int position = 0;
		for (int i = 0; i < groupPosition; i++) {
			position++; // 1个分组
			position += Math.ceil(1.0 * getNoteCount(i) / 3); // 该分组的行数
		}
		position++; // 被要求的分组

		position += childPosition;

		return position;
	}
	
	public void hide() {
		setVisibility(INVISIBLE);
	}
	
	/**
	 * Removes a shown popup menu and records the row below the long-pressed note, where the next
	 * popup goes.
	 */
	public void removeInsertView(View view) {
		contentLayout.removeView(insertPlaceholder);
		updateInsertPosition(view);
	}
	
	/**
	 * setGroups resets this to true; setLoadEnabled turns it off once no page remains.
	 */
	private boolean loadEnabled = true;// 还有下一页可载入
	public void setLoadEnabled(boolean enabled) {
		loadEnabled = enabled;
	}
	
	public boolean canLoadMore() {
		return loadEnabled;
	}
	
	public void show() {
		setVisibility(VISIBLE);
	}
	
	public void setNoteListener(NoteActionListener listener) {
		this.listener = listener;
	}
	
	private void addTagHeader() {
		tagHeader =  (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alk_main_group_tag_view, null);;
		TextView nameTextView = (TextView)tagHeader.findViewById(R.id.tag_name);
		nameTextView.setText(groupTitle);
		contentLayout.addView(tagHeader, 0);
	}
	
	//注销
	public void unregisterPopup() {
		// Releases the receiver registered in initViews; a second call throws
		// IllegalArgumentException because it is no longer registered.
		if (popupReceiver != null)
			context.unregisterReceiver(popupReceiver);
	}
	
	/**
	 * clearAnimation stops the endless rotation started in showLoading.
	 */
	public void hideLoading() {
		loading = false;
		contentLayout.removeView(loadingLayout);
		loadingText.clearAnimation();//取消当前动画
		
	}
	public boolean isLoading() {
		return loading;
	}

	public void setFilterTag(String filterTag) {
		this.filterTag = filterTag;//设置标签
	}

	/**
	 * Appends the loading view at the end of contentLayout with a spinning animation;
	 * loadingLayout can have only one parent, so hideLoading must run before the next showLoading
	 * or addView throws IllegalStateException.
	 */
	public void showLoading() {
		//加回来
		loading = true;
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ej_file_loading);
		 // Spins 0 to 359 degrees about the centre of the loading drawable's bitmap size.
		 loadingAnimation = new RotateAnimation(0.f, 359.f,bitmap.getWidth() / 2, bitmap.getHeight() / 2);
         loadingAnimation.setDuration(2000);
         loadingAnimation.setInterpolator(new LinearInterpolator());
         // -1 is Animation.INFINITE: it rotates until clearAnimation.
         loadingAnimation.setRepeatCount(-1);
         loadingText.startAnimation(loadingAnimation);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		contentLayout.addView(loadingLayout, lp);
	}
	/**
	 * After eviction every thumbnail is decoded again on its next bind.
	 */
	public void clearBitmapCache() {
		if(bitmapCache!=null){
			bitmapCache.evictAll();
		}
		
	}
}
