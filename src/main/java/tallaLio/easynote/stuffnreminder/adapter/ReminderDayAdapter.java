/*
 * Adapter that shows all of a day's reminders as a single row containing a nested list. getCount
 * gives 0 for a null or empty list and 1 otherwise. getView builds a new ReminderListAdapter over
 * the same list each time, passes on the keyword, and routes row actions through
 * DayReminderActionHandler to the listener set by setListener. It also attaches an
 * ItemClickListener and an ItemLongClickListener to the nested list.
 */
package tallaLio.easynote.stuffnreminder.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import tallaLio.easynote.stuffnreminder.view.PromptListView;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ReminderDayAdapter extends BaseAdapter  {
	public static interface ReminderDayActionListener {
		public void onItemClicked(int viewType, ReminderModel note);
		public void onItemLongClicked(int viewType, ReminderModel note);
	}

	
	public static class DayListViewHolder {
		PromptListView listView = null;
	}

	
	public static class DayItemViewHolder {
		TextView titleText = null;
		TextView timeText = null;
		ImageView iconView = null;
	}
	
	/**
	 * Package-visible so DayReminderActionHandler can start activities with this context.
	 */
	Context context = null;
	ArrayList<ReminderModel> reminders = null;
	private String keyword = null;
	private DayListViewHolder holder = null;
	
	/**
	 * Read by DayReminderActionHandler; stays null until setListener is called.
	 */
	ReminderDayActionListener listener = null;
	
	public ReminderDayAdapter(Context context, ArrayList<ReminderModel> reminders) {
		this.context = context;
		this.reminders = reminders;
	}
	
	/**
	 * Passed to each new nested adapter in getView, so a new keyword shows on the next getView.
	 */
	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	public void onDataChanged() {
	
	}
	
	/**
	 * Builds a full date-time string. In 12-hour mode the "hh" pattern is used, and AM or PM is
	 * chosen from characters 11 to 13 of the 24-hour text, e.g. 14:05:00 becomes "02:05:00 PM"
	 * after the date.
	 */
	private String formatTimeOfDay(long milliseconds) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Date date = new Date(Long.valueOf(milliseconds));
		String time = "";
		if (DateFormat.is24HourFormat(this.context)) {
			time = dateFormat.format(date);
		} else {
			time = dateFormat1.format(date);
			if (Integer.valueOf(dateFormat.format(date).substring(11, 13)) < 12)
				time = time + " " + "AM";
			else
				time = time + " " + "PM";
		}
		return time;
	}

	/**
	 * Returns null for empty text. Otherwise only the first match of the keyword is coloured red,
	 * e.g. keyword "ab" in "xabyab" gets a span from 1 to 3.
	 */
	private SpannableString highlightKeyword(String contentString) {
		SpannableString contentSSString = null;
		if (TextUtils.isEmpty(contentString)) {
			contentSSString = null;
		} else {
			contentSSString = new SpannableString(contentString);
			if (!TextUtils.isEmpty(this.keyword)) {
				int beginKeyword = contentString.indexOf(keyword);
				if (beginKeyword >= 0) {
					ForegroundColorSpan contentSpan = new ForegroundColorSpan(
							Color.RED);
					contentSSString.setSpan(contentSpan, beginKeyword,
							beginKeyword + keyword.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
		}
		return contentSSString;
	}

	/**
	 * Returns the same drawable for every viewType.
	 */
	public int getBackgroundResId(int viewType) {
		return AppResources.DrawableIds.dayItemBg;
	}

	/**
	 * Returns the same color resource for every viewType.
	 */
	public int getLayoutId(int viewType) {
		return AppResources.ColorIds.dayItemColor;
	}

	
	/**
	 * Returns an empty label for every hour.
	 */
	public String getLabel(int hour) {
		return "";
	}

	
	@Override
	public boolean hasStableIds() {
		return false;
	}

	
	public void setListener(ReminderDayActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		// A null or empty list shows no row, so the nested list is not inflated.
		if (this.reminders == null || this.reminders.size() == 0) {
			return 0; 
		}
		System.out.println(" mTextNoteData.size() "+reminders.size());
		// There is one row at most, because every reminder goes into the nested list.
		return 1;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		System.out.println("getView");
		View view = convertView; 
		DayListViewHolder listHolder;
		// Inflate the nested list once and keep it in the tag; a recycled row takes it back from
		// there.
		if (view == null) {
			view = LinearLayout.inflate(context, AppResources.Layout2.reminderDayList, null);
			listHolder = new DayListViewHolder();
			listHolder.listView = (PromptListView) view.findViewById(AppResources.ViewIds.promptList);
			view.setTag(listHolder);
		} else {
			listHolder = (DayListViewHolder) view.getTag();
		}
		
		ReminderModel note = this.reminders.get(position);
		
		// A new nested adapter is built on each call, so it sees the current list and keyword.
		ReminderListAdapter adapter = new ReminderListAdapter(this.context,reminders);
		adapter.setKeyword(this.keyword);
		adapter.setActionListener(new DayReminderActionHandler(this));
		listHolder.listView.setAdapter(adapter);
		listHolder.listView  .setOnItemClickListener(new ItemClickListener(this));
		listHolder.listView
				.setOnItemLongClickListener(new ItemLongClickListener(
						this));
		return view;
	}
}
