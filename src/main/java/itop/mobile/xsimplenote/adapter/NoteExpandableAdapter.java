/*
 * Expandable list adapter that groups notes by month: each group is a date paired with its notes,
 * and each child row shows a note's title, content, time, reminder icon and cloud icon. A long
 * press, handled by NoteLongClickListener, sets selectedGroup, selectedChild and selectedNote and
 * turns on swipeMenuVisible. The adapter then adds one extra child row at selectedChild that holds
 * a PopupMenuView, and the note rows after it shift down by one. Menu actions go through
 * NoteSwipeListener to the NoteActionListener and then close the menu. A ListPopupReceiver
 * registered in the constructor also closes it on back or outside touches. Callers must call
 * unregisterReceiver when they are done with the adapter.
 */
package itop.mobile.xsimplenote.adapter;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valritor.note.data.NoteInfo;
import valritor.note.data.NoteItemInfo;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.alkview.PopupMenuView;
import itop.mobile.xsimplenote.MediaUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NoteExpandableAdapter extends BaseExpandableListAdapter {

	Context context = null;
	/**
	 * When true, the selected group gets one extra child row for the menu; getChildrenCount and
	 * getChildView both depend on this flag.
	 */
	boolean swipeMenuVisible;
	int selectedGroup;
	/**
	 * Index of the menu row within the selected group, counted with the menu row included, so it
	 * is one past the long-pressed note.
	 */
	int selectedChild;
	private PopupMenuView swipeMenu;

	boolean longPressEnabled;
	private List<Pair<Date, List<NoteInfo>>> groups = null;

	private GroupViewHolder groupHolder = null;
	private ChildViewHolder childHolder = null;
	/**
	 * Formats a note's modify time, for example as "yyyy-MM-dd HH:mm" in the default locale, for
	 * the time text of a child row.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	/**
	 * Substring to highlight in note titles; empty or null turns highlighting off.
	 */
	private String keyword;

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	@SuppressWarnings("deprecation")
	public NoteExpandableAdapter(Context context, int resource,
			List<Pair<Date, List<NoteInfo>>> groups) {
		this.context = context;
		this.groups = groups;
		longPressEnabled = true;

		IntentFilter filter1 = new IntentFilter("ListPopupMonitor");
		// The receiver field is already set here, because Java runs field initialisers before the
		// constructor body even when they come later in the file.
		this.context.registerReceiver(receiver, filter1);
	}

	NoteActionListener actionListener = null;

	public void setActionListener(NoteActionListener listener) {
		this.actionListener = listener;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns null for an empty list or a group with no notes; a childPosition past the end of
		// a non-empty group still throws.
		if (groups == null || groups.isEmpty())
			return null;
		if (groups.get(groupPosition) == null
				|| groups.get(groupPosition).second == null
				|| groups.get(groupPosition).second.isEmpty())
			return null;
		return groups.get(groupPosition).second.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	private SpannableString highlightKeyword(String str) {
		if (TextUtils.isEmpty(str))
			return null;
		SpannableString ss = new SpannableString(str);
		if (TextUtils.isEmpty(keyword))
			return ss;
		int startPos = str.indexOf(keyword);
		if (startPos < 0)
			return ss;
		int endPos = startPos + keyword.length();
		ss.setSpan(new ForegroundColorSpan(0xffff0000), startPos, endPos,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}

	public void setLongPressEnabled(boolean enabled) {
		longPressEnabled = enabled;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// 菜单行之后的子项, 对应的笔记下标减一
		int noteIndex = childPosition;
		// Example: a long press on child 2 sets selectedChild to 3, so children 0 to 2 show notes
		// 0 to 2, child 3 is the menu, and child 4 shows note 3.
		if (selectedGroup == groupPosition && swipeMenuVisible) {
			if (selectedChild == childPosition) {
				// A new menu view is built each time this row is bound, and the field keeps only
				// the latest one.
				swipeMenu = new PopupMenuView(context, new NoteSwipeListener(this));
				// The menu row spans the full screen width, and the wrapper adds a 2-pixel margin
				// on every side.
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(
						(int) MediaUtils.getScreenWidth(context),
						ViewGroup.LayoutParams.WRAP_CONTENT);
				swipeMenu.setLayoutParams(params);
				LinearLayout l = new LinearLayout(context);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				lp.leftMargin = 2;
				lp.rightMargin = 2;
				lp.topMargin = 2;
				lp.bottomMargin = 2;
				l.addView(swipeMenu, lp);
				return l;
			} else if (childPosition >= selectedChild) {
				noteIndex--;
			}
		}
		// convertView is never reused here and every call inflates a new row, so a recycled menu
		// wrapper, which has no holder tag, is never cast to ChildViewHolder.
		LayoutInflater inflater = LayoutInflater.from(context);
		childHolder = new ChildViewHolder();
		convertView = inflater.inflate(R.layout.alk_main_list_item_adapter,
				null);
		childHolder.background = (LinearLayout) convertView
				.findViewById(R.id.item_background);
		childHolder.titleText = (TextView) convertView
				.findViewById(R.id.note_title);
		childHolder.contentText = (TextView) convertView
				.findViewById(R.id.note_content_id);
		childHolder.timeText = (TextView) convertView
				.findViewById(R.id.note_time_id);
		childHolder.cloudIcon = (ImageView) convertView
				.findViewById(R.id.model_clund);

		childHolder.remindIcon = (ImageView) convertView
				.findViewById(R.id.model_remind);
		convertView.setTag(childHolder);

		// noteIndex, not childPosition, picks the note, so rows below the menu skip over the menu
		// slot.
		NoteInfo note = groups.get(groupPosition).second.get(noteIndex);
		// Loads all items of the note on each bind, only to decide whether the reminder icon is
		// shown.
		List<NoteItemInfo> noteItems = ValritorApplication.getInstance()
				.getNoteDb().noteItem_SearchAll(note.noteId);

		SpannableString ss = highlightKeyword(note.noteTitle);
		childHolder.titleText.setText(ss);

		childHolder.contentText.setText(note.noteContent);

		// noteModifyTime is a string of epoch milliseconds; text that is not a number throws
		// NumberFormatException while the row is drawn.
		Date date = new Date(Long.valueOf(note.noteModifyTime));
		childHolder.timeText.append(sdf.format(date));

		boolean prompt = false;
		for (NoteItemInfo item : noteItems) {
			if (item.type == 6)
				// item.type==6 的条目显示提醒图标
				prompt = true;
		}

		if (prompt)
			childHolder.remindIcon
					.setImageResource(R.drawable.alk_main_list_prompt_icon);

		// A sync id of zero or less means the note has no cloud copy.
		if (note.noteClundSycId <= 0)
			childHolder.cloudIcon
					.setImageResource(R.drawable.alk_main_list_noclund_icon);
		else
			childHolder.cloudIcon
					.setImageResource(R.drawable.alk_main_list_clund_icon);

		childHolder.background.setOnClickListener(new NoteOpenClickListener(
				this, note));
		// The long-click listener gets the raw childPosition, counting the menu row, so it can
		// tell whether the pressed note lies below an open menu.
		childHolder.background
				.setOnLongClickListener(new NoteLongClickListener(this,
						groupPosition, childPosition, note));

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		if (groups.get(groupPosition).second == null) {
			return 0;
		} else {
			int count = groups.get(groupPosition).second.size();
			// Only the group that holds the menu gets the extra row; the other groups report their
			// plain note counts.
			if (selectedGroup == groupPosition) {
				count = swipeMenuVisible ? count + 1 : count;
			}
			return count;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		if (groups == null || groups.isEmpty()) {
			return null;
		}
		if (groups.get(groupPosition) == null)
			return null;
		return groups.get(groupPosition).first;
	}

	@Override
	public int getGroupCount() {
		if (groups == null) {
			return 0;
		}
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {

			groupHolder = new GroupViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.alk_main_ground_adapter, null);
			groupHolder.groupName = (TextView) convertView
					.findViewById(R.id.group_name);
			groupHolder.countText = (TextView) convertView
					.findViewById(R.id.count);
			convertView.setTag(groupHolder);
		} else {

			groupHolder = (GroupViewHolder) convertView.getTag();
		}

		// Date.getYear counts from 1900 and getMonth from 0, hence the offsets: month index 2
		// prints as 3.
		Date date = groups.get(groupPosition).first;
		groupHolder.groupName.setText("");
		groupHolder.groupName.append(String.valueOf(date.getYear() + 1900));

		groupHolder.groupName.append(context.getString(R.string.year));

		groupHolder.groupName.append(String.valueOf(date.getMonth() + 1));

		groupHolder.groupName.append(context.getString(R.string.month));

		// Shows the real note count, which leaves out the menu row that getChildrenCount may add.
		groupHolder.countText.setText(String.valueOf(groups
				.get(groupPosition).second.size()));
		// Setting the header to not clickable lets the expandable list handle taps on the header
		// itself.
		convertView.setClickable(false);

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Builds the menu's rectangle from its position in the window, moved up by the top of the
	 * visible frame, with the menu's width and height added. Only valid after a menu row has been
	 * bound, since swipeMenu is null before that.
	 */
	private Rect getSwipeMenuBounds() {
		int[] xy = new int[2];
		Rect rect = new Rect();
		Rect frame = new Rect();
		((Activity) context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(frame);
		int statusBarHeight = frame.top;
		swipeMenu.getLocationOnScreen(xy);
		swipeMenu.getLocationInWindow(xy);
		xy[1] -= statusBarHeight;
		rect.left = xy[0];
		rect.top = xy[1];
		rect.right = rect.left + swipeMenu.getWidth();
		rect.bottom = rect.top + swipeMenu.getHeight();
		return rect;
	}

	/**
	 * Walks the groups using 1-based flat positions that count each header and its rows, including
	 * the menu row: with groups of 2 and 3 notes the headers fall at 1 and 4.
	 */
	public boolean isGroupPosition(int position) {
		int count = 0;
		for (int i = 0, n = getGroupCount(); i < n; i++) {
			count++;
			if (count == position)
				return true;
			count += getChildrenCount(i);
		}
		return false;
	}

	public class GroupViewHolder {
		private TextView groupName;
		private TextView countText;
	}

	public class ChildViewHolder {

		private LinearLayout background;
		private TextView titleText;
		private TextView contentText;
		private TextView timeText;
		private ImageView cloudIcon;
		private ImageView remindIcon;
	}

	public boolean isSwipeMenuVisible() {
		return swipeMenuVisible;
	}

	/**
	 * Gives a 0-based flat position, with each earlier group adding its header and rows: with a
	 * first group of 2 notes, child 0 of group 1 is at 1+2+1+0 = 4.
	 */
	public int getFlatPosition(int groupPosition, int childPosition) {
		int count = 0;
		for (int i = 0; i < groupPosition; i++) {
			count++;
			count += getChildrenCount(i);
		}
		return count + 1 + childPosition;
	}

	/**
	 * Must be paired with the registration in the constructor; unregistering twice makes Android
	 * throw IllegalArgumentException.
	 */
	public void unregisterReceiver() {
		if (receiver != null)
			context.unregisterReceiver(receiver);
	}

	private BroadcastReceiver receiver = new ListPopupReceiver(this);

	/**
	 * The single place where the menu is closed from the menu's own actions; the redraw drops the
	 * extra row.
	 */
	public void hideSwipeMenu() {
		swipeMenuVisible = false;
		notifyDataSetChanged();
	}

	public int getSelectedGroup() {
		return selectedGroup;
	}

	public int getSelectedChild() {
		return selectedChild;
	}

	/**
	 * Note the menu acts on; it is set by a long press and stays set after the menu is closed.
	 */
	NoteInfo selectedNote = null;

	public interface NoteActionListener {
		public void onRenameNote(NoteInfo note);

		public void onDeleteNote(NoteInfo note);

		public void onMoveNoteToDir(NoteInfo note);

		public void onTagNote(NoteInfo note);

		public void onShareNote(NoteInfo note);
	}

}
