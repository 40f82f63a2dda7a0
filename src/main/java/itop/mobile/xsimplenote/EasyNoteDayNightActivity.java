/*
 * Lets the user choose automatic or manual day/night mode and set the day and night start times.
 * onCreate loads DayNightSettings and fills the two time fields. It sets the day/night button
 * icons from dayMode, copies autoMode, then calls applyDayNight to show the matching panel and
 * start DayNightChangeService with the auto flag. The time fields take no typing; their touch
 * listeners lead to showTimePickerDialog. That method presets the picker through parseTime, stores
 * it in timePicker, and hands the start/end choice to TimePickerOkListener.
 */
package itop.mobile.xsimplenote;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import itop.mobile.xsimplenote.account.DayNightSettings;
import itop.mobile.xsimplenote.service.DayNightChangeService;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;
import itop.mobile.xsimplenote.view.EditInfoItemView;
import itop.mobile.xsimplenote.view.IconAndTextAndIconBtn;
import itop.mobile.xsimplenote.view.TextAndIconBtn;

import java.util.Calendar;
import java.util.Date;

public class EasyNoteDayNightActivity extends BasicActivity {

	private EasynoteTitleBtn 	 backBtn = null;
	private IconAndTextAndIconBtn	autoSwitchBtn = null;
	private LinearLayout autoModelView = null;
		EditInfoItemView  startTimerItem ;
		EditInfoItemView  endTimerItem;
		
	private LinearLayout manualModelView = null;
		TextAndIconBtn dayBtn = null;
		TextAndIconBtn nightBtn = null;
		private EditText startTimerEdit = null;
		private EditText endTimerEdit = null;
	
		/**
		 * Defaults to true and keeps that value when loadSettings returns null.
		 */
		boolean autoMode = true;
		DayNightSettings dayNightSettings = null;
		android.widget.TimePicker timePicker = null;
		String timeText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_easynote_day_night);
		
		backBtn = (EasynoteTitleBtn) findViewById(R.id.left_back_btn_id);
		backBtn.setIcon(R.drawable.easynote_back_icon);
		autoSwitchBtn = (IconAndTextAndIconBtn) findViewById(R.id.day_nigth_btn_id);
		autoSwitchBtn.setTextAndIcon(getString(R.string.day_night_auto_str), R.drawable.day_night_lable_icon);
		autoModelView = (LinearLayout) findViewById(R.id.auto_model_view_id);
		startTimerItem = (EditInfoItemView) findViewById(R.id.day_nigth_start_timer_id);
		startTimerEdit = (EditText) startTimerItem.findViewById(R.id.edit_info_edit_text_id);
		startTimerItem.setLabel(getString(R.string.day_night_day_timer_str));
		startTimerItem.disableInput();
		endTimerItem = (EditInfoItemView) findViewById(R.id.day_nigth_end_timer_id);
		endTimerEdit = (EditText) endTimerItem.findViewById(R.id.edit_info_edit_text_id);
		endTimerItem.setLabel(getString(R.string.day_night_night_timer_str));
		endTimerItem.disableInput();
		
		manualModelView = (LinearLayout) findViewById(R.id.unauto_model_view_id);
		dayBtn = (TextAndIconBtn) findViewById(R.id.day_btn_id);
		dayBtn.setTextAndIcon(getString(R.string.day_night_day_str), R.drawable.day_icon_h);
		nightBtn = (TextAndIconBtn) findViewById(R.id.nigth_btn_id);
		nightBtn.setTextAndIcon(getString(R.string.day_night_night_str), R.drawable.night_icon);
		
		dayNightSettings = new DayNightSettings();
		// When loadSettings returns null, the time fields stay empty and the buttons keep the
		// icons set above, with day highlighted.
		dayNightSettings = dayNightSettings.loadSettings(this);
		if (dayNightSettings != null) {
			startTimerItem.setText(dayNightSettings.dayTime);
			endTimerItem.setText(dayNightSettings.nightTime);
			autoMode = dayNightSettings.autoMode;
			// dayMode decides which of the two buttons gets the highlighted icon.
			if (dayNightSettings.dayMode) {
				dayBtn.setIcon(R.drawable.day_icon_h);
				nightBtn.setIcon(R.drawable.night_icon);
			}else {
				dayBtn.setIcon(R.drawable.day_icon);
				nightBtn.setIcon(R.drawable.night_icon_h);
			}
		}
		// Runs on every create, so the service is started each time this screen opens, even if
		// nothing changed.
		applyDayNight();
		
		backBtn.setOnClickListener(new DayNightBackClickListener(this));
		
		autoSwitchBtn.setOnClickListener(new AutoSwitchClickListener(this));
		
		startTimerEdit.setOnTouchListener(new StartTimeTouchListener(this));
		endTimerEdit.setOnTouchListener(new EndTimeTouchListener(this));
		
		dayBtn.setOnClickListener(new DayBtnClickListener(this));
		
		nightBtn.setOnClickListener(new NightBtnClickListener(this));
    	
	}

	/**
	 * Shows exactly one of the two panels and flips the switch icon to match autoMode. It then
	 * starts DayNightChangeService with autoMode under "day_night_change_flag". Code that changes
	 * autoMode must call this for the screen and the service to follow.
	 */
	final void applyDayNight() {
		if (autoMode) {
			manualModelView.setVisibility(View.GONE);
			autoModelView.setVisibility(View.VISIBLE);
			autoSwitchBtn.setRightIcon(R.drawable.switch_on_icon);
		}else{
			manualModelView.setVisibility(View.VISIBLE);
			autoModelView.setVisibility(View.GONE);
			autoSwitchBtn.setRightIcon(R.drawable.switch_off_icon);
		}
		
		Intent serviceIntent = new Intent(getApplicationContext(), DayNightChangeService.class);
		serviceIntent.putExtra("day_night_change_flag", autoMode);
		startService(serviceIntent);
	}

	// Shows a time picker for the day (start) or night (end) time
	static void showTimePickerDialog(EasyNoteDayNightActivity activity, boolean isStartTime) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.main_menu_setting);
		// The new picker replaces timePicker before any check, so a later early return still
		// leaves it replaced.
		activity.timePicker = new TimePicker(activity);
		activity.timePicker.setIs24HourView(true);
		builder.setView(activity.timePicker);
		// With settings present, the picker starts at the stored time; for example, "07:30" sets
		// hour 7 and minute 30.
		if (activity.dayNightSettings != null) {
			Date date;
			if (isStartTime) {
				date = parseTime(activity.dayNightSettings.dayTime);
			} else {
				date = parseTime(activity.dayNightSettings.nightTime);
			}
			// If the stored time is empty or has no colon, parseTime returns null and no dialog is
			// shown, so the tap does nothing.
			if (date == null) {
				return;
			}
			activity.timePicker.setCurrentHour(date.getHours());
			activity.timePicker.setCurrentMinute(date.getMinutes());
		} else {
			// With no settings at all, the picker starts at the current hour and minute.
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			activity.timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			activity.timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		}
		AlertDialog dialog = builder.create();
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(R.string.cancel_string), new TimePickerCancelListener(activity));
		// The OK listener receives isStartTime, telling it whether the day time or the night time
		// was being edited.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok_string), new TimePickerOkListener(activity, isStartTime));
		dialog.show();
	}
	
	@Override 
	protected void onDestroy() { 
	    super.onDestroy(); 
	    
	}

	/**
	 * Splits the text at its first colon and sets that hour and minute on today's date, keeping
	 * the current seconds. For example, "22:05" becomes today at 22:05. It returns null for empty
	 * text or text with no colon. A non-numeric part throws NumberFormatException, and Date's
	 * lenient setters roll an hour such as 25 into the next day.
	 */
	static Date parseTime(String timeText) {
		Date date = null;
		if (!TextUtils.isEmpty(timeText)){
			long date_long = System.currentTimeMillis();
			Date now = new Date(date_long);
			int index = timeText.indexOf(":");
			if (index!=-1){
				int hour = Integer.valueOf(timeText.subSequence(0, index).toString());
				int minute = Integer.valueOf(timeText.substring(index+1).toString());
				now.setHours(hour);
				now.setMinutes(minute);
				date = now;
			}
		}
		return date;
	}
	
}
