/*
 * Sets up a date-only picker screen. The time picker is hidden, and both pickers start from the
 * current date and time. ConfirmClickListener, DateChangeListener and TimeChangeListener each
 * receive this activity, so they can reach its year, month, day, hour and minute fields.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import java.util.Calendar;

public class EasyNotePromptDateActivity extends Activity {

	DatePicker datePicker;
	TimePicker timePicker;

	private Button settingButton;

	int year;
	int month;
	int day;
	int hour;
	int minute;

	/**
	 * Static, so shared by every instance; nothing in this class assigns them.
	 */
	static DatePickerDialog.OnDateSetListener dateListener;
	static TimePickerDialog.OnTimeSetListener timeListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.easy_note_prompt_datetime);

		datePicker = (DatePicker) findViewById(R.id.datePicker);
		timePicker = (TimePicker) findViewById(R.id.timePicker);

		settingButton = (Button) findViewById(R.id.btn_setting);

		timePicker.setVisibility(View.GONE);

		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.HOUR is the 12-hour value 0 to 11, unlike HOUR_OF_DAY.
		hour = c.get(Calendar.HOUR);
		minute = c.get(Calendar.MINUTE);
		EasyNotePromptDateActivity.this.findViewById(R.id.show);
		showDateTime(year, month, day, hour, minute);
		settingButton.setOnClickListener(new ConfirmClickListener(
				EasyNotePromptDateActivity.this));

		datePicker.init(year, month, day, new DateChangeListener(
				EasyNotePromptDateActivity.this));
		timePicker.setOnTimeChangedListener(new TimeChangeListener(
				EasyNotePromptDateActivity.this));

	}

	/**
	 * Builds a label only from the parts whose pickers are visible: the date, with the month
	 * shifted to one-based, when datePicker shows, and the hour and minute when timePicker shows.
	 */
	final void showDateTime(int mYear, int mMonth, int mDay, int mHour,
			int mMinute) {

		findViewById(R.id.show);
		String temp = new String();

		if (datePicker.getVisibility() != View.GONE) {
			temp += mYear + "\u5e74" + (mMonth + 1) + "\u6708" + mDay + "\u65e5  ";
		}

		if (timePicker.getVisibility() != View.GONE) {
			temp += mHour + "\u65f6" + mMinute + "\u5206";
		}
	}

}
