package tallaLio.easynote.stuffnreminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import itop.mobile.xsimplenote.R;
import tallaLio.easynote.stuffnreminder.constants.AppConstants;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import itop.mobile.xsimplenote.common.AccountInfo;
import tallaLio.easynote.stuffnreminder.utils.CommonUtils;
import tallaLio.easynote.stuffnreminder.utils.ContentTruncator;
import itop.mobile.xsimplenote.calendar.LunarCalendar;
import tallaLio.easynote.stuffnreminder.utils.ReminderCounter;
import tallaLio.easynote.stuffnreminder.view.EasyNotePromptEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Creates or edits one reminder. Opened empty, with a day ("fromCalendar" / "fromActivityII",
 * "yyyy-MM-dd"), or with a ReminderModel in "data" plus "fromBrowse" to edit it. The click, text
 * and picker handlers are the package's Prompt*, Toggle*, Next* and Previous* classes; they work on the
 * fields below. timeMode is "reminder on": without it the item is stored as a plain to-do
 * (taskType 1), with it as a one-off (16) or repeating (17) reminder.
 */
public class EasyNotePromptEditActivity extends Activity {

	// "yyyy-MM-dd HH:mm" is the form the lists and the service parse back.
	Calendar calendar = Calendar.getInstance();
	/**
	 * These formats are not thread-safe and belong to this screen.
	 */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	ReminderModel reminder = new ReminderModel();
	String originalValue = "";
	/**
	 * saved lets handleAction close without asking; onCreate resets both flags once the fields are
	 * filled.
	 */
	boolean saved = false, modified = false, saveRequested = false;
	/**
	 * forceTimeMode is set only when a day was handed in.
	 */
	boolean timeMode = false, forceTimeMode = false, repeatEnabled = false;

	// Repeat labels in the order of AppConstants.WEEK_NAMES (day, week, month, year).
	String[] patterns = new String[4];
	/**
	 * Must stay equal to patterns[patternIndex]; patternIndex also picks
	 * AppConstants.WEEK_NAMES[patternIndex] on save.
	 */
	String currentPattern;
	int patternIndex = 0;
	/**
	 * Kept at 1 or more; a stored count of 0 or less is read back as 1.
	 */
	int repeatCount = 1;

	DatePickerDialog.OnDateSetListener pendingDateListener;
	TimePickerDialog.OnTimeSetListener pendingTimeListener;

	EasyNotePromptEditText titleEdit;
	EditText contentEdit;
	TextView dateText, detailText, timeText, patternText, repeatCountText, repeatLabel, repeatStatus;
	ImageView modeIcon, repeatIcon;
	View repeatPanel, repeatCountRow, repeatPatternRow, panelBody, headerBar;

	/**
	 * Short notice for the date checks of the day and pattern buttons.
	 */
	static void showWarning(Context context, String msg) {
		CommonUtils.showToast(msg, context);
	}

	void showMessage(String msg) {
		if (!TextUtils.isEmpty(msg))
			CommonUtils.showToast(msg, this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_easy_note_prompt_edit);

		// Filled before currentPattern is read, in WEEK_NAMES order, so one index serves both
		// arrays.
		patterns[0] = getString(R.string.prompt_per_day);
		patterns[1] = getString(R.string.prompt_per_week);
		patterns[2] = getString(R.string.prompt_per_month);
		patterns[3] = getString(R.string.prompt_per_year);
		currentPattern = patterns[patternIndex];

		titleEdit = (EasyNotePromptEditText) findViewById(R.id.prompt_read_task_name);
		contentEdit = (EditText) findViewById(R.id.prompt_edit_task_content);
		dateText = (TextView) findViewById(R.id.prompt_edit_date_view_yearmonthday);
		detailText = (TextView) findViewById(R.id.prompt_edit_date_view_weekday);
		timeText = (TextView) findViewById(R.id.prompt_edit_time_view);
		patternText = (TextView) findViewById(R.id.prompt_edit_cycle_type_view);
		repeatCountText = (TextView) findViewById(R.id.prompt_edit_cycle_value_view);
		repeatLabel = (TextView) findViewById(R.id.prompt_edit_cycle_text1);
		repeatStatus = (TextView) findViewById(R.id.prompt_edit_cycle_text2);
		repeatIcon = (ImageView) findViewById(R.id.prompt_edit_cycle_icon);
		repeatPanel = findViewById(R.id.prompt_edit_cycle_rows);
		repeatCountRow = findViewById(R.id.prompt_edit_cycle_value_layout);
		repeatPatternRow = findViewById(R.id.prompt_edit_cycle_type_layout);
		modeIcon = (ImageView) findViewById(R.id.prompt_edit_main_remind_btn);
		panelBody = findViewById(R.id.prompt_edit_remind_btn);
		headerBar = findViewById(R.id.prompt_edit_details_btn);

		// Needs the views found above: it sets their text and runs the toggle listeners on
		// modeIcon and repeatIcon directly.
		readExtras();
		// Runs after readExtras so the texts show the loaded date, time and repeat settings.
		refreshPanels();

		pendingDateListener = new PromptDateSetListener(this);
		pendingTimeListener = new PromptEditTimeListener(this);

		((Button) findViewById(R.id.btnClose)).setOnClickListener(new PromptEditActionListener(this));
		((Button) findViewById(R.id.btnFinish)).setOnClickListener(new PromptEditDoneListener(this));
		titleEdit.setOnClickListener(new EditNoOpClickListener(this));
		contentEdit.setOnClickListener(new EditNoOpClickListenerSecond(this));
		titleEdit.addTextChangedListener(new PromptEditLengthWatcher(this));
		contentEdit.addTextChangedListener(new PromptEditTextWatcher(this));
		panelBody.setOnClickListener(new ToggleRepeatPanelListener(this));
		headerBar.setOnClickListener(new ToggleReminderPanelListener(this));
		modeIcon.setOnClickListener(new ToggleModeColorListener(this));
		findViewById(R.id.prompt_edit_date_min).setOnClickListener(new PreviousDayClickListener(this));
		findViewById(R.id.prompt_edit_date_view).setOnClickListener(new OpenDatePickerClickListener(this));
		findViewById(R.id.prompt_edit_date_add).setOnClickListener(new NextDayClickListener(this));
		findViewById(R.id.prompt_edit_time_min).setOnClickListener(new PreviousHourClickListener(this));
		timeText.setOnClickListener(new OpenTimePickerClickListener(this));
		findViewById(R.id.prompt_edit_time_add).setOnClickListener(new NextHourClickListener(this));
		repeatIcon.setOnClickListener(new ToggleRepeatClickListener(this));
		findViewById(R.id.prompt_edit_cycle_value_up).setOnClickListener(new NextRepeatCountClickListener(this));
		findViewById(R.id.prompt_edit_cycle_value_down).setOnClickListener(new PreviousRepeatCountClickListener(this));
		findViewById(R.id.prompt_edit_cycle_type_up).setOnClickListener(new NextPatternClickListener(this));
		findViewById(R.id.prompt_edit_cycle_type_down).setOnClickListener(new PreviousPatternClickListener(this));
		// Filling the fields above ran the watchers, so the screen starts as unchanged.
		saved = false;
		modified = false;
	}

	/**
	 * A day handed in keeps the current hour and minute; the first opening of the reminder panel
	 * then switches the reminder on (forceTimeMode). An edited reminder brings its own state.
	 */
	private void readExtras() {
		Intent intent = getIntent();
		String day = intent.getStringExtra("fromCalendar");
		// "fromActivityII" wins when both extras are present.
		if (intent.getStringExtra("fromActivityII") != null)
			day = intent.getStringExtra("fromActivityII");
		if (!TextUtils.isEmpty(day)) {
			try {
				Date now = new Date();
				// On a parse failure the calendar stays at now and forceTimeMode stays false.
				Date date = dateFormat.parse(day);
				// Opened at 14:37 with a day string, the reminder starts on that day at 14:37.
				date.setHours(now.getHours());
				date.setMinutes(now.getMinutes());
				calendar.setTime(date);
				forceTimeMode = true;
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		// Both extras are needed; "data" alone is ignored and a new reminder is created.
		if (intent.getStringExtra("fromBrowse") != null && intent.getSerializableExtra("data") != null) {
			reminder = (ReminderModel) intent.getSerializableExtra("data");
			String title = reminder.taskName == null ? "" : reminder.taskName;
			// A 25-character title keeps its first 20; originalValue holds the shortened form.
			if (title.length() >= 20)
				title = title.substring(0, 20);
			originalValue = title;
			titleEdit.setText(title);
			titleEdit.setSelection(title.length());
			if (!TextUtils.isEmpty(reminder.taskContent)) {
				contentEdit.setText(reminder.taskContent);
				contentEdit.setSelection(reminder.taskContent.length());
				// Colours the details button as the content watcher does on typing.
				new PromptEditTextWatcher(this).onTextChanged(reminder.taskContent, 0, 0, reminder.taskContent.length());
			}
			// A plain to-do brings no time, so the calendar keeps now or the handed-in day.
			if (reminder.taskType != 1) {
				try {
					calendar.setTime(dateTimeFormat.parse(reminder.promptTimeExt));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				// The toggles flip their flag first, so they start from "off".
				new ToggleModeColorListener(this).onClick(modeIcon);
				if (reminder.taskType == 17) {
					// Read before the repeat toggle so the panel it opens shows this count.
					repeatCount = reminder.promptCycleCount > 0 ? reminder.promptCycleCount : 1;
					// Bounded by both arrays; a type matching no entry keeps index 0 (per day).
					for (int i = 0; i < AppConstants.WEEK_NAMES.length && i < patterns.length; i++) {
						if (AppConstants.WEEK_NAMES[i].equals(reminder.promptCycleType)) {
							patternIndex = i;
							currentPattern = patterns[i];
						}
					}
					// Turned on only after the reminder mode itself is on.
					new ToggleRepeatClickListener(this).onClick(repeatIcon);
				}
			}
		}
	}

	/**
	 * Rewrites the date, lunar/weekday, time and repeat texts from the current state.
	 */
	void refreshPanels() {
		dateText.setText(dateFormat.format(calendar.getTime()));
		detailText.setText("");
		if (CommonUtils.isChineseLocale(this)) {
			detailText.append(getString(AppResources.StringIds.LUNAR_PREFIX)
					+ new LunarCalendar(calendar).toString() + " ");
		}
		detailText.append(formatDateSummary(calendar.getTime()));
		String time = timeFormat.format(calendar.getTime());
		// Follows the device's 24-hour setting, not the locale.
		if (DateFormat.is24HourFormat(this))
			timeText.setText(time);
		else
			timeText.setText(CommonUtils.convertTo12Hour(time, 1));
		patternText.setText(currentPattern);
		repeatCountText.setText(String.valueOf(repeatCount));
	}

	/**
	 * Weekday name of the date (Date.getDay: 0 Sunday .. 6 Saturday).
	 */
	final String formatDateSummary(Date date) {
		// Date.getDay uses the default time zone, like the formats above.
		switch (date.getDay()) {
		case 0:
			return getString(AppResources.StringIds.sunday);
		case 1:
			return getString(AppResources.StringIds.monday);
		case 2:
			return getString(AppResources.StringIds.tuesday);
		case 3:
			return getString(AppResources.StringIds.wednesday);
		case 4:
			return getString(AppResources.StringIds.thursday);
		case 5:
			return getString(AppResources.StringIds.friday);
		case 6:
			return getString(AppResources.StringIds.saturday);
		default:
			return "";
		}
	}

	/**
	 * true when the input can't be saved (no title).
	 */
	boolean validateInput() {
		// A title of only spaces counts as empty here.
		return TextUtils.isEmpty(titleEdit.getText().toString().trim());
	}

	/**
	 * Saves the reminder and returns its row result, -2 when the input was rejected.
	 */
	long getCurrentId() {
		return saveReminder();
	}

	/**
	 * Stores the reminder: returns the row id / updated count, -1 on a failed write, -2 when the
	 * title is empty or the reminder time has passed.
	 */
	long saveReminder() {
		reminder.taskName = titleEdit.getText().toString();
		// Epoch milliseconds as text; the to-do branch formats this same value, so both record one
		// instant.
		reminder.easyNoteModifyTimer = String.valueOf(System.currentTimeMillis());
		// Content goes through ContentTruncator with limit 100; a null result is stored as empty.
		reminder.taskContent = ContentTruncator.truncate(contentEdit.getText().toString(), 100);
		if (reminder.taskContent == null)
			reminder.taskContent = "";
		// Every save marks the item not done, also when editing a completed one.
		reminder.taskState = "未完成";
		if (!timeMode) {
			reminder.isOpenPrompt = 0;
			reminder.taskType = 1;
			// A plain to-do stores the save moment in all three time fields.
			reminder.finishTime = dateTimeFormat.format(new Date(Long.parseLong(reminder.easyNoteModifyTimer)));
			reminder.promptTimeExt = reminder.finishTime;
			reminder.promptTime = reminder.finishTime;
		} else {
			reminder.isOpenPrompt = 1;
			// Checked before the title, so a past time is reported even with an empty title.
			if (calendar.before(Calendar.getInstance())) {
				showMessage(getString(R.string.prompt_time_invalidate));
				return -2L;
			}
			if (repeatEnabled) {
				reminder.taskType = 17;
				reminder.promptCycleCount = repeatCount;
				reminder.promptCycleType = AppConstants.WEEK_NAMES[patternIndex];
				// The repeat total restarts at 0 on every save of a repeating reminder.
				reminder.promptCycleTotal = 0;
			} else {
				// Switching repeat off keeps the old cycle count and type on the model; only
				// taskType changes.
				reminder.taskType = 16;
			}
			reminder.finishTime = dateTimeFormat.format(calendar.getTime());
			reminder.promptTime = reminder.finishTime;
			reminder.promptTimeExt = reminder.finishTime;
		}
		// Checked after the model is filled: a rejected save writes nothing but leaves reminder
		// changed.
		if (TextUtils.isEmpty(reminder.taskName)) {
			showMessage(getString(R.string.title_is_not_empty));
			return -2L;
		}
		ReminderDbService dbService = new ReminderDbService(this);
		long result;
		// Update only for an item opened from the browse screen that has an id; otherwise a fresh
		// id, creation time and user id are assigned.
		if (getIntent().getStringExtra("fromBrowse") != null && reminder.id != null) {
			result = dbService.update(reminder);
		} else {
			reminder.id = CommonUtils.generateId();
			reminder.easyNoteTime = reminder.easyNoteModifyTimer;
			reminder.userId = new AccountInfo().loadFromPrefs(this).registId;
			result = dbService.insert(reminder);
		}
		// -1 shows nothing; the broadcast lets open lists reload and the reminder count is
		// recomputed.
		if (result != -1L) {
			CommonUtils.showToast(getString(R.string.save_content_success_toast), this);
			sendBroadcast(new Intent("PROMPT_UPDATE"));
			ReminderCounter.saveRemindCount(this);
		}
		return result;
	}

	/**
	 * Close: at once when both fields are empty or the reminder was saved, otherwise ask to save,
	 * discard or stay.
	 */
	void handleAction() {
		// Only saved and the two fields decide; modified plays no part.
		if ((TextUtils.isEmpty(titleEdit.getText().toString())
				&& TextUtils.isEmpty(contentEdit.getText().toString())) || saved) {
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.record_save_dialog_title);
			builder.setIcon(R.drawable.dlg_icon);
			builder.setMessage(R.string.dialog_save_tip_str);
			// Negative saves, neutral discards and closes, positive only closes the dialog.
			builder.setNegativeButton(R.string.save_content_dialog_save_btn, new SaveConfirmClickListener(this));
			builder.setNeutralButton(R.string.save_content_dialog_unsave_btn, new DismissAndFinishClickListener(this));
			builder.setPositiveButton(R.string.cancel_string, new DismissDialogClickListener(this));
			builder.create().show();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back goes through the same close check as the close button.
			handleAction();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
