/*
 * Dialog-style activity for choosing a date, a time or both. onCreate reads the starting values
 * and a showMode from the launching Intent and picks which pickers and controls are visible. It
 * then shows the value as text and hands this activity to the toggle, OK, date-change and
 * time-change listener classes. The picked values and pickerExpanded sit in package-visible
 * fields. The static setListeners stores date and time callbacks that are shared by every instance
 * and kept until they are replaced.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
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

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.calendar.LunarCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EasyNotePromptDateTimeActivity extends Activity {

    DatePicker datePicker;
    TimePicker timePicker;
    /**
     * True while the date picker is meant to be shown. It chooses the up or down arrow image for
     * the toggle.
     */
    boolean pickerExpanded = false;
    boolean showLunar;
    
	ImageView toggleButton;
    FrameLayout timeLayout;
    
    private Button settingButton;
    
    int year;
    int month;
    int day;
    int hour;
    int minute;
    
    String showMode;
    
    // Dialog width is 90% of the screen width
    void adjustDialogWidth() {
    	Display display = getWindowManager().getDefaultDisplay();
    	WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
    	layoutParams.width = (int)(display.getWidth() * 0.9);
    	getWindow().setAttributes(layoutParams);
    	System.out.println(layoutParams.width);
    	System.out.println(layoutParams.height);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.easy_note_prompt_datetime);     
        adjustDialogWidth();
        
        datePicker = (DatePicker) findViewById(R.id.datePicker);
        timePicker = (TimePicker) findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        settingButton = (Button) findViewById(R.id.btn_setting);
		toggleButton = (ImageView)findViewById(R.id.show_datepick);
        timeLayout = (FrameLayout)findViewById(R.id.timepick_layout_id);
    
        Intent intent = getIntent();
        // Missing extras fall back to year 1900, month 1, day 1, 00:00. Because DatePicker, Date
        // and Calendar all count months from 0, the default month 1 means February.
        year = intent.getIntExtra("year", 1900);
        month = intent.getIntExtra("month", 1);
        day = intent.getIntExtra("day", 1);
        hour = intent.getIntExtra("hour", 0);
        minute = intent.getIntExtra("minute", 0);
        showMode = intent.getStringExtra("showMode");
        // Lunar text is shown unless the caller passes isShowLunar as false.
        showLunar = intent.getBooleanExtra("isShowLunar", true);
        
		System.out.println("mPromptPartTimeLayoutII = " + hour + " " + minute);
        // date_only hides the time picker, toggle and time layout and marks the picker expanded.
        // time_only hides the date picker and toggle. Any other mode, null included, starts with
        // the date picker hidden and the toggle visible.
        if ("date_only".equals(showMode)) {
        	timePicker.setVisibility(View.GONE);
    		toggleButton.setVisibility(View.GONE);
    		timeLayout.setVisibility(View.GONE);
    		pickerExpanded = true;
        } else if ("time_only".equals(showMode)) {
        	datePicker.setVisibility(View.GONE);
    		toggleButton.setVisibility(View.GONE);
    		pickerExpanded = false;
        } else {
            datePicker.setVisibility(View.GONE);
        	pickerExpanded = false;
        }

        if (pickerExpanded) {
			toggleButton.setImageResource(R.drawable.prompt_datetime_pick_up_selector);
		} else {
			toggleButton.setImageResource(R.drawable.prompt_datetime_pick_down_selector);
		}
		
		// The label is filled from the Intent values before any picker listener is attached.
		updateDisplayText(year, month, day, hour, minute);
        toggleButton.setOnClickListener(new PromptDateTimeToggleListener(this));
        settingButton.setOnClickListener(new PromptDateTimeOkListener(this));
        datePicker.init(year, month, day, new PromptDateChangeListener(this));
        timePicker.setCurrentHour(hour);
        timePicker.setCurrentMinute(minute);
        timePicker.setSelected(false);
        timePicker.setOnTimeChangedListener(new PromptTimeChangeListener(this));
    	}

    /**
     * Static, so these callbacks outlive any single activity instance and are shared by all of
     * them.
     */
    static DatePickerDialog.OnDateSetListener dateSetListener;
    static TimePickerDialog.OnTimeSetListener timeSetListener;
	
    public static void setListeners(DatePickerDialog.OnDateSetListener dateListener, TimePickerDialog.OnTimeSetListener timeListener) {
        EasyNotePromptDateTimeActivity.dateSetListener = dateListener;
        EasyNotePromptDateTimeActivity.timeSetListener = timeListener;
    }

    /**
     * Builds the label from the arguments rather than from the pickers, choosing the patterns by
     * showMode and by whether the locale is Chinese. m is a 0-based month, as Date and Calendar
     * expect.
     */
    final void updateDisplayText(int y, int m, int d, int h, int M) {
		TextView textView = (TextView)findViewById(R.id.show);
	
		String text = new String();

		SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		SimpleDateFormat dateTimeCNFormat = new SimpleDateFormat("yyyy年MM月dd日");
		SimpleDateFormat timeCNFormat = new SimpleDateFormat("HH时mm分");

		// Date takes the year as an offset from 1900, so y - 1900 converts a full year; the month
		// is passed through unchanged because it is already 0-based.
		Date date = new Date(y - 1900, m, d, h, M, 0);
		Calendar c = Calendar.getInstance();
		// This Calendar only supplies the date for the lunar conversion; its time fields keep the
		// current clock values.
		c.set(y, m, d);
		
		if("date_only".equals(showMode)) {
			if(AppUtils.isChineseLocale(this)) {
				text = dateTimeCNFormat.format(date);
				// The lunar text is appended only in date_only mode with a Chinese locale, after
				// the alk_lunar label.
				if(showLunar)
					text = text + " " + this.getString(R.string.alk_lunar) + new LunarCalendar(c);
			} else {
				text = dateTimeFormat.format(date);
			}
		} else if("time_only".equals(showMode)) {
			if(AppUtils.isChineseLocale(this)) {
				text = timeCNFormat.format(date);
			} else {
				text = timeFormat.format(date);
			}
		} else {
			if(AppUtils.isChineseLocale(this)) {
				text = dateTimeCNFormat.format(date) + " " + timeCNFormat.format(date);
			} else {
				text = dateTimeFormat.format(date) + " " + timeFormat.format(date);
			}
		}
		textView.setText(text);
	}
}
