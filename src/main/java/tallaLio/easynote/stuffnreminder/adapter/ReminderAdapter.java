/*
 * Shows a list of ReminderModel rows using the reminder_list_item layout. getView inflates each
 * new row once, caches its child views in a holder stored as the view's tag, and reuses them for
 * recycled rows. Each row gets a title, a creation time, a modification time (falling back to the
 * creation time) and a checked or unchecked icon taken from the item's bSelectFlag. Timestamps are
 * strings of epoch milliseconds, which formatTime renders in 24-hour form or as 12-hour text with
 * AM/PM, following the device setting.
 */
package tallaLio.easynote.stuffnreminder.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class ReminderAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<ReminderModel> items = null;
	/**
	 * Shared across getView calls and reassigned on every call, so it only refers to the row
	 * currently being bound.
	 */
	private ReminderViewHolder holder = null;

	public ReminderAdapter(Context context, ArrayList<ReminderModel> itemList, Integer mode) {
		this.context = context;
		// Keeps a reference to the caller's list rather than a copy, so later changes to that list
		// show up on the next redraw.
		this.items = itemList;
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for a null or empty list; otherwise an out-of-range position makes
		// ArrayList.get throw.
		return this.items == null || this.items.isEmpty() ? null : items
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so an item's id changes if earlier items are
		// inserted or removed.
		return this.items == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (this.items == null || this.items.isEmpty())
			return null;

		if (position >= items.size())
			return null;

		// Only freshly created rows are inflated and looked up; a recycled view already carries
		// its holder in the tag.
		if (convertView == null) {
			convertView =LinearLayout.inflate(this.context, AppResources.Layout2.reminder_list_item, null);
			holder = new ReminderViewHolder();
			holder.container = (LinearLayout) convertView.findViewById(AppResources.ViewIds.item_container);
			holder.icon = (ImageView) convertView.findViewById(AppResources.ViewIds.item_icon);
			holder.titleText = (TextView) convertView.findViewById(AppResources.ViewIds.item_title);
			holder.timeText = (TextView) convertView.findViewById(AppResources.ViewIds.item_time);
			holder.modifyTimeText = (TextView) convertView.findViewById(AppResources.ViewIds.item_modify_time);
			holder.extraText = (TextView) convertView.findViewById(AppResources.ViewIds.item_extra);
			holder.contentLayout = (LinearLayout) convertView.findViewById(AppResources.ViewIds.item_content);
			holder.checkIcon = (ImageView) convertView.findViewById(AppResources.ViewIds.item_check);
			// The check icon is made visible once, at creation, and stays visible whenever the row
			// is reused.
			holder.checkIcon.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (ReminderViewHolder) convertView.getTag();
		}

		ReminderModel item = items.get(position);
		// A null entry clears the texts, shows the empty icon and hides the content area, which
		// the non-null branch makes visible again.
		if (item == null) {
			holder.titleText.setText("");
			holder.modifyTimeText.setText("");
			holder.timeText.setText("");
			holder.extraText.setText("");
			holder.icon.setImageResource(AppResources.DrawableIds.item_empty_icon);
			holder.contentLayout.setVisibility(View.GONE);
		} else {
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(AppResources.DrawableIds.reminder_icon);
			holder.titleText.setText(item.taskName);
			if (!TextUtils.isEmpty(item.easyNoteTime)) {
				// Long.valueOf parses the string as decimal milliseconds and throws
				// NumberFormatException if it is not numeric.
				String str = formatTime(Long.valueOf(item.easyNoteTime));
				if (!TextUtils.isEmpty(str)) {
					holder.timeText.setText(str);
				}
			}
			// When there is no modification time, the creation time is shown in its place, with
			// the same modify suffix.
			if (!TextUtils.isEmpty(item.easyNoteModifyTimer)) {
				String str = formatTime(Long
						.valueOf(item.easyNoteModifyTimer));
				if (!TextUtils.isEmpty(str)) {
					holder.modifyTimeText.setText(str + this.context.getResources().getString(AppResources.StringIds.modify_time_suffix));
				}
			} else {
				if (!TextUtils.isEmpty(item.easyNoteTime)) {
					String str = formatTime(Long
							.valueOf(item.easyNoteTime));
					if (!TextUtils.isEmpty(str)) {
						holder.modifyTimeText.setText(str
								+ this.context.getResources().getString(
										AppResources.StringIds.modify_time_suffix));
					}
				}
			}
			if (item.bSelectFlag) {
				holder.checkIcon.setImageResource(AppResources.DrawableIds.check_on);
			} else {
				holder.checkIcon.setImageResource(AppResources.DrawableIds.check_off);
			}
		}

		return convertView;
	}

	// Uses the device's 24-hour setting; otherwise appends AM/PM to the 12-hour form.
	private String formatTime(long timeInMillis) {
		// Both formatters are created on each call and use the default locale and time zone.
		SimpleDateFormat simpleDateFormat12Hour = new SimpleDateFormat(
				"yyyy-MM-dd hh:mm:ss");
		SimpleDateFormat simpleDateFormat24Hour = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");

		// The full millisecond value is kept, so the formatters print the time of day as well as
		// the date.
		Date d = new Date(Long.valueOf(timeInMillis));

		String date24 = null;

		if (DateFormat.is24HourFormat(this.context)) {
			date24 = simpleDateFormat24Hour.format(d);
		} else {
			String timeFormat12 = simpleDateFormat12Hour.format(d);
			String timeFormat24 = simpleDateFormat24Hour.format(d);
			// Characters 11–12 of the 24-hour text are the hour. For example, "14" is at least 12,
			// so " PM" is appended to the 12-hour text "02:…". An hour of "00" is shown by hh as
			// "12" and gets " AM".
			int temp = Integer.valueOf(timeFormat24.substring(11, 13))
					.intValue();
			if (temp < 12) {
				date24 = timeFormat12 + " AM";
			} else {
				date24 = timeFormat12 + " PM";
			}
		}
		return date24;
	}

	/**
	 * Caches the child views of one row. Because the class is non-static, each instance also holds
	 * a reference to its adapter.
	 */
	public class ReminderViewHolder {
		LinearLayout container = null;
		ImageView icon = null;
		TextView titleText = null;
		TextView modifyTimeText = null;
		TextView timeText = null;
		TextView extraText = null;
		ImageView checkIcon = null;
		View spareView = null;
		LinearLayout contentLayout = null;
	}

	public void reset() {
	}

	/**
	 * Maps type codes 1 to 4 to color resource ids and returns type_default for any other code.
	 */
	public int getIconResId(int type) {
		int resId = AppResources.ColorIds.type_default;

		if (type == 1) {
			return AppResources.ColorIds.type_text;
		} else if (type == 4) {
			return AppResources.ColorIds.type_audio;
		} else if (type == 2) {
			return AppResources.ColorIds.type_picture;
		} else if (type == 3) {
			return AppResources.ColorIds.type_photo;
		} else {
			return resId;
		}

	}

	public String getFileExtension(int type) {
		String extension = "";

		return extension;
	}
}
