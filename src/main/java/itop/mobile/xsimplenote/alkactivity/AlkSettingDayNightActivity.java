/*
 * Shows and edits the day/night display settings. onCreate loads a DayNightSettings object and
 * paints the automatic-switch, day-mode and night-mode icons from its autoFlag and dayModelFlag.
 * It then shows either the manual mode row or the begin/end time row. Clicks go to listener
 * objects that each receive this activity. showTimePicker opens a 24-hour picker seeded from the
 * stored start or end time, parsed by parseTime, or from the current clock when no settings were
 * loaded.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.DayNightSettings;

import java.util.Calendar;
import java.util.Date;

public class AlkSettingDayNightActivity extends Activity {
	ImageView autoChangeIcon;
	LinearLayout autoChange, dayMode, nightMode;
	ImageView autoState;
	ImageView titleBack, dayModeIcon, nightModeIcon;
	RelativeLayout beginTimeLayout, endTimeLayout;
	TextView beginTimePart, endTimePart;

	/**
	 * Replaced in onCreate by whatever loadSettings returns, which may be null. When it is null,
	 * the views keep their layout defaults and showTimePicker falls back to the current time.
	 */
	DayNightSettings settings = null;

	TimePicker timePicker = null;
	String pendingTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alk_register_day_night);

		autoChangeIcon = (ImageView) findViewById(R.id.auto_change_icon);
		autoChange = (LinearLayout) findViewById(R.id.auto_change);
		dayMode = (LinearLayout) findViewById(R.id.day_mode);
		nightMode = (LinearLayout) findViewById(R.id.night_mode);
		autoState = (ImageView) findViewById(R.id.auto_state);
		titleBack = (ImageView) findViewById(R.id.title_back);
		dayModeIcon = (ImageView) findViewById(R.id.day_mode_icon);
		nightModeIcon = (ImageView) findViewById(R.id.night_mode_icon);
		beginTimeLayout = (RelativeLayout) findViewById(R.id.begin_time_layout);
		endTimeLayout = (RelativeLayout) findViewById(R.id.end_time_layout);
		beginTimePart = (TextView) findViewById(R.id.begin_time_part);
		endTimePart = (TextView) findViewById(R.id.end_time_part);
		settings = new DayNightSettings();
		settings = settings.loadSettings(getApplicationContext());
		if (settings != null) {
			beginTimePart.setText(settings.startTimer);
			endTimePart.setText(settings.endTimer);
			// Automatic switching hides the manual day/night choice and shows the begin and end
			// times instead. With it off the reverse holds, so only one of the two layouts is
			// visible.
			if (settings.autoFlag) {
				autoChangeIcon
						.setBackgroundResource(R.drawable.ej_setting_zidongriye_h);
				autoState.setBackgroundResource(R.drawable.ej_setting_on);
				findViewById(R.id.mode_layout).setVisibility(View.GONE);
				findViewById(R.id.time_part_layout).setVisibility(View.VISIBLE);
			} else {
				autoChangeIcon
						.setBackgroundResource(R.drawable.ej_setting_zidongriye);
				autoState.setBackgroundResource(R.drawable.ej_setting_off);
				findViewById(R.id.time_part_layout).setVisibility(View.GONE);
				findViewById(R.id.mode_layout).setVisibility(View.VISIBLE);
			}

			// The _h drawable goes on one of the two mode icons only: the day icon when
			// dayModelFlag is true, the night icon otherwise.
			if (settings.dayModelFlag) {
				dayModeIcon
						.setBackgroundResource(R.drawable.ej_setting_baitianmoshi_h);
				nightModeIcon
						.setBackgroundResource(R.drawable.ej_setting_heiyemoshi);
			} else {
				dayModeIcon
						.setBackgroundResource(R.drawable.ej_setting_baitianmoshi);
				nightModeIcon
						.setBackgroundResource(R.drawable.ej_setting_heiyemoshi_h);
			}
		}

		bindClickListeners();
	}

	private void bindClickListeners() {
		titleBack.setOnClickListener(new DayNightBackListener(this));

		autoChange.setOnClickListener(new DayNightModeToggleListener(this));

		dayMode.setOnClickListener(new DayNightDayModeListener(this));
		nightMode.setOnClickListener(new DayNightNightModeListener(this));

		beginTimeLayout
				.setOnClickListener(new DayNightTimeStartClickListener(this));
		endTimeLayout
				.setOnClickListener(new DayNightTimeEndClickListener(this));
	}

	/**
	 * startTimeModify picks which stored time seeds the picker. It is also passed to the confirm
	 * listener so the chosen value goes to the matching field.
	 */
	void showTimePicker(final boolean startTimeModify) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.main_menu_setting);
		// Kept in a field rather than a local, so the picker stays reachable after this method
		// returns while the dialog is still open.
		timePicker = new TimePicker(this);
		timePicker.setIs24HourView(true);
		builder.setView(timePicker);

		if (settings != null) {
			Date timerSetting = null;
			if (startTimeModify) {
				timerSetting = parseTime(settings.startTimer);
			} else {
				timerSetting = parseTime(settings.endTimer);
			}
			// An empty or colon-less stored time ends the method before any dialog is built, so
			// the click shows nothing.
			if (timerSetting == null)
				return;

			// Only hour and minute are taken from the parsed Date; its day part is ignored. For
			// example, "07:30" sets the picker to 7 and 30.
			timePicker.setCurrentHour(timerSetting.getHours());
			timePicker.setCurrentMinute(timerSetting.getMinutes());
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
			timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		}
		// setButton is called on the built AlertDialog rather than the builder, which is why
		// create() must come first.
		AlertDialog dialog = builder.create();

		dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				getString(R.string.cancel_string),
				new DayNightCancelListener(this));

		dialog.setButton(AlertDialog.BUTTON_POSITIVE,
				getString(R.string.ok_string),
				new DayNightPickerConfirmListener(this, startTimeModify));

		dialog.show();
	}

	private void showTimeDialog(final boolean startTimeModify) {
		TimePickerDialog dialog = null;
		if (settings != null) {
			Date timerSetting = null;
			if (startTimeModify) {
				timerSetting = parseTime(settings.startTimer);
			} else {
				timerSetting = parseTime(settings.endTimer);
			}
			if (timerSetting == null)
				return;
			dialog = new TimePickerDialog(this,
					new DayNightTimeSetListener(this),
					timerSetting.getHours(), timerSetting.getMinutes(), true);
		} else {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			dialog = new TimePickerDialog(this,
					new DayNightTimePreviewListener(this),
					calendar.get(Calendar.HOUR_OF_DAY),
					calendar.get(Calendar.MINUTE), true);
		}

		dialog.setButton(AlertDialog.BUTTON_NEGATIVE,
				getString(R.string.cancel_string),
				new DayNightDismissListener(this));
		dialog.setButton(AlertDialog.BUTTON_POSITIVE,
				getString(R.string.ok_string),
				new DayNightTimeConfirmListener(this, startTimeModify));

		dialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Returns the current date and time with only the hour and minute replaced from the string, or
	 * null when the string is empty or has no colon. For "21:05" the colon is at index 2, giving
	 * hour 21 and minute 5. Seconds and milliseconds stay those of the moment of the call.
	 */
	private Date parseTime(String str) {
		// 00:00
		Date timer = null;
		if (!TextUtils.isEmpty(str)) {
			long time = System.currentTimeMillis();
			Date dateTime = new Date(time);
			int top = str.indexOf(":");
			if (top != -1) {
				// Text before the first colon is the hour, and everything after it is the minute.
				int hour = Integer.valueOf(str.subSequence(0, top).toString());
				int minute = Integer.valueOf(str.substring(top + 1).toString());
				dateTime.setHours(hour);
				dateTime.setMinutes(minute);
				timer = dateTime;
			}
		}
		return timer;
	}

}
