/*
 * Adapter that renders one reminder per row. getView inflates a new row or reuses one and keeps
 * its child views in a ReminderItemViewHolder. It then sets the background, icons, prompt time and
 * sync badge from the reminder's state, type and timestamps. Each bind attaches new click,
 * long-click and action-area handlers that hold the reminder and pass it to the
 * ReminderActionListener set through setActionListener. The title shows the keyword set through
 * setKeyword in red.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import tallaLio.easynote.stuffnreminder.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReminderListAdapter extends BaseAdapter{
	private Context context = null;
	private ArrayList<ReminderModel> reminders = null;
	/**
	 * Package-visible so the row handlers can read it when clicked; null until setActionListener
	 * is called.
	 */
	ReminderActionListener actionListener = null;
	private String keyword = null;
	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	/**
	 * Shared by all getView calls; it holds the holder of the row being bound at that moment.
	 */
	private ReminderItemViewHolder currentHolder = null;

	public ReminderListAdapter(Context context, ArrayList<ReminderModel> reminders) {
		this.context = context;
		this.reminders = reminders;
	}

	public void setActionListener(ReminderActionListener actionHandler) {
		this.actionListener = actionHandler;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
	
	@Override
	public int getCount() {
		// A null list counts as zero rows.
		int count = this.reminders == null ? 0 : reminders.size();
		return count;
	}

	@Override
	public Object getItem(int position) {
		Object item = null;
		// Returns null for a null or empty list; otherwise the position must be in range.
		if (this.reminders != null && !this.reminders.isEmpty())
			item = this.reminders.get(position);
		return item;
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id.
		return this.reminders == null ? 0 : position;
	}

	/**
	 * A reminder counts as overdue when now is after its finishTime, parsed as "yyyy-MM-dd HH:mm",
	 * and its state is not "已完成".
	 */
	public boolean isOverdue(ReminderModel eastReminderModel) {
		Date date = new Date();
		SimpleDateFormat sdfdatefSimpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm");
		Date datef = null;
		try {
			datef = sdfdatefSimpleDateFormat.parse(eastReminderModel.finishTime);
		} catch (Exception e) {

		}
		if (date.after(datef) && !eastReminderModel.taskState.equals("已完成")) {

			return true;
		} else {
			return false;
		}
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		
		// Returns null instead of a row for an empty list or a position past the end.
		if (this.reminders == null || this.reminders.isEmpty()) {
			rowView = null;
		} else if (position >= this.reminders.size()) {
			rowView = null;
		} else {
			// Inflate once and keep the child views in the tag, so a recycled row skips
			// findViewById.
			if (convertView == null) {
				rowView = LinearLayout.inflate(context,
						AppResources.Layout2.reminderItem, null);
				currentHolder = new ReminderItemViewHolder();
				currentHolder.rootLayout = (LinearLayout) rowView.findViewById(AppResources.ViewIds.reminderRoot);
				currentHolder.stateIcon = (ImageView) rowView.findViewById(AppResources.ViewIds.reminderStateIcon);
				currentHolder.titleText = (TextView) rowView.findViewById(AppResources.ViewIds.reminderTitle);
				currentHolder.contentLayout = (RelativeLayout) rowView.findViewById(AppResources.ViewIds.reminderContent);
				currentHolder.promptTimeText = (TextView) rowView
						.findViewById(AppResources.ViewIds.reminderPromptTime);
				currentHolder.taskTypeIcon = (ImageView) rowView
						.findViewById(AppResources.ViewIds.reminderTypeIcon);
				currentHolder.itemLayout = (LinearLayout) rowView.findViewById(AppResources.ViewIds.reminderItemLayout);
				currentHolder.actionButtonLayout = (LinearLayout) rowView.findViewById(AppResources.ViewIds.reminderActionButton);
				currentHolder.syncText = (TextView) rowView.findViewById(AppResources.ViewIds.reminderSyncText);
				rowView.setTag(currentHolder);
			} else {
				rowView = convertView;
				currentHolder = (ReminderItemViewHolder) rowView.getTag();
			}
			ReminderModel eastReminderModel = (ReminderModel) reminders
					.get(position);
			if (eastReminderModel == null) {
				currentHolder.leftIcon.setVisibility(View.VISIBLE);
				currentHolder.hintText.setVisibility(View.VISIBLE);
				currentHolder.stateIcon.setVisibility(View.GONE);
				currentHolder.titleText.setVisibility(View.GONE);
				currentHolder.promptTimeText.setVisibility(View.GONE);
				currentHolder.taskTypeIcon.setVisibility(View.GONE);
				currentHolder.itemLayout.setVisibility(View.GONE);
				currentHolder.actionButtonLayout.setVisibility(View.GONE);
			} else {
				String finishTime = eastReminderModel.finishTime;
				String promptTimeText = eastReminderModel.promptTime;
				// In 12-hour mode both time strings are converted with CommonUtils.convertTo12Hour
				// before use.
				if (!DateFormat.is24HourFormat(context)) {
					finishTime = CommonUtils.convertTo12Hour(finishTime, 0);
					promptTimeText = CommonUtils.convertTo12Hour(
							promptTimeText, 0);
				}
				// Both states set a background, because a recycled row may still carry the other
				// state's background.
				if (eastReminderModel.taskState.equals("未完成")) {
					currentHolder.itemLayout
							.setBackgroundResource(AppResources.DrawableIds.itemUnfinishedBg);
				} else {
					currentHolder.itemLayout
							.setBackgroundResource(AppResources.DrawableIds.itemFinishedBg);
				}
				currentHolder.titleText
						.setText(highlightKeyword(eastReminderModel.taskName));
				// A reminder of taskType 1 shows no prompt time. The text is cleared and the icon
				// removed, so a recycled timed row leaves nothing behind.
				if (eastReminderModel.taskType != 1) {
					currentHolder.contentLayout.setVisibility(View.VISIBLE);
					currentHolder.promptTimeText.setVisibility(View.VISIBLE);
					currentHolder.taskTypeIcon.setVisibility(View.VISIBLE);
					currentHolder.promptTimeText
							.setText(promptTimeText);
					currentHolder.taskTypeIcon
							.setImageResource(AppResources.DrawableIds.promptTimeIcon);
				} else {
					currentHolder.contentLayout.setVisibility(View.GONE);
					currentHolder.promptTimeText.setText("");
					currentHolder.promptTimeText.setVisibility(View.GONE);
					currentHolder.taskTypeIcon.setImageDrawable(null);
					currentHolder.taskTypeIcon.setVisibility(View.GONE);
				}
				// The unsynced badge shows when the reminder was never synced or was changed after
				// its last sync, e.g. a modify time of 2000 against a sync time of 1500 shows it.
				// Both strings are parsed as longs, so text that is not a number throws
				// NumberFormatException.
				if(TextUtils.isEmpty(eastReminderModel.syncTime)||Long.parseLong(eastReminderModel.easyNoteModifyTimer)>Long.parseLong(eastReminderModel.syncTime)){
					currentHolder.syncText.setVisibility(View.VISIBLE);
					currentHolder.syncText.setBackgroundResource(AppResources.DrawableIds.unsyncedBg);
				} else {
					currentHolder.syncText.setVisibility(View.GONE);
				}
				// Unfinished reminders of taskType 17 get their own icon; all finished reminders
				// share one icon.
				if (eastReminderModel.taskState.equals("未完成")) {
					if(eastReminderModel.taskType==17){
						currentHolder.stateIcon
						.setImageResource(AppResources.DrawableIds.stateIconUnfinishedSpecial);
					}else{
						currentHolder.stateIcon
						.setImageResource(AppResources.DrawableIds.stateIconUnfinished);
					}
				} else {
					currentHolder.stateIcon
							.setImageResource(AppResources.DrawableIds.stateIconFinished);
				}
				// New handlers are made on each bind so each holds the reminder now in this row,
				// replacing those of the reminder the row held before.
				currentHolder.itemLayout
						.setOnClickListener(new ReminderItemClickListener(this,
								eastReminderModel));
				currentHolder.itemLayout.setOnLongClickListener(new ReminderLongClickListener(
						this, eastReminderModel));
				// Unfinished rows open the detail from the action area. Finished rows get an empty
				// handler so a recycled row cannot keep the detail handler.
				if (eastReminderModel.taskState.equals("未完成")) {
					
					currentHolder.actionButtonLayout
						.setBackgroundResource(AppResources.DrawableIds.actionUnfinishedBg);
					currentHolder.actionButtonLayout
						.setOnClickListener(new ReminderDetailClickListener(
							this, eastReminderModel));
				}else{
					currentHolder.actionButtonLayout.setBackgroundResource(AppResources.DrawableIds.actionFinishedBg);
					currentHolder.actionButtonLayout
							.setOnClickListener(new NoOpClickListener(this));
				}
			}
		}
		return rowView;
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
	 * The cached child views of one row, kept in the row's tag so they are found only once.
	 */
	public static class ReminderItemViewHolder {
		LinearLayout rootLayout = null;
		RelativeLayout contentLayout = null;
		View extraView;
		ImageView leftIcon = null;
		ImageView taskTypeIcon = null;
		ImageView stateIcon = null;
		TextView titleText = null;
		TextView detailText = null;
		TextView extraText = null;
		TextView spacerText = null;
		TextView syncText = null;
		TextView promptTimeText = null;
		LinearLayout actionButtonLayout = null;
		TextView hintText = null;
		View separator = null;
		LinearLayout itemLayout = null;
		ImageView syncIcon = null;
	}
	
	/**
	 * Callbacks raised by the row handlers; DayReminderActionHandler implements them for the day
	 * list.
	 */
	public static interface ReminderActionListener {
		public void onItemClicked(ReminderModel note);
		public void onItemLongClicked(ReminderModel note);
		public void onDetailRequested(ReminderModel note);
	}
}
