/*
 * Compound view for choosing an hour and a minute. It inflates a layout that holds an up button, a
 * down button and a text view for each field, then attaches one click listener per button, each
 * created with this view. The two text views are disabled. hour, minute and the optional
 * time-changed listener are package fields that those listeners can reach. setHour and setMinute
 * only store values and do not touch the texts.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import tallaLio.easynote.stuffnreminder.AppResources;

import java.text.SimpleDateFormat;

public class EasyNotePromptTimePickView extends LinearLayout {

	private ImageView hourUpButton;
	TextView hourText;
	private ImageView hourDownButton;

	private ImageView minuteUpButton;
	TextView minuteText;
	private ImageView minuteDownButton;

	int hour = 0;
	int minute = 0;

	/**
	 * Patterns for two-digit 24-hour hours and two-digit minutes.
	 */
	private SimpleDateFormat hourFormat = new SimpleDateFormat("HH");
	private SimpleDateFormat minuteFormat = new SimpleDateFormat("mm");

	TimePicker.OnTimeChangedListener timeChangedListener;

	private Context context;

	public EasyNotePromptTimePickView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
		bindListeners();
	}

	public EasyNotePromptTimePickView(Context context, AttributeSet attrs,
			int defStyle) {
		// Builds the view the same way as the two-argument constructor.
		super(context, attrs);
		this.context = context;
		initViews();
		bindListeners();
	}

	/**
	 * The views are looked up after inflating into this view, so each id must exist in the
	 * timePick layout; otherwise the field stays null and bindListeners fails.
	 */
	void initViews() {
		LayoutInflater.from(context).inflate(AppResources.Layout2.timePick, this);
		hourUpButton = (ImageView) findViewById(AppResources.ViewIds.hourUp);
		hourText = (TextView) findViewById(AppResources.ViewIds.hourText);
		hourDownButton = (ImageView) findViewById(AppResources.ViewIds.hourDown);

		minuteUpButton = (ImageView) findViewById(AppResources.ViewIds.minuteUp);
		minuteText = (TextView) findViewById(AppResources.ViewIds.minuteText);
		minuteDownButton = (ImageView) findViewById(AppResources.ViewIds.minuteDown);
	}

	/**
	 * Must run after initViews, because it dereferences every button and text field.
	 */
	void bindListeners() {
		hourUpButton.setOnClickListener(new HourIncrementListener(this));
		hourText.setEnabled(false);
		hourDownButton.setOnClickListener(new HourDecrementListener(this));

		minuteUpButton.setOnClickListener(new MinuteIncrementListener(this));
		minuteText.setEnabled(false);
		minuteDownButton.setOnClickListener(new MinuteDecrementListener(this));
	}

	void setOnTimeChangedListener(TimePicker.OnTimeChangedListener listener) {
		this.timeChangedListener = listener;
	}

	void setHour(int hours) {
		this.hour = hours;
	}

	void setMinute(int hours) {
		this.minute = hours;
	}

}
