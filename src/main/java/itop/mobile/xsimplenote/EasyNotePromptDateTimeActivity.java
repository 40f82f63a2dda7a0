/*
 * Shows a date and/or time picker in a window whose starting values and layout come from the
 * launching intent. The showMode extra picks the layout: date_only shows only the date picker and
 * time_only only the time picker. Any other value starts on the time picker with a toggle for the
 * date picker. showDateTimeText renders the value in that mode's format, using unit-suffixed
 * patterns when the lunar setting is on and hyphen/colon patterns otherwise. The toggle, confirm
 * button and picker-change listeners each receive this activity.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.LunarCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EasyNotePromptDateTimeActivity extends Activity {
	DatePicker datePicker;
	TimePicker timePicker;
	FrameLayout timeLayout;

	private Button settingButton;
	ImageView datePickToggle;
	int year;
	int month;
	int day;
	int hour;
	int minute;
	String showMode;
	/**
	 * True only in date_only mode; it selects the up-arrow toggle image instead of the down one.
	 */
	boolean dateOnly;

	static DatePickerDialog.OnDateSetListener dateSetListener;
	static TimePickerDialog.OnTimeSetListener timeSetListener;

	final void showDateTimeText(int mYear, int mMonth, int mDay, int mHour,
			int mMinute) {

		TextView tv = (TextView) findViewById(R.id.show);

		String temp = new String();

		SimpleDateFormat sdfDateHyphen = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat sdfTimeColon = new SimpleDateFormat("HH:mm");
		SimpleDateFormat sdfDateYear = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5");
		SimpleDateFormat sdfTimeHour = new SimpleDateFormat("HH\u65f6mm\u5206");

		// The month is passed unchanged, as the zero-based month that this Date constructor and
		// DatePicker.init both expect; the year is offset from 1900.
		Date date = new Date(mYear - 1900, mMonth, mDay, mHour, mMinute, 0);

		Calendar c = Calendar.getInstance();
		// Only the date is set on c, for the lunar conversion; its time fields keep the current
		// time.
		c.set(mYear, mMonth, mDay);

		// A null showMode fails both equals checks and takes the combined date-and-time format.
		if ("date_only".equals(showMode)) {
			if (CommonUtils
					.isLunarEnabled(EasyNotePromptDateTimeActivity.this)) {

				temp += sdfDateYear.format(date) + " "
						+ this.getString(R.string.prompt_lunar)
						+ (new LunarCalendar(c)).toString();

			} else {
				temp += sdfDateHyphen.format(date);
			}
		} else if ("time_only".equals(showMode)) {
			if (CommonUtils
					.isLunarEnabled(EasyNotePromptDateTimeActivity.this)) {
				temp += sdfTimeHour.format(date);
			} else {
				temp += sdfTimeColon.format(date);
			}
		} else {
			if (CommonUtils
					.isLunarEnabled(EasyNotePromptDateTimeActivity.this)) {
				temp += sdfDateYear.format(date) + " "
						+ sdfTimeHour.format(date);
			} else {
				temp += sdfDateHyphen.format(date) + " "
						+ sdfTimeColon.format(date);
			}
		}

		tv.setText(temp);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.easy_note_prompt_datetime);

		Display display = this.getWindowManager().getDefaultDisplay();

		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		// The window is 90% of the screen width, e.g. 972 pixels on a 1080-pixel display; the
		// height is left as it is.
		lp.width = (int) (display.getWidth() * 0.9);

		this.getWindow().setAttributes(lp);

		System.out.println(lp.width);
		System.out.println(lp.height);

		datePicker = (DatePicker) this.findViewById(R.id.datePicker);
		timePicker = (TimePicker) this.findViewById(R.id.timePicker);

		timePicker.setIs24HourView(true);

		settingButton = (Button) this.findViewById(R.id.btn_setting);
		datePickToggle = (ImageView) this.findViewById(R.id.show_datepick);
		timeLayout = (FrameLayout) this.findViewById(R.id.timepick_layout_id);

		// Missing extras fall back to 1900, 1, 1, 0 and 0; the month reaches DatePicker.init
		// unchanged, so it is read as zero-based.
		year = this.getIntent().getIntExtra("year", 1900);
		month = this.getIntent().getIntExtra("month", 1);
		day = this.getIntent().getIntExtra("day", 1);
		hour = this.getIntent().getIntExtra("hour", 0);
		minute = this.getIntent().getIntExtra("minute", 0);

		showMode = this.getIntent().getStringExtra("showMode");

		System.out.println("mPromptPartTimeLayoutII = " + hour + " " + minute);

		if ("date_only".equals(showMode)) {
			timePicker.setVisibility(View.GONE);
			datePickToggle.setVisibility(View.GONE);
			timeLayout.setVisibility(View.GONE);
			dateOnly = true;
		} else if ("time_only".equals(showMode)) {
			datePicker.setVisibility(View.GONE);
			datePickToggle.setVisibility(View.GONE);
			dateOnly = false;
		} else {
			// Combined mode starts on the time picker, and the toggle stays visible so the date
			// picker can be shown.
			datePicker.setVisibility(View.GONE);
			dateOnly = false;
		}

		if (dateOnly) {
			datePickToggle
					.setImageResource(R.drawable.prompt_datetime_pick_up_selector);
		} else {
			datePickToggle
					.setImageResource(R.drawable.prompt_datetime_pick_down_selector);
		}

		showDateTimeText(year, month, day, hour, minute);
		datePickToggle.setOnClickListener(new ToggleClickListener(
				EasyNotePromptDateTimeActivity.this));
		settingButton.setOnClickListener(new SettingClickListener(
				EasyNotePromptDateTimeActivity.this));

		datePicker.init(year, month, day, new DateTimeDateChangeListener(
				EasyNotePromptDateTimeActivity.this));

		// Hour and minute are set before the change listener is attached, so these starting values
		// do not reach the listener.
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		timePicker.setOnTimeChangedListener(new DateTimeTimeChangeListener(
				EasyNotePromptDateTimeActivity.this));
	}

	/**
	 * Stores both listeners in static fields, so the last call applies to every instance and the
	 * listeners outlive any single activity.
	 */
	public static void setPickerListeners(
			DatePickerDialog.OnDateSetListener customDateListener,
			TimePickerDialog.OnTimeSetListener customTimeListener) {
		dateSetListener = customDateListener;
		timeSetListener = customTimeListener;
	}

}
