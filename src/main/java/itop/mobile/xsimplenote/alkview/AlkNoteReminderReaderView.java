/*
 * Displays a note's reminder read-only, with controls to mark it finished or to clear it.
 * Initialisation inflates the layout, takes the note database from the application object,
 * attaches finish and clear listener objects built with this view and widens the host window.
 * setData loads the note's items from the database and shows the first reminder item's time, a
 * lunar date in a Chinese locale and a weekday name. It switches to a finished look when that
 * reminder's state is 1, and markFinished applies the same look directly. The time and weekday
 * text are rebuilt on every setData call.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import valritor.note.data.EJ_NoteDB;
import valritor.note.data.NoteInfo;
import valritor.note.data.NoteItemInfo;
import valritor.note.data.NoteUtils;

import itop.mobile.xsimplenote.ValritorApplication;
import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.util.AppUtils;
import itop.mobile.xsimplenote.calendar.LunarCalendar;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlkNoteReminderReaderView extends LinearLayout {

	private TextView timeView;
	private TextView weekdayView;
	private Calendar calendar;

	LinearLayout finishButton;
	LinearLayout clearButton;
	OnReminderListener listener;
	Context context;
	NoteItemInfo remindItem;
	EJ_NoteDB noteDb;

	public void setOnReminderListener(OnReminderListener listener) {
		this.listener = listener;
	}

	public AlkNoteReminderReaderView(Context context) {
		super(context);
		this.context = context;
		initViews();
	}

	public AlkNoteReminderReaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initViews();
	}

	protected void initViews() {
		LayoutInflater.from(context).inflate(R.layout.alk_note_reminder_read,
				this);
		// Fetched during initViews, so the database is available before any setData call.
		noteDb = ValritorApplication.getInstance().getNoteDb();
		finishButton = (LinearLayout) findViewById(R.id.finish_btn);
		clearButton = (LinearLayout) findViewById(R.id.clear_btn);
		timeView = (TextView) findViewById(R.id.time_view);
		weekdayView = (TextView) findViewById(R.id.month_weekday);
		// bindClicks needs finishButton and clearButton, so it runs after their lookups.
		// adjustWindow casts the context to Activity, so the view must be built with an Activity
		// context.
		bindClicks();
		adjustWindow();
	}

	private NoteInfo mData;

	public void setData(NoteInfo model) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		mData = model;
		remindItem = null;
		// The calendar starts at the current time, so a note with no type 6 item shows the current
		// time as its reminder time.
		calendar = Calendar.getInstance();
		String path = NoteUtils.onGetNoteDir(mData.noteDirId, mData.noteId)
				+ mData.noteId;
		System.out.println("setData mData= " + mData.noteId);
		if (!TextUtils.isEmpty(path)) {
			List<NoteItemInfo> noteData = noteDb.noteItem_SearchAll(mData.noteId);
			System.out.println("noteData = " + noteData.size());
			if (noteData != null && !noteData.isEmpty()) {
				// Stops at the first type 6 item, and later ones are ignored. Its remindTime is
				// converted to a long and used as milliseconds since the epoch.
				for (NoteItemInfo noteItem : noteData) {
					if(noteItem.type == 6){
						remindItem = noteItem;
						calendar.setTime(new Date(Long.valueOf(noteItem.remindTime)));
						break;
					}
				}
			}
			timeView.setText(sdf.format(calendar.getTime()));
			// Clearing first keeps an earlier call's text from piling up, since the weekday is
			// appended afterwards. In a Chinese locale the result reads the lunar label, the lunar
			// date, a space, then the weekday name.
			weekdayView.setText("");
			if(AppUtils.isChineseLocale(context)){
				weekdayView.setText(context.getString(R.string.alk_lunar)+ new LunarCalendar(calendar).getLunarDateString()+" ");
			}
			weekdayView.append(formatWeekday(calendar.getTime()));
			// remindItem stays null if the note has no type 6 item, and the check below is then
			// skipped. State 1 shows the finished look and disables both actions.
			if (remindItem != null && remindItem.remindState == 1) {
				findViewById(R.id.finish_img).setBackgroundResource(
						R.drawable.ej_tixin_yiwanchen);
				((TextView) (findViewById(R.id.finish_text))).setText(context
						.getString(R.string.alk_already_finish));
				((TextView) (findViewById(R.id.finish_text)))
						.setTextColor(context.getResources().getColor(R.color.about_content_color));
				finishButton.setClickable(false);
				clearButton.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Gives the same finished look as setData's state 1 branch: finished icon and text, a finish
	 * control that is no longer clickable and a hidden clear control. It changes only the views.
	 */
	public void markFinished() {
        findViewById(R.id.finish_img).setBackgroundResource(R.drawable.ej_tixin_yiwanchen);
        ((TextView)(findViewById(R.id.finish_text))).setText(context.getString(R.string.alk_already_finish));
        ((TextView)(findViewById(R.id.finish_text))).setTextColor(context.getResources().getColor(R.color.about_content_color));
        finishButton.setClickable(false);
        clearButton.setVisibility(View.GONE);
    }

	/**
	 * Centers the host window and sets its width to the full display width; the multiplier of 1
	 * leaves that width unchanged. The attributes are written back with setAttributes so the new
	 * width takes effect.
	 */
	void adjustWindow() {
		android.view.Display display = ((Activity) context).getWindowManager()
				.getDefaultDisplay();
		android.view.WindowManager.LayoutParams p = ((Activity) context)
				.getWindow().getAttributes();
		((Activity) context).getWindow().setGravity(Gravity.CENTER);
		p.width = (int) (display.getWidth() * 1);
		((Activity) context).getWindow().setAttributes(p);
	}

	private DatePickerDialog dateDialog;
	private TimePickerDialog timeDialog;
	private DatePickerDialog dateDialogAlt;
	private TimePickerDialog timeDialogAlt;
	private DatePickerDialog.OnDateSetListener dateSetListener;
	private TimePickerDialog.OnTimeSetListener timeSetListener;
	private ImageView doneIcon;
	private LinearLayout dateRow;
	private LinearLayout timeRow;
	private ImageView repeatIcon;
	private ImageView clockIcon;
	private ImageView bellIcon;
	private TextView finishText;

	private void bindClicks() {
		finishButton.setOnClickListener(new ReaderFinishListener(this));
		clearButton.setOnClickListener(new ReaderClearListener(this));
	}

	/**
	 * Does nothing for empty text or a null context; otherwise it shows a short toast centered on
	 * the screen.
	 */
	public static void showToast(String info, Context context) {
		if (TextUtils.isEmpty(info) || context == null)
			return;
		Toast toast = Toast.makeText(context, info, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public interface OnReminderListener {
		public void onReminderChanged();
	}

	/**
	 * Date.getDay numbers days from 0 for Sunday to 6 for Saturday, so a Wednesday gives 3 and the
	 * prompt_wen string. Only the localized day name is returned, with no date.
	 */
	public String formatWeekday(Date date) {
		String strWeek = "";
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date currentDate = new Date();
		int day = date.getDay();
		switch (day) {
		case 1:
			strWeek = context.getString(R.string.prompt_mon);
			break;
		case 2:
			strWeek = context.getString(R.string.prompt_tue);
			break;
		case 3:
			strWeek = context.getString(R.string.prompt_wen);
			break;
		case 4:
			strWeek = context.getString(R.string.prompt_thi);
			break;
		case 5:
			strWeek = context.getString(R.string.prompt_fri);
			break;
		case 6:
			strWeek = context.getString(R.string.prompt_sar);
			break;
		case 0:
			strWeek = context.getString(R.string.prompt_sun);
			break;

		default:
			break;
		}

		return strWeek;

	}

}
