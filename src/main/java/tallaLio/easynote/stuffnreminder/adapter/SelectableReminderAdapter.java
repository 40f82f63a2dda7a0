/*
 * Shows a list of ReminderModel rows whose checked state comes from a separate boolean array,
 * indexed by the same positions as the item list. getView reuses rows through a holder kept in the
 * view's tag. It shows the creation time with a create suffix and the modification time with a
 * modify suffix, falling back to the creation time, and it hides the extra text. formatTime
 * renders the epoch-millisecond strings in 24-hour form or as 12-hour text with AM/PM, following
 * the device setting. getIconResId and getFileExtension map numeric type codes to color ids and
 * file extensions.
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

public class SelectableReminderAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<ReminderModel> items = null;
	/**
	 * Must be non-null and at least as long as the item list, because getView reads
	 * selected[position] for every non-null item. The caller's array is kept by reference, so
	 * flipping an entry shows on the next redraw.
	 */
	private boolean[] selected = null;
	private SelectableViewHolder holder = null;
	private Integer mode = null;

	public SelectableReminderAdapter(Context context,
			ArrayList<ReminderModel> itemList, boolean[] selectArr, Integer mode) {
		this.context = context;
		this.items = itemList;
		this.mode = mode;
		this.selected = selectArr;
	}

	public void setMode(int type) {
		this.mode = type;
	}

	@Override
	public int getCount() {
		if (this.items == null) {
			return 0;
		}
		// Prints the size to standard output on every call, and list views call getCount often.
		System.out.println("mTextNoteList.size() " + items.size());
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return this.items == null || this.items.isEmpty() ? null : items
				.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids shift when items are inserted or removed.
		return this.items == null ? 0 : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (this.items == null || this.items.isEmpty())
			return null;

		if (position >= items.size())
			return null;

		// Only new rows are inflated and have their child views looked up; recycled rows take the
		// cached holder from their tag.
		if (convertView == null) {
			convertView =LinearLayout.inflate(this.context, AppResources.Layout2.reminder_list_item, null);
			holder = new SelectableViewHolder();
			holder.container = (LinearLayout) convertView.findViewById(AppResources.ViewIds.item_container);
			holder.icon = (ImageView) convertView.findViewById(AppResources.ViewIds.item_icon);
			holder.titleText = (TextView) convertView.findViewById(AppResources.ViewIds.item_title);
			holder.timeText = (TextView) convertView.findViewById(AppResources.ViewIds.item_time);
			holder.modifyTimeText = (TextView) convertView.findViewById(AppResources.ViewIds.item_modify_time);
			holder.extraText = (TextView) convertView.findViewById(AppResources.ViewIds.item_extra);
			holder.contentLayout = (LinearLayout) convertView.findViewById(AppResources.ViewIds.item_content);
			holder.checkIcon = (ImageView) convertView.findViewById(AppResources.ViewIds.item_check);
			holder.checkIcon.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		} else {
			holder = (SelectableViewHolder) convertView.getTag();
		}

		ReminderModel item = items.get(position);
		// A null entry clears the texts and hides the content area, and it does not read the
		// selection array.
		if (item == null) {
			holder.titleText.setText("");
			holder.modifyTimeText.setText("");
			holder.timeText.setText("");
			holder.extraText.setText("");
			holder.icon.setImageResource(AppResources.DrawableIds.item_empty_icon);
			holder.contentLayout.setVisibility(View.GONE);
		} else {
			holder.contentLayout.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(AppResources.DrawableIds.selectable_reminder_icon);
			holder.titleText.setText(item.taskName);
			if (!TextUtils.isEmpty(item.easyNoteTime)) {
				// Long.parseLong expects decimal milliseconds and throws NumberFormatException on
				// any other text.
				String str = formatTime(Long.parseLong(item.easyNoteTime));
				if (!TextUtils.isEmpty(str)) {
					holder.timeText.setText(str
							+ this.context.getResources().getString(
									AppResources.StringIds.create_time_suffix));
				}
			}
			// Without a modification time, the creation time is repeated here with the modify
			// suffix.
			if (!TextUtils.isEmpty(item.easyNoteModifyTimer)) {
				String str = formatTime(Long.parseLong(item.easyNoteModifyTimer));
				if (!TextUtils.isEmpty(str)) {
					holder.modifyTimeText.setText(str
							+ this.context.getResources().getString(
									AppResources.StringIds.modify_time_suffix));
				}
			} else {
				if (!TextUtils.isEmpty(item.easyNoteTime)) {
					String str = formatTime(Long.parseLong(item.easyNoteTime));
					if (!TextUtils.isEmpty(str)) {
						holder.modifyTimeText.setText(str
								+ this.context.getResources().getString(
										AppResources.StringIds.modify_time_suffix));
					}
				}
			}
			// The check icon reflects the external selection array, not the item's own flag.
			if (selected[position]) {
				holder.checkIcon.setImageResource(AppResources.DrawableIds.check_on);
			} else {
				holder.checkIcon.setImageResource(AppResources.DrawableIds.check_off);
			}
			// The extra text is hidden for every non-null row, and it stays hidden if that view is
			// later reused for a null entry.
			holder.extraText.setVisibility(View.GONE);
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

		Date d = new Date(Long.valueOf(timeInMillis));

		String date24 = null;

		if (DateFormat.is24HourFormat(this.context)) {
			date24 = simpleDateFormat24Hour.format(d);
		} else {
			String timeFormat12 = simpleDateFormat12Hour.format(d);
			String timeFormat24 = simpleDateFormat24Hour.format(d);
			// Takes the hour from the 24-hour text. For example, "09" is below 12, so " AM" is
			// appended, while "12" gives " PM".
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
	 * Being static, the holder keeps no reference to the adapter.
	 */
	static public class SelectableViewHolder {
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

	/**
	 * Type 1 gives ".txt", type 4 gives ".amr", and types 2 and 3 both give ".jpg"; any other code
	 * gives an empty string.
	 */
	public String getFileExtension(int type) {
		String extension = "";

		if (type == 1) {
			extension = ".txt";
		} else if (type == 4) {
			extension = ".amr";
		} else if (type == 2) {
			extension = ".jpg";
		} else if (type == 3) {
			extension = ".jpg";
		}
		return extension;
	}
}
