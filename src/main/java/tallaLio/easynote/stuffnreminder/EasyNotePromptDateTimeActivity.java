/*
 * Dialog-style editor for a date, a time, or both, seeded from intent extras and shown as a
 * formatted label. showMode "date_only" shows just the date picker, and "time_only" just the time
 * picker. Any other mode keeps the time picker, the mode icon and the date layout visible while
 * hiding the date picker. The icon's click listener toggles the time picker. Picker changes come
 * back through updateDisplay, which picks a Chinese or numeric format from the locale.
 */
package tallaLio.easynote.stuffnreminder;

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

import tallaLio.easynote.stuffnreminder.R.DrawableIds;
import tallaLio.easynote.stuffnreminder.R.Layout;
import tallaLio.easynote.stuffnreminder.R.StringIds;
import tallaLio.easynote.stuffnreminder.R.ViewIds;
import tallaLio.easynote.stuffnreminder.utils.CommonUtils;
import itop.mobile.xsimplenote.calendar.LunarCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EasyNotePromptDateTimeActivity extends Activity {

	DatePicker datePicker;

	TimePicker timePicker;

	private Button confirmButton;

	ImageView modeIcon;
	
	FrameLayout dateLayout;

	int year;
	int month;
	int day;
	int hour;
	int minute;
	
	String showMode;
	
	boolean dateOnly;

	static DatePickerDialog.OnDateSetListener dateSetListener;
	static TimePickerDialog.OnTimeSetListener timeSetListener;

	void setDialogWidth() { 
		Display display = getWindowManager().getDefaultDisplay(); 
		WindowManager.LayoutParams lp = getWindow().getAttributes(); 
		// Widens the window to 90 percent of the screen width; a 720-pixel display gives 648. This
		// runs after setContentView so it applies to the inflated window.
		lp.width = (int)(display.getWidth() * 0.9); 
		getWindow().setAttributes(lp);
		System.out.println(lp.width);
		System.out.println(lp.height);
	}

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.h);
		//自定义窗口宽度
		setDialogWidth();



		datePicker = (DatePicker) findViewById(ViewIds.C);
		timePicker = (TimePicker) findViewById(ViewIds.cP);
		timePicker.setIs24HourView(true);
		confirmButton = (Button) findViewById(ViewIds.y);

		modeIcon = (ImageView) findViewById(ViewIds.cF);

		dateLayout = (FrameLayout) findViewById(ViewIds.cQ);

		year = getIntent().getIntExtra("year", 1900);
		// The month goes straight to DatePicker.init and the Date constructor, so callers must
		// send a 0-based month. Missing extras fall back to the defaults shown.
		month = getIntent().getIntExtra("month", 1);
		day = getIntent().getIntExtra("day", 1);
		hour = getIntent().getIntExtra("hour", 0);
		minute = getIntent().getIntExtra("minute", 0);
		
		showMode = getIntent().getStringExtra("showMode");

		System.out.println("mPromptPartTimeLayoutII = " + hour + " " + minute);

		if ("date_only".equals(showMode)) {
			timePicker.setVisibility(View.GONE);
			modeIcon.setVisibility(View.GONE);
			dateLayout.setVisibility(View.GONE);
			dateOnly = true;
		} else if ("time_only".equals(showMode)) {
			datePicker.setVisibility(View.GONE);
			modeIcon.setVisibility(View.GONE);
			dateOnly = false;
		} else {
			datePicker.setVisibility(View.GONE);
			dateOnly = false;
		}

		// dateOnly is true only in "date_only" mode, and here it just chooses between the two icon
		// images.
		if (dateOnly) {
			modeIcon.setImageResource(DrawableIds.aP);
		} else {
			modeIcon.setImageResource(DrawableIds.aO);
		}

		// display the current date
		updateDisplay(year, month, day, hour, minute);
		modeIcon.setOnClickListener(new ToggleTimeVisibilityListener(this));
		confirmButton.setOnClickListener(new DateTimeDoneClickListener(this));
		datePicker.init(year, month, day, new DateTimeDateChangedListener(this));
		// The hour and minute are set before the listener is attached, so these initial values do
		// not trigger it.
		timePicker.setCurrentHour(hour);
		timePicker.setCurrentMinute(minute);
		timePicker.setSelected(false);
		timePicker.setOnTimeChangedListener(new DateTimeTimeChangedListener(this));
	}


	public static void setListeners(DatePickerDialog.OnDateSetListener dateSetListener,
			TimePickerDialog.OnTimeSetListener timeSetListener) {
		EasyNotePromptDateTimeActivity.dateSetListener = dateSetListener;
		EasyNotePromptDateTimeActivity.timeSetListener = timeSetListener;
	};

	// updates the date we display in the TextView
	final void updateDisplay(int year, int month, int day, int hour, int minute) {
		TextView display = (TextView) findViewById(ViewIds.cE);
		String displayText = new String();
		SimpleDateFormat dateDateformat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat dateTimeformat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat chDateDateformat = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat chTimeDateformat = new SimpleDateFormat("HH时mm分");
		// The Date constructor takes years since 1900 and a 0-based month. calendar gets the same
		// day separately for the lunar text.
		Date currentDate = new Date(year - 1900, month, day, hour, minute, 0);
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day);
		
		// Chinese locale: the date-only text appends the lunar date after the Chinese-pattern
		// date. Otherwise formats are numeric and zero-padded, so hour 9 and minute 5 show as
		// "09:05" or "09时05分".
		if ("date_only".equals(showMode)) {
			if(CommonUtils.isChineseLocale(this)){
				displayText += chDateDateformat.format(currentDate) + " "
					+ getString(StringIds.db) 
					+ new LunarCalendar(calendar);
			}else{
				displayText += dateDateformat.format(currentDate);
			}
		} else if ("time_only".equals(showMode)) {
			if(CommonUtils.isChineseLocale(this)){
				displayText += chTimeDateformat.format(currentDate);
			}else{
				displayText += dateTimeformat.format(currentDate);
			}
			
		} else {
			// Any mode other than the two named ones shows both date and time, separated by a
			// space.
			if(CommonUtils.isChineseLocale(this)){
				displayText += chDateDateformat.format(currentDate) + " " + chTimeDateformat.format(currentDate);
			}else{
				displayText += dateDateformat.format(currentDate) + " " + dateTimeformat.format(currentDate);
			}
			
		}

		display.setText(displayText);
	}


}
