/*
 * Shows a month calendar and reacts to taps on its cells, keeping a "year-month-day" label and, in
 * a Chinese locale, a lunar-date label in step with the selection. Gray and light-gray cells move
 * the grid back or forward a month. The first tap on a day selects it and moves the cursor
 * highlight. A second tap on the same day either opens that day's reminder list, shows a toast for
 * a past day, or offers to add a reminder. Day lookups go through getGroupedReminders. A broadcast
 * receiver is registered in onCreate and unregistered in onDestroy.
 */
package tallaLio.easynote.stuffnreminder;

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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.R.Anim;
import tallaLio.easynote.stuffnreminder.R.DrawableIds;
import tallaLio.easynote.stuffnreminder.R.Layout;
import tallaLio.easynote.stuffnreminder.R.StringIds;
import tallaLio.easynote.stuffnreminder.R.ViewIds;
import itop.mobile.xsimplenote.common.AccountInfo;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import tallaLio.easynote.stuffnreminder.utils.CalendarView;
import tallaLio.easynote.stuffnreminder.utils.CalendarView.OnCellClickListener;
import tallaLio.easynote.stuffnreminder.utils.Cell;
import tallaLio.easynote.stuffnreminder.utils.CommonUtils;
import itop.mobile.xsimplenote.calendar.LunarCalendar;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class EasyNotePromptCalendarActivity extends Activity implements
		OnCellClickListener {
	
	public static final String CALENDAR_MIME_TYPE = "vnd.android.cursor.dir/vnd.exina.android.calendar.date";
	
	CalendarView calendarView = null;
	// 提示日期
	TextView dateText;
	// 农历对应日期
	TextView lunarText;
	// 年
	int selectedYear;
	// 月
	int selectedMonth;
	// 日
	int selectedDay;
	
	private TextView titleText;
	
	private TextView headerText;
	
	private ImageView actionButton;
	
	private Handler handler = new Handler();
	
	/**
	 * Starts at -1 so the first day tap always counts as a new selection. It later holds
	 * year*month*day of the last selected day, and a repeated tap on that day reproduces the same
	 * product.
	 */
	long lastSelectedKey = -1;
	
	private Rect highlightBounds;
	
	Calendar calendar = Calendar.getInstance();
	
	private Intent resultIntent;
	
	private DateChangeListener dateListener;
	
	BroadcastReceiver receiver = new CalendarDateReceiver(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Layout.f);

		calendarView = (CalendarView) findViewById(ViewIds.A);
		calendarView.setOnCellClickListener(this);

		dateText = (TextView) findViewById(ViewIds.n);
		dateText.setText(String.valueOf(calendarView.getYear()) + "-"
				+ (calendarView.getMonth() + 1) + "-"
				+ calendarView.getSelectedDay());

		lunarText = (TextView) findViewById(ViewIds.o);
		// The lunar label only appears in a Chinese locale; at this point it shows the lunar form
		// of the current time held in calendar.
		if (!CommonUtils.isChineseLocale(this)) {
			lunarText.setVisibility(View.GONE);
		}
		LunarCalendar lunar = null;
		if (CommonUtils.isChineseLocale(this)) {
			lunar = new LunarCalendar(calendar);
			lunarText.setText(getString(StringIds.db) + lunar.toString());
		}

		titleText = (TextView) findViewById(ViewIds.ai);
		actionButton = (ImageView) findViewById(ViewIds.aD);

		titleText.setText(getString(StringIds.cM));

		LinearLayout previous = (LinearLayout) findViewById(ViewIds.s);
		LinearLayout next = (LinearLayout) findViewById(ViewIds.p);

		previous.setOnClickListener(new PrevDayClickListener(this));
		actionButton.setOnClickListener(new CloseClickListener(this));
		next.setOnClickListener(new NextDayClickListener2(this));
		// The receiver only gets broadcasts whose action is "calendar".
		IntentFilter filter = new IntentFilter("calendar");
		this.registerReceiver(receiver, filter);
	}

	/**
	 * Any key press closes the screen with the custom transition, and returning true consumes the
	 * key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		finish();
		overridePendingTransition(Anim.b, Anim.e);
		return true;
	}

	@Override
	protected void onResume() {
		// Redraws the grid every time the activity comes back to the foreground.
		calendarView.refresh();
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}

		super.onDestroy();
	}

	@Override
	public void onCellClick(Cell cell) {
		System.out.println("on touch cell");

		this.getIntent().getAction();
		Date nowDate = new Date();
		// The cell's paint colour decides its role: gray cells page back a month, light-gray cells
		// page forward, and any other colour is a day of the shown month.
		if (cell.paint.getColor() == Color.GRAY) {
			calendarView.showPreviousMonth();
			dateText.setText(String.valueOf(calendarView.getYear()) + "-"
					+ (calendarView.getMonth() + 1) + "-"
					+ calendarView.getSelectedDay());
		} else if (cell.paint.getColor() == Color.LTGRAY) {
			calendarView.showNextMonth();
			dateText.setText(String.valueOf(calendarView.getYear()) + "-"
					+ (calendarView.getMonth() + 1) + "-"
					+ calendarView.getSelectedDay());
		} else {

			resultIntent = new Intent();

			selectedYear = calendarView.getYear();
			// calendarView months are 0-based, so one is added here; the calendar.set call below
			// subtracts it again.
			selectedMonth = calendarView.getMonth() + 1;
			selectedDay = calendarView.getSelectedDay();
			highlightBounds = cell.getBounds2();
			System.out.println("mYear = " + selectedYear);
			System.out.println("mMonth = "
					+ selectedMonth);
			System.out.println("mDay = " + selectedDay);
			System.out.println("hIndex = " + lastSelectedKey);

			// Equal products mean a second tap on the selected day, which takes the reminder
			// branch instead of reselecting.
			if (lastSelectedKey != selectedYear * selectedMonth
					* selectedDay) {
				lastSelectedKey = selectedYear * selectedMonth * selectedDay;
				calendar.set(selectedYear, selectedMonth - 1, selectedDay);
				if (CommonUtils.isChineseLocale(this)) {
					lunarText.setText(getString(StringIds.db)
							+ new LunarCalendar(calendar).toString());
				}
				dateText.setText(String.valueOf(calendarView.getYear()) + "-"
						+ (calendarView.getMonth() + 1) + "-"
						+ calendarView.getSelectedDay());
				calendarView.getCalendar();

				// Stores the selected year and month in these two view fields before moving the
				// cursor drawable over the tapped cell's bounds and redrawing.
				calendarView.paddingLeft = selectedYear;
				calendarView.paddingTop = selectedMonth;
				calendarView.cursorDrawable.setBounds(highlightBounds);
				calendarView.invalidate();

			} else {
				calendarView.getCalendar();
				calendarView.cursorDrawable.setBounds(highlightBounds);
				calendarView.invalidate();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				// The deprecated Date constructor takes years since 1900 and a 0-based month.
				// Setting the time to 23:59:59 means the day counts as past, via before(nowDate),
				// only once the whole day is over.
				Date chooseDate = new Date(selectedYear - 1900,
						selectedMonth - 1, selectedDay, 23, 59, 59);
				boolean hasReminder = false;
				// Reloads and regroups all reminders on every such tap, then scans every group
				// comparing year, month and day-of-month with the chosen day.
				List<Pair<Date, List<ReminderModel>>> modelList = getGroupedReminders();
				Iterator<Pair<Date, List<ReminderModel>>> iter_modelList = modelList
						.iterator();
				while (iter_modelList.hasNext()) {
					Pair<Date, List<ReminderModel>> nextPair = iter_modelList
							.next();
					Date nextDate = nextPair.first;
					if ((nextDate.getYear() == chooseDate.getYear())
							&& (nextDate.getMonth() == chooseDate.getMonth())
							&& (nextDate.getDate() == chooseDate.getDate())) {
						hasReminder = true;
					}
				}

				if (hasReminder) {
					Intent intent = new Intent(this,
							EasyNotePromptListIIActivity.class);

					// The list screen receives the day as a "yyyy-MM-dd" string under the
					// "ModelDate" extra.
					intent.putExtra("ModelDate",
							sdf.format(chooseDate));
					startActivity(intent);
				} else {
					// 选中日期早于当前日期时
					if (chooseDate.before(nowDate)) {

						// 给个提示
						String msg = getString(StringIds.dj);
						CommonUtils.showToast(msg, EasyNotePromptCalendarActivity.this);

					} else {

						AlertDialog.Builder alertDialog = new AlertDialog.Builder(
								this);
						alertDialog.setTitle(StringIds.eP);
						alertDialog.setIcon(DrawableIds.z);
						alertDialog.setMessage(StringIds.cE);
						// The negative button carries the add action with the formatter and chosen
						// day; the positive button only dismisses.
						alertDialog.setNegativeButton(StringIds.b,
								new AddReminderClickListener(this, sdf,
										chooseDate));
						alertDialog.setPositiveButton(StringIds.j,
								new DismissDialogClickListener2(this));
						alertDialog.create().show();
					}
				}
			}
			// 点击具体日期时不刷新日期文字
			return;
		}
		// Posting to the handler defers the update until the current touch handling has finished.
		handler.post(new DateTextUpdater(this));
	}

	/**
	 * @param listener
	 *            the listener to set
	 */
	public void setDateListener(DateChangeListener listener) {
		this.dateListener = listener;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	public interface DateChangeListener {
		void onDateChanged(int year, int month, int day);
	}

	@SuppressWarnings("unused")
	private boolean isTouchOutside(final Activity activity,
			final MotionEvent event) {

		int x = (int) event.getX();
		int y = (int) event.getY();
		int slop = ViewConfiguration.get(activity).getScaledWindowTouchSlop();
		final View decor = activity.getWindow().getDecorView();
		boolean isOutside = (x < -slop) || (y < -slop)
				|| (x > (decor.getWidth() + slop))
				|| (y > (decor.getHeight() + slop));
		return isOutside;

	}

	@SuppressWarnings("unused")
	private ArrayList<ReminderModel> getRemindersForDate(String dateString) {
		ArrayList<Pair<Date, List<ReminderModel>>> modelList = (ArrayList<Pair<Date, List<ReminderModel>>>) getGroupedReminders();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		for (int i = 0; i < modelList.size(); i++) {
			try {
				if (modelList.get(i).first.equals(sdf.parse(dateString))) {
					return (ArrayList<ReminderModel>) modelList.get(i).second;

				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	/**
	 * Loads the reminders stored for the account's registId and groups them by the day parsed from
	 * promptTimeExt as "yyyy-MM-dd", so each group key is that day at midnight. Each model is
	 * checked against every existing group, and a new group is made when none matches. Groups are
	 * sorted with PairDateComparator2, and the reminders inside each group with
	 * PromptTimeComparator.
	 */
	public List<Pair<Date, List<ReminderModel>>> getGroupedReminders() {
		ReminderDbService service = new ReminderDbService(this);

		AccountInfo info = new AccountInfo().loadFromPrefs(this);
		List<ReminderModel> modelList = service.getEasyNote(null,
				info.registId);

		int listIndex = modelList.size();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		List<Pair<Date, List<ReminderModel>>> outList = new ArrayList<Pair<Date, List<ReminderModel>>>();
		for (int i = 0; i < listIndex; i++) {
			ReminderModel model = modelList.get(i);
			// Reminders with taskType 1 never appear in the calendar groups.
			if (model.taskType == 1) {
				continue;
			}

			boolean found = false;
			for (int j = 0; j < outList.size(); j++) {
				try {
					if (sdf.parse(model.promptTimeExt)
							.equals(outList.get(j).first)) {
						outList.get(j).second.add(model);
						found = true;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			if (!found) {
				List<ReminderModel> detailList = new ArrayList<ReminderModel>();
				detailList.add(model);
				Pair<Date, List<ReminderModel>> listPair = null;
				try {
					listPair = new Pair<Date, List<ReminderModel>>(sdf
							.parse(model.promptTimeExt), detailList);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				outList.add(listPair);
			}
		}
		Collections.sort(outList, new PairDateComparator2(this));

		for (int i = 0; i < outList.size(); i++) {
			Collections.sort(outList.get(i).second,
					new PromptTimeComparator(this));
		}

		return outList;
	}
}
