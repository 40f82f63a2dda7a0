/*
 * Shows a month calendar for picking a day and opening the prompts stored for it. Taps go from
 * CalendarView to onCellClick. A first tap on an in-month day selects it and updates the date text
 * and the optional lunar text. A second tap on the same day either opens that day's prompt list,
 * shows a toast for a past day with no prompts, or asks whether to add a note, using
 * loadPromptsByDate to group the account's prompts by day. A receiver for action "calendar" is
 * registered in onCreate and unregistered in onDestroy.
 */
package itop.mobile.xsimplenote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import itop.mobile.xsimplenote.account.AccountInfo;
import itop.mobile.xsimplenote.database.EasyNotePromptModel;
import itop.mobile.xsimplenote.database.PromptDao;
import itop.mobile.xsimplenote.utils.CalendarCell;
import itop.mobile.xsimplenote.utils.CalendarSelectListener;
import itop.mobile.xsimplenote.utils.CalendarView;
import itop.mobile.xsimplenote.utils.CommonUtils;
import itop.mobile.xsimplenote.utils.LunarCalendar;
import itop.mobile.xsimplenote.view.EasynoteTitleBtn;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class EasyNotePromptCalendarActivity extends Activity implements
		CalendarSelectListener {

	private Intent intent;
	private Rect cellBounds; // 选中的日历单元格的边框大小
	private TextView titleView;
	private EasynoteTitleBtn backButton;

	int year, month, day;
	CalendarView calendarView = null;
	private Handler handler = new Handler();
	/**
	 * Key of the last selected day, computed as year*month*day with a one-based month; -1 means
	 * nothing is selected yet, so the first tap on any day only selects it.
	 */
	long selectedKey = -1;
	TextView centerText;
	TextView lunarText;
	/**
	 * Reused for the lunar text: onCellClick sets it to the tapped day before building a
	 * LunarCalendar, while onCreate builds one from the current time.
	 */
	Calendar calendar = Calendar.getInstance();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.calendar_main);
		calendarView = (CalendarView) this.findViewById(R.id.calendar);
		calendarView.setOnDayClickListener(this);

		centerText = (TextView) this.findViewById(R.id.btCenter);
		// getMonth is shifted by one for display, so the calendar's month is zero-based; the same
		// year-month-day text is rebuilt after every month change.
		centerText.setText(calendarView.getYear() + "-"
				+ (calendarView.getMonth() + 1) + "-"
				+ calendarView.getSelectedDay());

		lunarText = (TextView) this.findViewById(R.id.btLunar);

		// When the lunar setting is off, the lunar line is hidden entirely and onCellClick leaves
		// it untouched.
		if (CommonUtils.isLunarEnabled(EasyNotePromptCalendarActivity.this)) {
			lunarText.setText(this.getString(R.string.prompt_lunar)
					+ (new LunarCalendar(calendar)).toString());
		} else {
			lunarText.setVisibility(View.GONE);
		}

		titleView = (TextView) findViewById(R.id.easynote_title_id);
		backButton = (EasynoteTitleBtn) findViewById(R.id.left_back_btn_id);
		backButton.setIconResource(R.drawable.easynote_back_icon);
		backButton.setIconVisible(true);
		titleView.setText(getString(R.string.prompt_files));
		
		LinearLayout mLeft = (LinearLayout) findViewById(R.id.btnLeft);
		LinearLayout mRight = (LinearLayout) findViewById(R.id.btRight);

		mLeft.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				calendarView.goToPreviousMonth();
				centerText.setText(calendarView.getYear() + "-"
						+ (calendarView.getMonth() + 1) + "-"
						+ calendarView.getSelectedDay());

				// The refresh is posted to the handler, so it runs on the main thread after this
				// click callback returns.
				handler.post(new Runnable() {
					@Override
					public void run() {
						calendarView.refresh();
					}
				});
			}
		});
		
		backButton.setOnClickListener(new BackClickListener3(this));

		mRight.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				calendarView.goToNextMonth();
				centerText.setText(calendarView.getYear() + "-"
						+ (calendarView.getMonth() + 1) + "-"
						+ calendarView.getSelectedDay());

				handler.post(new Runnable() {
					@Override
					public void run() {
						calendarView.refresh();
					}
				});
			}
		});
		
		// The receiver field is initialised when the instance is constructed, so it already exists
		// here.
		IntentFilter filter = new IntentFilter("calendar");
		this.registerReceiver(receiver, filter);
	}
	
	@Override
	public void onCellClick(final CalendarCell cell) {

		System.out.println("on touch cell");

		this.getIntent().getAction();
		Date nowDate = new Date();

		// Cells drawn Color.GRAY move back a month and cells drawn Color.LTGRAY move forward, so
		// those colours mark days of the neighbouring months.
		if (cell.background.getColor() == Color.GRAY) {
			calendarView.goToPreviousMonth();
			centerText.setText(calendarView.getYear() + "-"
					+ (calendarView.getMonth() + 1) + "-"
					+ calendarView.getSelectedDay());
		} else if (cell.background.getColor() == Color.LTGRAY) {
			calendarView.goToNextMonth();
			centerText.setText(calendarView.getYear() + "-"
					+ (calendarView.getMonth() + 1) + "-"
					+ calendarView.getSelectedDay());
		} else {
			intent = new Intent();
			year = calendarView.getYear();
			month = calendarView.getMonth() + 1;
			day = calendarView.getSelectedDay();
			// Kept so the selection highlight can be moved onto this cell in either branch below.
			cellBounds = cell.bounds;

			System.out.println("mYear = " + year);
			System.out.println("mMonth = " + month);
			System.out.println("mDay = " + day);
			System.out.println("hIndex = " + selectedKey);

			// A second tap on the already selected day opens its prompts
			if (selectedKey == year * month * day) {
				calendarView.getCalendar();
				calendarView.selectedDrawable.setBounds(cellBounds);
				calendarView.invalidate();

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				// The 23:59:59 time makes the before(nowDate) check below treat today as not yet
				// past, so only earlier days get the no-reminder toast. The Date constructor takes
				// the year minus 1900 and a zero-based month.
				Date curDate = new Date(year - 1900, month - 1, day, 23, 59, 59);

				boolean isContain = false;
				// Rebuilds the grouped prompt list on every second tap and matches any group whose
				// date has the same year, month and day, ignoring the time.
				for (Pair<Date, List<EasyNotePromptModel>> modelIter : loadPromptsByDate()) {
					Date d = modelIter.first;
					if (d.getYear() == curDate.getYear()
							&& d.getMonth() == curDate.getMonth()
							&& d.getDate() == curDate.getDate())
						isContain = true;
				}

				if (isContain) {
					Intent i = new Intent(EasyNotePromptCalendarActivity.this,
							EasyNotePromptListIIActivity.class);
					// The list screen receives the day as a yyyy-MM-dd string.
					i.putExtra("ModelDate", sdf.format(curDate));
					startActivity(i);
					return;
				} else {
					if (curDate.before(nowDate)) {
						CommonUtils
								.showToast(
										this.getString(R.string.prompt_no_remind_of),
										this);
						return;
					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								EasyNotePromptCalendarActivity.this);
						builder.setTitle(R.string.record_save_dialog_title);
						builder.setIcon(R.drawable.dlg_icon);
						builder.setMessage(R.string.prompt_create_new);
						// Adding a note is wired to the negative button and cancelling to the
						// positive one; AddNoteListener gets the formatter and the end-of-day
						// date.
						builder.setNegativeButton(R.string.add_new_note_str,
								new AddNoteListener(
										EasyNotePromptCalendarActivity.this,
										sdf, curDate));
						builder.setPositiveButton(R.string.cancel_string,
								new CancelListener(
										EasyNotePromptCalendarActivity.this));
						AlertDialog dlg = builder.create();
						dlg.show();
						return;
					}
				}
			} else {
				// This branch handles a first tap, or a tap on a different day. It only records
				// the key and moves the highlight, so the prompt lookup waits for another tap on
				// the same day.
				selectedKey = year * month * day;
				// Calendar.set takes a zero-based month, hence month - 1 after the earlier +1.
				calendar.set(year, month - 1, day);

				if (CommonUtils.isLunarEnabled(this)) {
					lunarText.setText(this.getString(R.string.prompt_lunar)
							+ (new LunarCalendar(calendar)).toString());
				}

				centerText.setText(calendarView.getYear() + "-"
						+ (calendarView.getMonth() + 1) + "-"
						+ calendarView.getSelectedDay());

				calendarView.getCalendar();
				calendarView.rowIndex = year;
				calendarView.columnIndex = month;
				calendarView.selectedDrawable.setBounds(cellBounds);
				calendarView.invalidate();
				return;
			}
		}
		// Reached only from the gray and light-gray branches; the refresh is deferred through the
		// handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				calendarView.refresh();
			}
		});
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Builds one (date, prompts) pair per distinct day from queryPrompts(null, 5, accountId) for
	 * the stored account, skipping prompts whose taskType is 1. Each promptTimeExt is parsed as
	 * yyyy-MM-dd and joins the pair with an equal date, or else starts a new pair. Pairs are then
	 * sorted with DateSortComparator, and each day's list with PromptTimeComparator. For example,
	 * prompts on days A, B, A yield two pairs, with A holding two prompts.
	 */
	private List<Pair<Date, List<EasyNotePromptModel>>> loadPromptsByDate() {
		PromptDao dao = NoteApplication.getInstance().getFileDao();

		AccountInfo acc = new AccountInfo().loadFromPrefs(this);

		List<EasyNotePromptModel> prompts = dao.queryPrompts(
				null, Integer.valueOf(5), acc.accountId);

		int len = prompts.size();

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

		List<Pair<Date, List<EasyNotePromptModel>>> l = new ArrayList<Pair<Date, List<EasyNotePromptModel>>>();
		for (int i = 0; i < len; i++) {
			EasyNotePromptModel m = prompts.get(i);

			if (m.taskType == 1) {
				continue;
			} else {
				boolean isContain = false;

				// Linear scan over the existing groups that parses the prompt's date again for
				// each group; a ParseException is only printed.
				for (int j = 0; j < l.size(); j++) {
					try {
						if (sdf.parse(m.promptTimeExt).equals(l.get(j).first)) {
							l.get(j).second.add(m);
							isContain = true;
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}

				if (!isContain) {
					List<EasyNotePromptModel> ll = new ArrayList<EasyNotePromptModel>();
					ll.add(m);

					Pair<Date, List<EasyNotePromptModel>> p = null;
					try {
						p = new Pair<Date, List<EasyNotePromptModel>>(sdf
								.parse(m.promptTimeExt), ll);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					l.add(p);
				}
			}
		}

		Collections.sort(l, new DateSortComparator(
				EasyNotePromptCalendarActivity.this));

		for (int i = 0; i < l.size(); i++) {
			Collections.sort(l.get(i).second, new PromptTimeComparator(
					EasyNotePromptCalendarActivity.this));
		}

		return l;
	}

	@Override
	protected void onResume() {
		// Redraws the calendar each time the activity comes to the foreground, before
		// super.onResume runs.
		calendarView.refresh();
		super.onResume();
	}
	
	BroadcastReceiver receiver = new CalendarRefreshReceiver(this);
	
	@Override
	protected void onDestroy() {
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
}
