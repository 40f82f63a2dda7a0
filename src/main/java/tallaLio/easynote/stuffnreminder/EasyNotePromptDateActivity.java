/*
 * Shows a date picker with the time picker hidden, starting at today's date, and mirrors the
 * chosen date into a text label through updateDisplay. The date-changed, time-changed and confirm
 * listeners receive the activity itself. setListeners keeps dialog callbacks in static fields
 * shared by every instance.
 */
package tallaLio.easynote.stuffnreminder;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import tallaLio.easynote.stuffnreminder.R.Layout;
import tallaLio.easynote.stuffnreminder.R.ViewIds;

import java.util.Calendar;

public class EasyNotePromptDateActivity extends Activity {

	DatePicker datePicker;

	TimePicker timePicker;

	private Button confirmButton;

	int year;
	int month;
	int day;
	int hour;
	int minute;

	static DatePickerDialog.OnDateSetListener dateSetListener;
	static TimePickerDialog.OnTimeSetListener timeSetListener;

	/**
	 * Called when the activity is first created.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.h);

		datePicker = (DatePicker) findViewById(ViewIds.C);
		timePicker = (TimePicker) findViewById(ViewIds.cP);
		confirmButton = (Button) findViewById(ViewIds.y);

		timePicker.setVisibility(View.GONE);

		final Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		month = c.get(Calendar.MONTH);
		day = c.get(Calendar.DAY_OF_MONTH);
		// Calendar.HOUR is the 12-hour field, ranging 0 to 11.
		hour = c.get(Calendar.HOUR);
		minute = c.get(Calendar.MINUTE);

		final TextView dateTimeDisplay = (TextView) findViewById(ViewIds.cE);

		// display the current date
		updateDisplay(year, month, day, hour, minute);
		confirmButton.setOnClickListener(new FinishOnClickListener(this));

		// DatePicker.init takes a 0-based month, matching Calendar.MONTH.
		datePicker.init(year, month, day, new PromptDateChangedListener(this));
		timePicker.setOnTimeChangedListener(new PromptTimeChangedListener(this));
	}


	public static void setListeners(DatePickerDialog.OnDateSetListener dateSetListener,
	        TimePickerDialog.OnTimeSetListener timeSetListener) {
		EasyNotePromptDateActivity.dateSetListener = dateSetListener;
		EasyNotePromptDateActivity.timeSetListener = timeSetListener;
	}

	// builds the display text for the chosen date and time
	final void updateDisplay(int year, int month, int day, int hour, int minute) {
		TextView display = (TextView) findViewById(ViewIds.cE);
		String displayText = new String();

		// Each part is added only while its picker is visible. With the time picker hidden, the
		// text is "year-month-day " with a trailing space and the month shifted to 1-based.
		if (datePicker.getVisibility() != View.GONE) {
			displayText += year + "-" +
					(month + 1) + "-" +
					day + " ";
		}
		if (timePicker.getVisibility() != View.GONE) {
			// The time is joined with "-" and not zero-padded, so hour 9 and minute 5 give "9-5".
			displayText += new StringBuilder().append(hour).append("-")
					.append(minute);
		}
		display.setText(displayText);

	}


}
