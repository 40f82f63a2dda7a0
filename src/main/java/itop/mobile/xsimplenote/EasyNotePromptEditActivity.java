/*
 * Edits one reminder note in a window sized to the full display width: a task title, optional
 * content, an optional reminder date and time, and an optional repeat cycle given as a count and a
 * day, week or month label. initViews fills the widgets from a serialized EasyNotePromptModel
 * passed in the intent when editing, or from the current time when creating; a date string from
 * another screen can move that default to a chosen day. onCreate passes this activity to the
 * listener objects for each button, text field and picker, and save() later reads the shared
 * fields calendar, remindEnabled, cycleEnabled and the cycle views. save() copies that state into
 * promptModel, then updates or inserts it through PromptDatabase and broadcasts PROMPT_UPDATE on
 * success. confirmClose either finishes at once or first offers to save.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import itop.mobile.xsimplenote.constants.IntentKeys;
import itop.mobile.xsimplenote.database.EasyNotePromptModel;
import itop.mobile.xsimplenote.database.PromptDatabase;
import itop.mobile.xsimplenote.utils.AppUtils;
import itop.mobile.xsimplenote.utils.LunarCalendar;
import itop.mobile.xsimplenote.utils.NoteTextUtils;
import itop.mobile.xsimplenote.view.EasyNotePromptEditText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EasyNotePromptEditActivity extends Activity implements DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener {
	
	boolean isNew = true;
	int extraFlag;
	boolean wasSaved;
	/**
	 * When saved is true, confirmClose finishes without showing the save dialog, even if the
	 * fields hold text.
	 */
	boolean saved = false, isDirty;
	/**
	 * Starts as an empty model for a new note; in edit mode initViews replaces it with the
	 * intent's "data" object, so save() writes into that passed-in model.
	 */
	EasyNotePromptModel promptModel = new EasyNotePromptModel();
	int editMode;
	String pendingValue = null;
		
	/**
	 * TextUtils.isEmpty treats null and "" alike, so a blank message shows no toast.
	 */
	private void showMessage(String string) {
		if (!TextUtils.isEmpty(string))
			AppUtils.showToast(string, this);
	}

	// Stores the prompt; returns the row id, -1 on a failed write, -2 on invalid input
	long save() {
		// The model is changed step by step before any validation, so a save that returns -2 still
		// leaves these new values in promptModel.
		promptModel.taskName = taskNameEdit.getText().toString();
		promptModel.easyNoteModifyTimer = String.valueOf(System.currentTimeMillis());
		promptModel.easyNoteType = 5;
		// Content goes through NoteTextUtils.truncate with a limit of 100, and the null check
		// below makes sure the model never keeps a null here.
		promptModel.taskContent = NoteTextUtils.truncate(contentEdit.getText().toString(), 100);
		promptModel.taskState = "\u672a\u5b8c\u6210";
		if (promptModel.taskContent == null) {
			promptModel.taskContent = "";
		}
		// With no reminder the task type is 1, and finishTime, promptTime and promptTimeExt all
		// hold the save moment in "yyyy-MM-dd HH:mm" form, so a save at 14:05 stores a value
		// ending in "14:05".
		if (!remindEnabled) {
			promptModel.isOpenPrompt = 0;
			promptModel.taskType = 1;
			promptModel.finishTime = dateTimeFormat.format(new Date(Long.parseLong(promptModel.easyNoteModifyTimer)));
			promptModel.promptTimeExt = promptModel.finishTime;
			promptModel.promptTime = promptModel.finishTime;
		} else {
			promptModel.isOpenPrompt = 1;
			promptModel.finishTime = dateTimeFormat.format(calendar.getTime());
			promptModel.promptTime = promptModel.finishTime;
			// A reminder earlier than the current moment is rejected with -2 before any database
			// write. The comparison includes seconds, so picking the current minute can still
			// fail.
			if (calendar.before(Calendar.getInstance())) {
				showMessage(getString(R.string.prompt_time_invalidate));
				return -2L;
			}
			if (cycleEnabled) {
				promptModel.taskType = 17;
				// The count is parsed from the displayed text, so that view must hold a plain
				// integer; other text makes Integer.valueOf throw NumberFormatException.
				promptModel.promptCycleCount = Integer.valueOf(cycleValueText.getText().toString());
				// Maps the shown label back to its stored code by index, which relies on
				// cycleTypeLabels and IntentKeys.CYCLE_TYPES being in the same order. If no label
				// matches, promptCycleType keeps its earlier value.
				for (int i = 0; i < cycleTypeLabels.length; i++) {
					if (cycleTypeLabels[i].equals(cycleTypeText.getText().toString())) {
						promptModel.promptCycleType = IntentKeys.CYCLE_TYPES[i];
						break;
					}
				}
				promptModel.promptCycleTotal = 0;
				promptModel.finishTime = dateTimeFormat.format(calendar.getTime());
				promptModel.promptTime = promptModel.finishTime;
			} else {
				// A reminder that does not repeat uses task type 16. Type 17 marks a repeating
				// one, and initViews checks for that value when the note is reopened.
				promptModel.taskType = 16;
			}
			// promptTimeExt is the field initViews parses to rebuild calendar when the note is
			// reopened, so it must stay in dateTimeFormat's pattern.
			promptModel.promptTime = dateTimeFormat.format(calendar.getTime());
			promptModel.promptTimeExt = dateTimeFormat.format(calendar.getTime());
		}
		System.out.println("mData.promptCycleCount " + promptModel.promptCycleCount);
		System.out.println("mData.promptCycleTotal " + promptModel.promptCycleTotal);
		System.out.println("mData.promptTimeExt = " + promptModel.promptTimeExt);
		System.out.println("mData.promptTimeExt = " + promptModel.finishTime);
		Intent intent = getIntent();
		PromptDatabase database = NoteApplication.getInstance().getPromptDatabase();
		long result;
		// The empty title check runs after the model has been filled, and it returns -2 without
		// touching the database.
		if (TextUtils.isEmpty(taskNameEdit.getText().toString())) {
			showMessage(getString(R.string.title_is_not_empty));
			result = -2L;
		} else {
			// Only the "fromBrowse" extra leads to an update. A note opened with "fromTextNote" is
			// loaded for editing but saved through insert.
			if (intent.getStringExtra("fromBrowse") != null) {
				promptModel.easyNoteFileSize = (int) NoteTextUtils.computeFileSize(promptModel.easyNoteTitle,
						contentEdit.getText().toString());
				result = database.update(promptModel);
			} else {
				// A new note uses its creation time in milliseconds as both easyNoteTime and
				// easyNoteTitle, and the file size is computed from that title and the full,
				// untruncated content.
				promptModel.easyNoteTime = String.valueOf(System.currentTimeMillis());
				promptModel.easyNoteTitle = promptModel.easyNoteTime;
				String title = String.valueOf(promptModel.easyNoteTitle);
				promptModel.easyNoteFileSize = (int) NoteTextUtils.computeFileSize(title,
						contentEdit.getText().toString());
				result = database.insert(promptModel);
			}
			// The row id is kept even when the write returns -1. The toast and the PROMPT_UPDATE
			// broadcast happen only when the result is not -1.
			promptModel.id = (int) result;
			if (result != -1L) {
				AppUtils.showToast(getString(R.string.save_content_success_toast), this);
				sendBroadcast(new Intent("PROMPT_UPDATE"));
			}
		}
		return result;
	}

	/**
	 * Finishes at once if both the title and the content are empty, or if saved is set. Otherwise
	 * it shows a three-button dialog. The save action sits on the negative button, discard on the
	 * neutral button and cancel on the positive button, so the listener classes must match these
	 * slots.
	 */
	final void confirmClose() {
		if (TextUtils.isEmpty(taskNameEdit.getText().toString())
				&& TextUtils.isEmpty(contentEdit.getText().toString())) {
			// close when both fields are empty
			this.finish();
		} else {
			if (saved) {
				this.finish();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle(R.string.record_save_dialog_title);
				builder.setIcon(R.drawable.dlg_icon);
				builder.setMessage(R.string.dialog_save_tip_str);
				builder.setNegativeButton(
						R.string.save_content_dialog_save_btn,
						new SaveDialogClickListener(this));
				builder.setNeutralButton(
						R.string.save_content_dialog_unsave_btn,
						new DiscardDialogClickListener(this));
				builder.setPositiveButton(R.string.cancel_string,
						new CancelDialogClickListener(this));
				builder.create().show();
			}
		}
	}

	private void initViews() {
		// The labels are loaded first because selectedCycleType and the edit branch below both
		// index into this array.
		cycleTypeLabels[0]=getString(R.string.prompt_per_day);
		cycleTypeLabels[1]=getString(R.string.prompt_per_week);
		cycleTypeLabels[2]=getString(R.string.prompt_per_month);
		
		calendar = Calendar.getInstance();
		remindButton = (LinearLayout) findViewById(R.id.prompt_edit_remind_btn);
		detailsButton = (LinearLayout) findViewById(R.id.prompt_edit_details_btn);
		remindIcon = (ImageView) findViewById(R.id.prompt_edit_main_remind_btn);
		dateViewLayout = (LinearLayout) findViewById(R.id.prompt_edit_date_view_layout);
		dateAddIcon = (ImageView) findViewById(R.id.prompt_edit_date_add);
		dateView = (LinearLayout) findViewById(R.id.prompt_edit_date_view);
		yearMonthDayText = (TextView) findViewById(R.id.prompt_edit_date_view_yearmonthday);
		weekdayText = (TextView) findViewById(R.id.prompt_edit_date_view_weekday);
		dateMinIcon = (ImageView) findViewById(R.id.prompt_edit_date_min);
		timeViewLayout = (LinearLayout) findViewById(R.id.prompt_edit_time_view_layout);
		timeMinIcon = (ImageView) findViewById(R.id.prompt_edit_time_min);
		timeText = (TextView) findViewById(R.id.prompt_edit_time_view);
		timeAddIcon = (ImageView) findViewById(R.id.prompt_edit_time_add);
		cycleLayout=(LinearLayout)findViewById(R.id.prompt_edit_cycle_layout);
		cycleIcon=(ImageView)findViewById(R.id.prompt_edit_cycle_icon);
		cycleLabelText=(TextView)findViewById(R.id.prompt_edit_cycle_text1);
		cycleFrequencyText=(TextView)findViewById(R.id.prompt_edit_cycle_text2);
		cycleSuffixText=(TextView)findViewById(R.id.prompt_edit_cycle_text3);
		cycleValueUpButton=(Button)findViewById(R.id.prompt_edit_cycle_value_up);
		cycleValueText=(TextView)findViewById(R.id.prompt_edit_cycle_value_view);
		cycleValueDownButton=(Button)findViewById(R.id.prompt_edit_cycle_value_down);
		cycleTypeUpButton=(Button)findViewById(R.id.prompt_edit_cycle_type_up);
		cycleTypeText=(TextView)findViewById(R.id.prompt_edit_cycle_type_view);
		cycleTypeDownButton=(Button)findViewById(R.id.prompt_edit_cycle_type_down);
		selectedCycleType=cycleTypeLabels[0];
		cycleValueLayout=(LinearLayout)findViewById(R.id.prompt_edit_cycle_value_layout);
		cycleTypeLayout=(LinearLayout)findViewById(R.id.prompt_edit_cycle_type_layout);

		closeButton = (Button) findViewById(R.id.btnClose);
		finishButton = (Button) findViewById(R.id.btnFinish);

		taskNameEdit = (EasyNotePromptEditText) findViewById(R.id.prompt_read_task_name);
		contentEdit = (EditText) findViewById(R.id.prompt_edit_task_content);
		

		weekdayText.setText("");
		// A "yyyy-MM-dd" extra moves calendar to that day but keeps the current hour and minute.
		// If parsing fails, calendar stays at the current time.
		if (getIntent().getStringExtra("fromCalendar") != null) {
			String tmpStr = getIntent().getStringExtra("fromCalendar");
			try {
				Date tmpDate = new Date();
				Date yyyyMMddDate = dateFormat.parse(tmpStr);
				yyyyMMddDate.setHours(tmpDate.getHours());
				yyyyMMddDate.setMinutes(tmpDate.getMinutes());
				calendar.setTime(yyyyMMddDate);
			} catch (ParseException e) {

			}
		}

		// This runs after the "fromCalendar" block, so if both extras are present this date wins.
		if (getIntent().getStringExtra("fromActivityII") != null) {
			String tmpStr = getIntent().getStringExtra("fromActivityII");
			try {
				Date tmpDate = new Date();
				Date yyyyMMddDate = dateFormat.parse(tmpStr);
				yyyyMMddDate.setHours(tmpDate.getHours());
				yyyyMMddDate.setMinutes(tmpDate.getMinutes());
				calendar.setTime(yyyyMMddDate);
			} catch (ParseException e) {

			}
		}

		// Edit mode needs a serializable EasyNotePromptModel under "data". A null value would fail
		// at the taskType read just below.
		if (getIntent().getStringExtra("fromBrowse") != null
				|| getIntent().getStringExtra("fromTextNote") != null) {
			// edit mode
			EasyNotePromptModel param = (EasyNotePromptModel) this
					.getIntent().getSerializableExtra("data");
			promptModel = param;
			this.editMode = 1;
			// Any task type other than 1 turns the reminder on and restores calendar from
			// promptTimeExt. A parse failure leaves calendar at the date chosen above.
			if (param.taskType != 1) {
				remindEnabled = true;
				try {
					Date yyyyMMddDate = dateTimeFormat.parse(param.promptTimeExt);
					calendar.setTime(yyyyMMddDate);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				((TextView)findViewById(R.id.prompt_edit_remind_btn_textview)).setTextColor(Color.rgb(90, 186, 255));
				((ImageView)findViewById(R.id.prompt_edit_remind_btn_icon)).setImageResource(R.drawable.prompt_read_remind_icon);
				findViewById(R.id.prompt_edit_remind_setting_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.prompt_edit_main_layout).setVisibility(View.VISIBLE);
				remindButton.setBackgroundResource(R.drawable.prompt_edit_menu_bg_h);
				detailsButton.setBackgroundColor(Color.WHITE);
				
				weekdayText.setText("");
				if (AppUtils.isLunarEnabled(this)) {
					weekdayText
							.append(getString(R.string.prompt_lunar)
									+ new LunarCalendar(
											calendar)
											.toString()
									+ " ");
				}
				weekdayText.append(formatWeekday(calendar.getTime()));
				// Type 17 restores the cycle controls. The loop below turns the stored code back
				// into its label, which is the reverse of the mapping in save().
				if (param.taskType == 17) {
					cycleEnabled = true;
					cycleIcon.setImageResource(R.drawable.prompt_edit_cycle_open);
					cycleLabelText.setTextColor(Color.rgb(90, 186, 255));
					cycleFrequencyText.setTextColor(Color.rgb(90, 186, 255));
					cycleSuffixText.setVisibility(View.VISIBLE);
					cycleValueLayout.setVisibility(View.VISIBLE);
					cycleTypeLayout.setVisibility(View.VISIBLE);
					cycleFrequencyText.setText(getString(R.string.prompt_per));
					cycleValueText.setText(String.valueOf(param.promptCycleCount));
					for (int i = 0; i < IntentKeys.CYCLE_TYPES.length; i++) {
						if (IntentKeys.CYCLE_TYPES[i].equals(param.promptCycleType)) {
							cycleTypeText.setText(cycleTypeLabels[i]);
						}
					}
				} else {
					cycleEnabled = false;
					cycleIcon.setImageResource(R.drawable.prompt_edit_cycle_close);
					cycleValueLayout.setVisibility(View.GONE);
					cycleTypeLayout.setVisibility(View.GONE);
					cycleLabelText.setTextColor(Color.rgb(169, 169, 169));
					cycleFrequencyText.setTextColor(Color.rgb(169, 169, 169));
					cycleFrequencyText.setText(getString(R.string.prompt_no_remind));
					cycleSuffixText.setVisibility(View.GONE);
				}
			} else {
				remindEnabled = false;
				cycleEnabled = false;
				cycleIcon.setImageResource(R.drawable.prompt_edit_cycle_close);
				cycleValueLayout.setVisibility(View.GONE);
				cycleTypeLayout.setVisibility(View.GONE);
				cycleLabelText.setTextColor(Color.rgb(169, 169, 169));
				cycleFrequencyText.setTextColor(Color.rgb(169, 169, 169));
				cycleFrequencyText.setText(getString(R.string.prompt_no_remind));
				cycleSuffixText.setVisibility(View.GONE);
				((TextView)findViewById(R.id.prompt_edit_remind_btn_textview)).setTextColor(Color.rgb(169, 169, 169));
				((ImageView)findViewById(R.id.prompt_edit_remind_btn_icon)).setImageResource(R.drawable.prompt_edit_remind_icon);
			}
			yearMonthDayText.setText(dateFormat.format(calendar.getTime()));
			// The weekday text is rebuilt here from the final calendar value: an optional lunar
			// prefix followed by the weekday name.
			weekdayText.setText("");
			if (AppUtils.isLunarEnabled(this)) {
				weekdayText
						.append(getString(R.string.prompt_lunar)
								+ new LunarCalendar(
										calendar).toString()
								+ " ");
			}
			weekdayText.append(formatWeekday(calendar.getTime()));

			// The time is always formatted as "HH:mm" first. On a 12-hour device it is then passed
			// to AppUtils.formatTime for display.
			String time=timeFormat.format(calendar.getTime());
			if (DateFormat.is24HourFormat(this)) {
				timeText.setText(time);
			}else{
				time=AppUtils.formatTime(time, 1);
				timeText.setText(time);
			}
			

			String title = param.taskName;
			// Titles of 20 or more characters are cut to their first 20. For example, a
			// 25-character title shows its first 20 characters, and because save() reads the
			// field, saving keeps the shorter title.
			if (title.length() >= 20) {
				title = title.substring(0, 20);
			}
			taskNameEdit.setText(title);
			taskNameEdit.setSelection(title.length());
			System.out.println();
			// The details button is highlighted only when the loaded content is non-empty. The
			// content is shown in full, and save() truncates it again.
			if (param.taskContent != null && param.taskContent.length() != 0) {
				contentEdit.setText(param.taskContent);
				contentEdit.setSelection(param.taskContent.length());
				((TextView)findViewById(R.id.prompt_edit_details_btn_textview)).setTextColor(Color.rgb(90, 186, 255));
				((ImageView)findViewById(R.id.prompt_edit_details_btn_icon)).setImageResource(R.drawable.prompt_read_details_icon);
			} else {
				((TextView)findViewById(R.id.prompt_edit_details_btn_textview)).setTextColor(Color.rgb(169, 169, 169));
				((ImageView)findViewById(R.id.prompt_edit_details_btn_icon)).setImageResource(R.drawable.prompt_edit_details_icon);
			}
			
		} else {
			/*** 'Create Note': there is no data to bring****/
			remindEnabled = false;
			cycleEnabled = false;
			// A new note gets the same editMode value as the edit branch. Its reminder and cycle
			// start off, and calendar keeps the current time or the date passed by another screen.
			this.editMode = 1;
			yearMonthDayText.setText(dateFormat.format(calendar.getTime()));
			if (AppUtils.isLunarEnabled(this)) {
				weekdayText
						.append(getString(R.string.prompt_lunar)
								+ new LunarCalendar(
										calendar).toString()
								+ " ");
			}
			weekdayText.append(formatWeekday(calendar.getTime()));

			String time=timeFormat.format(calendar.getTime());
			if (DateFormat.is24HourFormat(this)) {
				timeText.setText(time);
			}else{
				time=AppUtils.formatTime(time, 1);
				timeText.setText(time);
			}
			cycleIcon.setImageResource(R.drawable.prompt_edit_cycle_close);
			cycleValueLayout.setVisibility(View.GONE);
			cycleTypeLayout.setVisibility(View.GONE);
			cycleLabelText.setTextColor(Color.rgb(169, 169, 169));
			cycleFrequencyText.setText(getString(R.string.prompt_no_remind));
			cycleSuffixText.setVisibility(View.GONE);
			((TextView)findViewById(R.id.prompt_edit_remind_btn_textview)).setTextColor(Color.rgb(169, 169, 169));
			((ImageView)findViewById(R.id.prompt_edit_remind_btn_icon)).setImageResource(R.drawable.prompt_edit_remind_icon);
			((TextView)findViewById(R.id.prompt_edit_details_btn_textview)).setTextColor(Color.rgb(169, 169, 169));
			((ImageView)findViewById(R.id.prompt_edit_details_btn_icon)).setImageResource(R.drawable.prompt_edit_details_icon);
		}
		// When lunar display is off, the cycle suffix text is cleared, whatever the branch above
		// showed.
		if (!AppUtils.isLunarEnabled(this)) {
			cycleSuffixText.setText("");
		}
		
	}
	
	/**
	 * Date.getDay returns 0 for Sunday through 6 for Saturday in the local time zone. A Wednesday
	 * gives 3, which maps to R.string.prompt_wen. The switch covers all seven values.
	 */
	public final String formatWeekday(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date currentDate = new Date();
		int from_day_of_year = date.getDay();
		String result = "";
		switch (from_day_of_year) {
		case 0:
			result = getString(R.string.prompt_sun);
			break;
		case 1:
			result = getString(R.string.prompt_mon);
			break;
		case 2:
			result = getString(R.string.prompt_tue);
			break;
		case 3:
			result = getString(R.string.prompt_wen);
			break;
		case 4:
			result = getString(R.string.prompt_thi);
			break;
		case 5:
			result = getString(R.string.prompt_fri);
			break;
		case 6:
			result = getString(R.string.prompt_sar);
			break;
		}
		return result;
	}

	/**
	 * Gives the title field focus, then asks the input method manager to hide the soft keyboard
	 * for that field's window.
	 */
	final void showKeyboard() {
		taskNameEdit.setFocusable(true);
		taskNameEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(taskNameEdit.getWindowToken(), 0);
	}
	
	
	/**
	 * Holds the reminder date and time shared by the date and time displays, the pickers built in
	 * onCreate, and save().
	 */
	Calendar calendar = Calendar.getInstance();
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * This pattern is used both to write the stored finish and prompt times and to parse
	 * promptTimeExt back, so changing it would break notes already saved.
	 */
	SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	SimpleDateFormat timeFormat=new SimpleDateFormat("HH:mm");

	private Date timestamp = new Date();
	private DatePickerDialog datePickerDialog;
	private TimePickerDialog timePickerDialog;
	DatePickerDialog.OnDateSetListener dateSetListener;
	TimePickerDialog.OnTimeSetListener timeSetListener;

	EasyNotePromptEditText taskNameEdit;
	EditText contentEdit;
	private Button finishButton, closeButton;
	
	private ImageView dateAddIcon,dateMinIcon;

	TextView yearMonthDayText, weekdayText;
	private LinearLayout dateView, dateViewLayout;
	boolean remindEnabled, cycleEnabled;
	
	private ImageView timeAddIcon, timeMinIcon;
	private LinearLayout timeViewLayout;
	TextView timeText;
	LinearLayout remindButton, detailsButton;
	ImageView remindIcon;
	ImageView cycleIcon;
	private LinearLayout cycleLayout;
	TextView cycleLabelText, cycleFrequencyText, cycleSuffixText;
	private Button cycleValueUpButton,cycleTypeUpButton;TextView cycleValueText, cycleTypeText;private Button cycleValueDownButton, cycleTypeDownButton;
	/**
	 * Index i holds the label for IntentKeys.CYCLE_TYPES[i]. The three slots are filled in
	 * initViews before any other use.
	 */
	String [] cycleTypeLabels=new String [3];
	String selectedCycleType;
	LinearLayout cycleValueLayout, cycleTypeLayout;  
	private boolean hasPendingSave=false;
	
	
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		System.out.println("onConfigurationChanged");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("EasyNotePromptEditActivity");
		// requestWindowFeature must come before setContentView, or Android rejects the request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_easy_note_prompt_edit);

	
		// For The Dialog Size
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		getWindow().setGravity(Gravity.CENTER);
		// Multiplying by 1 sets the window width to the full display width, and the window stays
		// centred.
		lp.width = display.getWidth() * 1;
		getWindow().setAttributes(lp);
		System.out.println("width = " + lp.width + "  height =  " + lp.height);
		// initViews must run before the listeners are attached, because it looks up every view
		// they use.
		this.initViews();
		
		// set listener
		dateSetListener = new DateSetListener2(this);
		timeSetListener = new TimeSetListener(this);
		finishButton.setOnClickListener(new FinishClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));

		ContentTextWatcher contentWatcher= new ContentTextWatcher(this);
		TitleTextWatcher titleWatcher= new TitleTextWatcher(this);
		taskNameEdit.setOnClickListener(new TitleClickListener(this));
		contentEdit.setOnClickListener(new ContentClickListener(this));
		taskNameEdit.addTextChangedListener(titleWatcher);
		contentEdit.addTextChangedListener(contentWatcher);

		// Both pickers start at the calendar value that initViews set, so editing an existing
		// reminder opens them at its stored date and time. The time picker is fixed to 24-hour
		// mode.
		datePickerDialog = new DatePickerDialog(this,dateSetListener, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), 
				calendar.get(Calendar.DAY_OF_MONTH));
		timePickerDialog=new TimePickerDialog(this, timeSetListener,calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
		
		
		remindButton.setOnClickListener(new RemindButtonClickListener(this));
		detailsButton.setOnClickListener(new DetailsButtonClickListener(this));
		remindIcon.setOnClickListener(new RemindIconClickListener(this));
		dateMinIcon.setOnClickListener(new DateMinClickListener(this));
		dateView.setOnClickListener(new DateViewClickListener(this));
		dateAddIcon.setOnClickListener(new DateAddClickListener(this));
		timeMinIcon.setOnClickListener(new TimeMinClickListener(this));
		timeText.setOnClickListener(new TimeViewClickListener(this));
		timeAddIcon.setOnClickListener(new TimeAddClickListener(this));
		cycleIcon.setOnClickListener(new CycleIconClickListener(this));
		cycleValueUpButton.setOnClickListener(new CycleValueUpClickListener(this));
		cycleValueDownButton.setOnClickListener(new CycleValueDownClickListener(this));
		cycleTypeUpButton.setOnClickListener(new CycleTypeUpClickListener(this));
		cycleTypeDownButton.setOnClickListener(new CycleTypeDownClickListener(this));
		
		taskNameEdit.setFocusable(true);
		taskNameEdit.requestFocus();
		InputMethodManager imm = (InputMethodManager) getSystemService("input_method");
		// With the title already focused, toggleSoftInput flips the soft keyboard's current
		// visibility at startup.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		
		
	}

	/**
	 * Back and home key events go to confirmClose, and super.onKeyDown is not called for them. The
	 * activity therefore closes through confirmClose's checks instead of the default back
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
		case KeyEvent.KEYCODE_HOME:
			confirmClose();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		
		
		
		
	}

	@Override
	public void onWindowAttributesChanged(
			android.view.WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
		System.out.println("onWindowAttributesChanged");
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		System.out.println("onWindowFocusChanged");
		super.onWindowFocusChanged(hasFocus);
	}
}
