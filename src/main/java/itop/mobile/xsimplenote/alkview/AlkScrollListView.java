/*
 * Shows notes grouped by month inside a scroll view, as rows in one vertical LinearLayout: each
 * group is a header with the month and note count, followed by one inflated row per note. An
 * optional group tag view can sit at index 0, an inline popup menu can follow a long-pressed note,
 * and a loading footer can be added at the end. setNoteGroups and setGroups store the data and
 * rebuildList redraws every row from it. appendItems adds only the rows not yet shown, while
 * removeNoteView, updateNoteTitle and refreshNoteItem patch single rows. Container indexes are
 * mapped to (group, item) pairs by counting header rows. The broadcast receiver registered in
 * initViews stays registered until unregisterTagReceiver is called.
 */
package itop.mobile.xsimplenote.alkview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteItemInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.MediaUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AlkScrollListView extends AlkScrollView {


	// Actions of the popup menu on a note (ListCallbackAdapter).
	public interface NoteActionListener {
		void onShareNote(NoteInfo note);
		void onTagNote(NoteInfo note);
		void onDirNote(NoteInfo note);
		void onRenameNote(NoteInfo note);
		void onDeleteNote(NoteInfo note);
	}

	public AlkScrollListView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public AlkScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	public AlkScrollListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initViews();
	}

	/**
	 * Replaces the data and redraws at once; with null, rebuildList returns early and the old rows
	 * stay on screen.
	 */
	public void setNoteGroups(List<Pair<Date, List<NoteInfo>>> noteGroups) {
		this.noteGroups = noteGroups;
		this.rebuildList();
	}
	String groupName;
	boolean groupTagVisible;
	LinearLayout groupTagView;

	private void initViews() {
		// Screen sizes are truncated to whole pixels and are only stored here.
		screenWidth = (int) MediaUtils.getScreenWidth(context);
		screenHeight = (int) MediaUtils.getScreenHeight(context);
		noteDb = ValritorApplication.getInstance().getNoteDb();

		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);

		this.addView(container);

		IntentFilter filter = new IntentFilter("ListPopupMonitor");
		filter.addAction("tag_mode");
		filter.addAction("cancel_tag_mode");
		// Each constructor registers the receiver once; the field initializer has already created
		// it before this runs, so it is non-null here.
		context.registerReceiver(tagReceiver, filter);

		//构造载入更多布局
		loadingLayout = new LinearLayout(context);
		loadingLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER;
		loadingText = new TextView(context);
		loadingText.setVisibility(View.VISIBLE);
		loadingText.setTextColor(Color.BLACK);
		loadingText.setPadding(5, 5, 5, 5);
		loadingText.setBackgroundResource(R.drawable.ej_file_loading);
		loadingLayout.addView(loadingText,layoutParams);

		loading = false;
	}

	private EJ_NoteDB noteDb;
	Context context;
	private List<Pair<Date, List<NoteInfo>>> noteGroups = new ArrayList<Pair<Date, List<NoteInfo>>>();
	LinearLayout container;

	/**
	 * 刷新笔记项
	 */
	public void refreshNoteItem(View view) {
		// Assumes the container holds only headers and note rows, starting with a header at index
		// 0.
		LinearLayout noteView = (LinearLayout) view;
		int index = container.indexOfChild(noteView);
		NoteInfo temp = null;
		int idx = index;
		int tmGroupIdx = 0;
		int tmItemIdx = 1;

		//按分组逐个定位笔记所在位置
		while(idx > getGroupSize(tmGroupIdx)) {
			idx -= getGroupSize(tmGroupIdx) + 1;
			tmItemIdx += getGroupSize(tmGroupIdx) + 1;
			tmGroupIdx += 1;

		}
		tmGroupIdx += 1;
		temp = noteGroups.get(tmGroupIdx - 1).second.get(index - tmItemIdx);

		TextView titleView = (TextView)noteView.findViewById(R.id.note_title);
		TextView contentView = (TextView)noteView.findViewById(R.id.note_content_id);
		TextView timeView = (TextView)noteView.findViewById(R.id.note_time_id);
		ImageView clundView = (ImageView)noteView.findViewById(R.id.model_clund);
		ImageView remindView = (ImageView)noteView.findViewById(R.id.model_remind);

		// Each refresh queries the database; an item of type 6 marks the note as having a
		// reminder.
		List<NoteItemInfo> itemList = ValritorApplication.getInstance().getNoteDb().noteItem_SearchAll(temp.noteId);

		titleView.setText(highlightKeyword(temp.noteTitle));
		contentView.setText(temp.noteContent);
		// noteModifyTime must hold epoch milliseconds as digits, or Long.valueOf throws
		// NumberFormatException.
		Date modfiyDT = new Date(Long.valueOf(temp.noteModifyTime));
		// setText replaces whatever text the reused time view already holds.
		timeView.setText(dateFormat.format(modfiyDT));

		boolean reminded = false;
		for(NoteItemInfo item: itemList) {
			if (item.type==6) {
				reminded = true;
			}
		}
		// The icon is only set when a reminder item is found; otherwise the reused view keeps its
		// current image.
		if (reminded == true) {
			remindView.setImageResource(R.drawable.ej_tixing_list);
		}

		// An empty sync time shows the "not synced" icon; otherwise the icon is hidden. The times
		// are compared as strings, so "205" > "200", but "9" > "10" as well.
		if (TextUtils.isEmpty(temp.noteSyncTime)) {
			clundView.setVisibility(View.VISIBLE);
			clundView.setImageResource(R.drawable.alk_main_list_noclund_icon);
		}else {
			if (!TextUtils.isEmpty(temp.noteModifyTime)
					&& temp.noteSyncTime.compareTo(temp.noteModifyTime) > 0) {

				clundView.setVisibility(View.INVISIBLE);
			} else {
				clundView.setVisibility(View.INVISIBLE);
				clundView.setImageResource(R.drawable.alk_main_list_clund_icon);
			}
		}

	}

	@SuppressLint("NewApi")
	public void removeNoteView(NoteInfo note) {
		if (noteGroups == null)
			return;

		LinearLayout groupView = null;
		LinearLayout lastItemGroupView = null;
		boolean removed = false;
		View itemView;
		int groupIndex = -1;
		for (int i = 0; i < container.getChildCount(); i++) {
			itemView = container.getChildAt(i);
			// Headers are recognised by containing a group_name view; groupIndex ends as the index
			// of the header above the match.
			if (container.getChildAt(i).findViewById(R.id.group_name) != null) {
				++groupIndex;
				groupView = (LinearLayout)container.getChildAt(i);
			}
			// Only note rows carry a NoteInfo tag, set by createNoteView.
			if (itemView.getTag() != null) {
				if (((NoteInfo)itemView.getTag()).noteId.equals(note.noteId)) {
					container.removeView(itemView);
					removed = true;
					break;
				}
				lastItemGroupView = groupView;
			}
		}
		// Without a match, groupIndex is the last header seen and the header of the last note row
		// is used.
		if (!removed) {
			//未找到时使用最后一个笔记项所在的分组
			groupView = lastItemGroupView;
		}

		// An emptied group loses its header; otherwise its count is refreshed.
		if (getGroupSize(groupIndex) == 0) {
			container.removeView(groupView);
		}
		else {
			//update count
			TextView countView = (TextView) groupView.findViewById(R.id.count);
			countView.setText(String.valueOf(getGroupSize(groupIndex)));
		}
	}

	private int tagGroupIndex;
	private int tagItemIndex;
	boolean tagModeActive;
	LinearLayout selectedItem;
	/**
	 * The popup goes after the selected note. For the second note of the first group, groupIndex
	 * is 0 and itemIndex is 1, so tagItemIndex is 2 and rebuildList inserts the popup after rows 0
	 * and 1.
	 */
	private void updateTagPosition(View selected) {
		NoteInfo note = (NoteInfo) selected.getTag();
		View view;
		int groupIndex = -1;
		int itemIndex = -1;
		for (int i = 0; i < container.getChildCount(); i++) {
			view = container.getChildAt(i);
			if (view.findViewById(R.id.group_name) != null) {
				++groupIndex;
				itemIndex = -1;
			}
			else if (view.getTag() != null) {
				++itemIndex;
				if (((NoteInfo)view.getTag()).noteId.equals(note.noteId)) {
					break;
				}
			}
		}

		tagGroupIndex = groupIndex;
		tagItemIndex = itemIndex + 1;
	}

	/**
	 * Only the row's text changes, and without keyword highlighting, unlike createNoteView.
	 */
	public void updateNoteTitle(NoteInfo note) {
		View itemView;
		if (noteGroups == null)
			return;

		//更新列表数据
		for (int i = 0; i < container.getChildCount(); i++) {
			itemView = container.getChildAt(i);
			if (itemView.getTag() != null) {
				if (((NoteInfo)itemView.getTag()).noteId.equals(note.noteId)) {
					TextView titleView = (TextView) itemView.findViewById(R.id.note_title);
					titleView.setText(note.noteTitle);
				}
			}
		}
	}

	/**
	 * 展开更多项
	 */
	public void appendItems() {
		// Counts the rows after the last header already shown, then continues filling from there.
		// With groups 0 and 1 shown and 2 rows under group 1, if the data now holds 5 and 3 notes,
		// group 1's count becomes 5 and its rows 2–4 are added, then group 2 gets a header and
		// rows 0–2.
		int groupCount = getGroupCount();
		int groupSize;
		LinearLayout grpView = null;
		View itmView;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);

		int groupIndex = 0, itemIndex = 0;
		for (int i = 0; i < container.getChildCount(); i++) {
			itmView = container.getChildAt(i);
			// Rows without note_title or group_name, such as the loading footer, are not counted.
			if (itmView.findViewById(R.id.note_title) != null) {
				++itemIndex;
			}
			else if (itmView.findViewById(R.id.group_name) != null) {
				grpView = (LinearLayout) container.getChildAt(i);
				++groupIndex;
				itemIndex = 0;
			}
		}

		// Restarts at the last shown group, or at 0 when nothing is shown; then i never equals -1,
		// so grpView is not dereferenced while null. j is reset for each group.
		for (int i = Math.max(groupIndex - 1, 0), j = 0; i < groupCount; ++i, j = 0) {
			groupSize = getGroupSize(i);
			if (i == groupIndex - 1) {
				//更新计数
				TextView countView = (TextView) grpView.findViewById(R.id.count);
				countView.setText(String.valueOf(getGroupSize(i)));
				j = itemIndex;
			}
			else {
				container.addView(createGroupHeader(i));
			}
			for (; j < groupSize; ++j) {
				itmView = createNoteView(i, j);
				container.addView(itmView, lp);
			}
		}
	}

	/**
	 * 刷新列表项
	 */
	@SuppressLint("ClickableViewAccessibility")
	public void rebuildList() {
		// removeAllViews also drops the popup, the footer and the tag view, so the tag view is
		// re-added first.
		if (noteGroups == null)
			return;
		int groupCount = getGroupCount();
		int groupSize;
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		container.removeAllViews();
		if (groupTagVisible) {
			addGroupTagView();
		}
		boolean tagPopupInserted = false;

		for (int i = 0; i < groupCount; ++i) {
			groupSize = getGroupSize(i);
			container.addView(createGroupHeader(i));
			// j runs up to groupSize inclusive so the popup can also follow a group's last row.
			for (int j = 0; j <= groupSize; ++j) {
				if(tagModeActive && tagGroupIndex == i && tagItemIndex == j && !tagPopupInserted) {
					//标签菜单插在该笔记项之前
					showTagPopup();
					tagPopupInserted = true;
				}
				if (j < groupSize)
					container.addView(createNoteView(i, j), lp);
			}
		}
	}

	public int getGroupCount() {
		return noteGroups.size();
	}
	/**
	 * Only stored and returned here.
	 */
	private boolean enabled;
	public void setListEnabled(boolean enable) {
		enabled = enable;
	}
	public boolean isListEnabled() {
		return enabled;
	}
	public int getGroupSize(int groupIndex) {
		return noteGroups.get(groupIndex).second.size();
	}

	/**
	 * A header shows the group date as year-month and the group's size.
	 */
	public View createGroupHeader(int groupIndex) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
		LinearLayout grpView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alk_main_ground_adapter, null);

		ImageView tagIcon = (ImageView) grpView.findViewById(R.id.tag_icon);
		TextView dateView = (TextView) grpView.findViewById(R.id.group_name);
		TextView countView = (TextView) grpView.findViewById(R.id.count);

		dateView.setText(dateFormat.format(noteGroups.get(groupIndex).first));
		countView.setText(String.valueOf(getGroupSize(groupIndex)));

		return grpView;
	}

	@SuppressLint("NewApi")
	final void showTagPopup() {
		this.container.removeView(tagPopup);
		tagPopup = new PopupMenuView(context, new ListCallbackAdapter(this));
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = 2;
		layoutParams.rightMargin = 2;
		layoutParams.topMargin = 2;
		layoutParams.bottomMargin = 2;
		container.addView(tagPopup, getFlatPosition(tagGroupIndex, tagItemIndex) + (groupTagVisible ? 1 : 0), layoutParams);
	}

	/**
	 * Restores the row's selector background and clears tag mode, so later rebuilds insert no
	 * popup.
	 */
	public void hideTagPopup() {
		if (selectedItem != null) {
			selectedItem.setBackgroundResource(R.drawable.alk_main_list_item_bg_selector);
			selectedItem = null;
		}

		tagModeActive = false;
		container.removeView(tagPopup);
	}

	/**
	 * 创建笔记视图
	 */
	public View createNoteView(int groupIndex, int itemIndex) {
		int gSize = getGroupSize(groupIndex);
		LinearLayout itmView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alk_main_list_item_adapter, null);

		LinearLayout backGround = (LinearLayout)itmView.findViewById(R.id.item_background);

		TextView titleView = (TextView)itmView.findViewById(R.id.note_title);
		TextView contentView = (TextView)itmView.findViewById(R.id.note_content_id);
		TextView timeView = (TextView)itmView.findViewById(R.id.note_time_id);
		ImageView clundView = (ImageView)itmView.findViewById(R.id.model_clund);
		ImageView remindView = (ImageView)itmView.findViewById(R.id.model_remind);

		NoteInfo temp = noteGroups.get(groupIndex).second.get(itemIndex);
		itmView.setTag(temp);
		List<NoteItemInfo> itemList = ValritorApplication.getInstance().getNoteDb().noteItem_SearchAll(temp.noteId);

		titleView.setText(highlightKeyword(temp.noteTitle));
		contentView.setText(temp.noteContent);
		Date modfiyDT = new Date(Long.valueOf(temp.noteModifyTime));
		// append keeps any text the inflated layout gives the time view.
		timeView.append(dateFormat.format(modfiyDT));
		boolean reminded = false;
		if (itemList!=null && itemList.size()!=0) {
			for(NoteItemInfo item: itemList) {
				if (item.type==6) {
					reminded = true;
				}
			}
		}
		if (reminded == true) {
			remindView.setImageResource(R.drawable.ej_tixing_list);
		}

		if (TextUtils.isEmpty(temp.noteSyncTime)) {
			clundView.setVisibility(View.VISIBLE);
			clundView.setImageResource(R.drawable.alk_main_list_noclund_icon);
		}else {
			if (!TextUtils.isEmpty(temp.noteModifyTime)
					&& temp.noteSyncTime.compareTo(temp.noteModifyTime) > 0) {

				clundView.setVisibility(View.INVISIBLE);
			} else {
				clundView.setVisibility(View.INVISIBLE);
				clundView.setImageResource(R.drawable.alk_main_list_clund_icon);
			}
		}

		backGround.setOnClickListener(new ListItemClickListener(this, temp));
		backGround.setOnLongClickListener(new ListItemLongClickListener(this, itmView, temp, backGround));

		return itmView;
	}

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private BroadcastReceiver tagReceiver = new ListBroadcastReceiver(this);

	private String searchText;
	public void setSearchText(String text) {
		searchText = text;
	}

	private int screenWidth, screenHeight;
	private PopupMenuView tagPopup;
	int selectedItemIndex;
    NoteInfo pendingNote;
	/**
	 * Returns null for empty content. Highlights in red only the first, case-sensitive match:
	 * content "abcab" with search "ab" colours characters 0–2.
	 */
	private SpannableString highlightKeyword(String content) {
		SpannableString span = TextUtils.isEmpty(content) ? null : new SpannableString(content);
		if (span == null) {
			return null;
		}

		if (searchText == null || searchText.length() == 0) {
			return span;
		}

		int startIndex = content.indexOf(searchText);
		if (startIndex >= 0) {
			span.setSpan(new ForegroundColorSpan(0xFFFF0000), startIndex, searchText.length() + startIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return span;
	}

	/**
	 * Each earlier group takes one header plus its rows; the +1 skips group groupIndex's own
	 * header. With sizes 2 and 3, (1, 0) gives 1 + 2 + 1 + 0 = 4.
	 */
	public int getFlatPosition(int groupIndex, int itemIndex) {
		int flatPosition = 0;
		for (int i = 0; i < groupIndex; ++i) {
			++flatPosition;			
			flatPosition += getGroupSize(i);
		}
		
		return flatPosition + 1 + itemIndex;
	}
	
	public void hide() {
		this.setVisibility(View.INVISIBLE);
	}

	public void setGroups(List<Pair<Date, List<NoteInfo>>> noteGroups) {
		// A new first page: further pages may be loaded again.
		loadEnabled = true;
		setNoteGroups(noteGroups);
	}

	// Container index of the long-pressed row.
	int selectedGroupIndex = -1;

	/**
	 * Removes a shown popup menu and records the position below the long-pressed note, where the
	 * next popup goes.
	 */
	public void removeTagPopup(View selected) {
		container.removeView(tagPopup);
		updateTagPosition(selected);
	}

	private boolean loadEnabled = true;// 还有下一页可载入
	public void setLoadEnabled(boolean enabled) {
		loadEnabled = enabled;
	}

	public boolean canLoadMore() {
		return loadEnabled;
	}

	public void show() {
		this.setVisibility(View.VISIBLE);
	}

	NoteActionListener listener = null;
	public void setNoteActionListener(NoteActionListener listener) {
		this.listener = listener;
	}
	/**
	 * unregisterReceiver throws IllegalArgumentException if the receiver is not registered, so
	 * this must run at most once per registration.
	 */
	public void unregisterTagReceiver() {
		if (tagReceiver != null)
			context.unregisterReceiver(tagReceiver);
	}

	/**
	 * 载入更多
	 */
	private LinearLayout loadingLayout;
	private TextView loadingText;
	private boolean loading;
	private RotateAnimation animation;

	/**
	 * Removes the footer and stops its rotation; call this before appendItems, which adds rows at
	 * the container's end, otherwise they land below the footer.
	 */
	public void hideLoading() {
		loading = false;
		container.removeView(loadingLayout);
		loadingText.clearAnimation();
	}

	public boolean isLoading() {
		return loading;
	}

	@SuppressLint("InflateParams")
	private void addGroupTagView() {
		//构建分组标签
		groupTagView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.alk_main_group_tag_view, null);
		TextView tagNameView = (TextView) groupTagView.findViewById(R.id.tag_name);
		tagNameView.setText(groupName);
		container.addView(groupTagView, 0);
	}

	/**
	 * Must be paired with hideLoading before it is called again, since adding a footer that
	 * already has a parent throws IllegalStateException.
	 */
	public void showLoading() {
		loading = true;
		Bitmap cacheBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ej_file_loading);

		// The bitmap is decoded only to find the pivot, half its pixel size; the view turns once
		// every 2000 ms without end.
		animation = new RotateAnimation(0.0f, 359.0f, cacheBitmap.getWidth() / 2, cacheBitmap.getHeight() / 2);
		animation.setDuration(2000);
		animation.setInterpolator(new LinearInterpolator());
		animation.setRepeatCount(Animation.INFINITE);

		loadingText.startAnimation(animation);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
		container.addView(loadingLayout, layoutParams);
	}
}
