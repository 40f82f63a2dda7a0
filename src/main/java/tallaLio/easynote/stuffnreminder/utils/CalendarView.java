/*
 * Draws a 6×7 month grid over a background image. It highlights today, marks days that have
 * reminders and shows a cursor on the selected day. rebuildCells does the core work: it takes each
 * row's day numbers from MonthDisplayHelper and tags them previous, current or next month in
 * calendarCells. It then builds Cell objects with pixel bounds and collects reminder markers from
 * the database. onLayout rescales the static metrics from the design size and rebuilds; month
 * navigation, setDisplayedTime, resetToToday and refresh also rebuild and then invalidate. Touch
 * handling and month changes use the cell text colour to tell days outside the month from days
 * inside it.
 */
package tallaLio.easynote.stuffnreminder.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.MonthDisplayHelper;
import android.view.MotionEvent;
import android.widget.ImageView;

import tallaLio.easynote.stuffnreminder.AppResources;
import itop.mobile.xsimplenote.common.AccountInfo;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The class CalendarView Custom Calendar view
 */
public class CalendarView extends ImageView {

    /**
     * Static and shared by every CalendarView. initView sets it from a dimension resource, and
     * onLayout then replaces it with 20 × hProportion.
     */
    private static float textSize;
    private static final String LOG_TAG = "CalendarView";
    Drawable selectionMarker = null;
    Drawable reminderMarker = null;
    /**
     * -1 means no day has been chosen yet. getSelectedDay fills it on demand, and a touch on an
     * in-month cell sets it.
     */
    public int selectedDay = -1;
    public Drawable cursorDrawable = null;
    public Drawable defaultDrawable = null;
    private static int designWidth = 420;//设计时的图片宽度
    private static int designHeight = 478;//设计时的图片高度
    /**
     * 注意：仅仅当视图大小改变时才可以改变！！比如外键的布局改变了日历控件的大小
     */
    private static int headerMarginTop = 57;
    private static int gridPadding = 40;
    /**
     * These metrics start at the design values and are replaced in onLayout by scaled ones.
     * Because they are static, a layout of one instance changes the metrics of all instances.
     */
    private static int cellWidth = 60;
    private static int cellHeight = 70;
    private static int cellMarginTop = 57;
    private static int cellMarginLeft = 0;
    private static int headerHeight = 22;
    private Context appContext;
    public static final int MONTH_PREVIOUS = -1;
    public static final int MONTH_CURRENT = 0;
    public static final int MONTH_NEXT = 1;

    /**
     * Holds the displayed year and month. setDisplayedTime and resetToToday replace it, and
     * showNextMonth and showPreviousMonth step it.
     */
    MonthDisplayHelper monthHelper;

    public int paddingTop;

    public int paddingLeft;

    private Context resContext;

    /**
     * Set to now in initView and changed only by setDisplayedTime. getSelectedDay and getCalendar
     * read it.
     */
    private Calendar calendar = null;
    /**
     * Grid of 6 rows × 7 columns, matching MonthDisplayHelper's layout. rebuildCells fills it, and
     * onDraw and onTouchEvent walk it.
     */
    private Cell[][] cells = new Cell[6][7];
    /**
     * Today's cell, or null when the displayed month is not the current month. It decides whether
     * the today marker is drawn.
     */
    private Cell selectedCell = null;

    private OnCellClickListener cellClickListener = null;

    private List<ReminderModel> reminders = null;
    /**
     * Bounds of in-month cells that have a reminder. Each rebuild clears it first.
     */
    private List<Rect> markedCellRects = new ArrayList<Rect>();

    /**
     * appContext is set by each constructor. rebuildCells and the month switching use it.
     */
    public CalendarView(Context context) {
        this(context, null);
        appContext = context;
    }

    public CalendarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        appContext = context;

    }

    /**
     * Loads the three marker drawables from AppResources ids. initView then sets the background
     * and a helper for the current month.
     */
    public CalendarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        resContext = context;
        appContext = context;
        selectionMarker = context.getResources().getDrawable(AppResources.DrawableIds.todayMarker);
        reminderMarker = context.getResources().getDrawable(AppResources.DrawableIds.reminderMarker);
        cursorDrawable = context.getResources().getDrawable(AppResources.DrawableIds.selectionCursor);
        initView();
    }

    /**
     * Initialize the calendar view
     */
    private void initView() {

        System.out.println("Calendar CELL_WIDTH = " + cellWidth);

        // The helper takes this calendar's locale-dependent first day of week, so column 0 is that
        // weekday.
        calendar = Calendar.getInstance();

        textSize = getResources().getDimension(AppResources.DimenIds.cellTextSize);

        setImageResource(AppResources.DrawableIds.calendarBackground);

        monthHelper = new MonthDisplayHelper(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.getFirstDayOfWeek());

    }

    /**
     * Intermediate grid of day numbers with month tags, overwritten on each rebuild.
     */
    CalendarCell[][] calendarCells = new CalendarCell[6][7];

    /**
     * CalendarView Rebuild the calendar view content
     */
    private void rebuildCells() {

        markedCellRects.clear();

        // Reminders are read from the database on every rebuild, so each month change or refresh
        // picks up new data.
        ReminderDbService dbService = new ReminderDbService(appContext);
        AccountInfo account = new AccountInfo().loadFromPrefs(resContext);
        reminders = dbService.getEasyNote(null, account.registId);

        for (int i = 0; i < calendarCells.length; i++) {
            final int[] week = monthHelper.getDigitsForRow(i);
            for (int j = 0; j < week.length; j++) {
                // In-month days become MONTH_CURRENT. Days outside the month in row 0 use the
                // one-argument constructor and become previous month; those in later rows become
                // MONTH_NEXT. For example, if the month starts on the third column, row 0 columns
                // 0 and 1 show the previous month's last days.
                if (monthHelper.isWithinCurrentMonth(i, j))//仅本月的天
                {
                    calendarCells[i][j] = new CalendarCell(week[j],
                            MONTH_CURRENT);
                } else {
                    if (i == 0)//模拟上月的天
                        calendarCells[i][j] = new CalendarCell(week[j]);
                    else//模拟下月的天
                        calendarCells[i][j] = new CalendarCell(week[j], MONTH_NEXT);
                }
            }
        }

        // Gathers the parsed promptTimeExt of non-type-1 reminders that fall in the displayed year
        // and month. Date.getYear counts from 1900, and getMonth is 0-based like the helper's
        // month. Times that fail to parse are skipped.
        List<Date> ds = new ArrayList<Date>();
        for (ReminderModel r : reminders) {
            if (r.taskType == 1)
                continue;
            Date d;
            SimpleDateFormat sfd = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                d = sfd.parse(r.promptTimeExt);

                if (monthHelper.getYear() == (d.getYear() + 1900)
                        && monthHelper.getMonth() == (d.getMonth())) {
                    ds.add(d);
                }
            } catch (ParseException e) {

            }
        }

        Calendar cal = Calendar.getInstance();
        selectedCell = null;
        // Stays 0 unless the displayed month is the current one. No cell holds day 0, so in that
        // case no cell gets the today marker.
        int today = 0;
        if (monthHelper.getYear() == cal.get(Calendar.YEAR)
                && monthHelper.getMonth() == cal.get(Calendar.MONTH)) {
            today = cal.get(Calendar.DAY_OF_MONTH);
        }

        // cellRect starts at the top-left cell and moves right by cellWidth per column. With
        // cellWidth 60 and a margin of 0, column 3 spans x 180 to 240. Each Cell gets its own copy
        // of the Rect.
        int left = cellMarginLeft;
        int top = cellMarginTop;

        // 高亮显示今天
        Rect cellRect = new Rect(left, top, left + cellWidth, top + cellHeight);
        for (int i = 0; i < cells.length; i++) {
            for (int j = 0; j < cells[i].length; j++) {

                if (calendarCells[i][j].monthType == MONTH_CURRENT) {
                    // The first and last columns get WeekendCell's red text, whatever weekday they
                    // hold.
                    if (j == 0 || j == 6) {
                        cells[i][j] = new WeekendCell(calendarCells[i][j].day,
                                new Rect(cellRect), textSize);
                    } else {
                        cells[i][j] = new Cell(calendarCells[i][j].day,
                                new Rect(cellRect), textSize);
                    }
                } else if (calendarCells[i][j].monthType == MONTH_PREVIOUS) {
                    cells[i][j] = new PrevMonthCell(calendarCells[i][j].day,
                            new Rect(cellRect), textSize);
                } else {
                    cells[i][j] = new NextMonthCell(calendarCells[i][j].day,
                            new Rect(cellRect), textSize);
                }
                cellRect.offset(cellWidth, 0);

                // For today's cell, records selectedCell and moves the today marker onto it.
                if (calendarCells[i][j].day == today
                        && calendarCells[i][j].monthType == MONTH_CURRENT) {
                    selectedCell = cells[i][j];
                    selectionMarker.setBounds(selectedCell.getBounds2());
                }

                for (Date date : ds) {
                    // Only current-month cells are marked, matched by day of month. Two reminders
                    // on one day add the same bounds twice.
                    if (date.getDate() == calendarCells[i][j].day
                            && monthHelper.getMonth() == date.getMonth()
                            && monthHelper.getYear() == (date.getYear() + 1900)
                            && calendarCells[i][j].monthType == MONTH_CURRENT) {
                        markedCellRects.add(cells[i][j].getBounds2());
                    }
                }
            }
            // After each row, moves down one cell height and resets the horizontal span to the
            // first column.
            cellRect.offset(0, cellHeight);
            cellRect.left = cellMarginLeft;
            cellRect.right = cellMarginLeft + cellWidth;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right,int bottom) {
        // Runs only when the size or position changed. In that case all metrics are recomputed and
        // the grid is rebuilt, and super.onLayout is called only on this path.
        if (changed) {
            // 重新测量
            cellMarginLeft = gridPadding = (right - left - getDrawable()
                    .getBounds().width()) / 2;
            // 因为图片占满手机，所以需要单独算出图片周边的空白进行计算
            // 需要用左边减右边再将它除以2，得到的才是单边的空白数目，然后加上网格相对图片的缩进，才是日历的实际左边位置

            int width = right - left;
            int height = bottom - top;

            // The scale factors are width/420 and height/478. An 840×956 view gives 2.0 for both,
            // so cellWidth is 120, cellHeight 140, cellMarginTop 114 and textSize 40.
            double hProportion = 1.0 * width / designWidth;
            double vProportion = 1.0 * height / designHeight;

            System.out.println("Calendar CELL_MARGIN_TOP = " + cellMarginTop);
            System.out.println("Calendar CELL_MARGIN_LEFT = " + cellMarginLeft);
            System.out.println("Calendar CELL_WIDTH = " + cellWidth);
            System.out.println("Calendar CELL_HEIGH = " + cellHeight);

            headerMarginTop = (int) (DEFAULT_HEADER_MARGIN_TOP * vProportion);
            cellWidth = (int) (DEFAULT_CELL_WIDTH * hProportion);
            cellHeight = (int) (DEFAULT_CELL_HEIGH * vProportion);
            cellMarginTop = (int) (DEFAULT_CELL_MARGIN_TOP * vProportion);
            cellMarginLeft = (int) (DEFAULT_CELL_MARGIN_LEFT * hProportion);
            // compute header height
            headerHeight = (int) (DEFAULT_HEADER_HEIGHT * vProportion);

            System.out.println("Calendar width = " + width);
            System.out.println("Calendar height = " + height);
            System.out.println("Calendar hProportion = " + hProportion);
            System.out.println("Calendar vProportion = " + vProportion);
            System.out.println("Calendar CELL_WIDTH = " + cellWidth);
            System.out.println("Calendar CELL_HEIGH = " + cellHeight);
            System.out.println("Calendar CELL_MARGIN_TOP = " + cellMarginTop);
            System.out.println("Calendar CELL_MARGIN_LEFT = " + cellMarginLeft);

            textSize = (float) (20.0 * hProportion);

            // The cells must be rebuilt so their bounds use the new metrics.
            rebuildCells();

            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * Shows the month that contains when. selectedDay and the cursor are left unchanged.
     */
    public void setDisplayedTime(long when) {
        calendar.setTimeInMillis(when);
        monthHelper = new MonthDisplayHelper(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.getFirstDayOfWeek());
        rebuildCells();
        invalidate();
    }

    /**
     * When nothing is selected yet, defaults to the day of month held in calendar.
     */
    public int getSelectedDay() {
        if (selectedDay == -1)
            selectedDay = calendar.get(Calendar.DATE);
        return selectedDay;
    }

    public int getYear() {
        return monthHelper.getYear();
    }

    /**
     * 0-based, like Calendar.MONTH. Callers add 1 before broadcasting it.
     */
    public int getMonth() {
        return monthHelper.getMonth();
    }

    /**
     * Steps forward one month, then carries selectedDay over. It builds a zero-padded yyyy-MM-dd
     * string; if CommonUtils rejects that date, it falls back to day 1. In either case it
     * broadcasts "calendar" with the year, the 1-based month and the day, and it moves the cursor
     * to the matching cell.
     */
    public void showNextMonth() {
        monthHelper.nextMonth();
        rebuildCells();

        String y = String.valueOf(this.getYear());
        String m = String.valueOf(this.getMonth() + 1);
        String d = String.valueOf(this.selectedDay);
        String dateStr = "";
        dateStr += y;
        dateStr += "-";
        // Pads to two digits, so month 3 becomes "03". The day below is padded the same way.
        if (m.length() < 2)
            dateStr += "0" + m;
        else
            dateStr += m;
        dateStr += "-";
        if (d.length() < 2)
            dateStr += "0" + d;
        else
            dateStr += d;

        System.out.println("dateStr = " + dateStr);
        if (!CommonUtils.isValidDate(dateStr))//非法的日期会出现29,30,31日某月不存在的情况
        {
            this.selectedDay = 1;//直接选第一天
            outerloop:
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    // GRAY marks PrevMonthCell and LTGRAY marks NextMonthCell. The first cell in
                    // row-major order with neither colour is day 1, which matches the fallback
                    // selectedDay.
                    if (cells[i][j].paint.getColor() == Color.GRAY
                            || cells[i][j].paint.getColor() == Color.LTGRAY)//不响应非本月的点击
                        continue;
                    //广播消息
                    Intent intent = new Intent("calendar");
                    intent.putExtra("year", this.getYear());
                    intent.putExtra("month", this.getMonth() + 1);
                    intent.putExtra("day", this.selectedDay);
                    // The broadcast goes through appContext with the action "calendar".
                    appContext.sendBroadcast(intent);

                    cursorDrawable.setBounds(cells[i][j].getBounds2());
                    break outerloop;
                }
            }
        } else {

            outerloop:
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    if (cells[i][j].paint.getColor() == Color.GRAY
                            || cells[i][j].paint.getColor() == Color.LTGRAY)
                        continue;
                    // Looks for the in-month cell whose number equals the carried-over day.
                    if (cells[i][j].getNumber() != this.selectedDay)
                        continue;

                    Intent intent = new Intent("calendar");
                    intent.putExtra("year", this.getYear());
                    intent.putExtra("month", this.getMonth() + 1);
                    intent.putExtra("day", this.selectedDay);
                    appContext.sendBroadcast(intent);

                    cursorDrawable.setBounds(cells[i][j].getBounds2());

                    break outerloop;
                }
            }

        }

        invalidate();
    }

    /**
     * Re-reads reminders and redraws, so the markers reflect database changes for the same month.
     */
    public void refresh() {
        rebuildCells();
        invalidate();
    }

    /**
     * Mirrors showNextMonth, one month back: it validates the carried day, falls back to day 1,
     * broadcasts "calendar" and moves the cursor.
     */
    public void showPreviousMonth() {
        monthHelper.previousMonth();
        rebuildCells();

        String y = String.valueOf(this.getYear());
        String m = String.valueOf(this.getMonth() + 1);
        String d = String.valueOf(this.selectedDay);
        String dateStr = "";
        dateStr += y;
        dateStr += "-";
        if (m.length() < 2)
            dateStr += "0" + m;
        else
            dateStr += m;
        dateStr += "-";
        if (d.length() < 2)
            dateStr += "0" + d;
        else
            dateStr += d;

        System.out.println("dateStr = " + dateStr);
        if (!CommonUtils.isValidDate(dateStr)) {
            this.selectedDay = 1;

            outerloop:
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    if (cells[i][j].paint.getColor() == Color.GRAY
                            || cells[i][j].paint.getColor() == Color.LTGRAY)
                        continue;

                    Intent intent = new Intent("calendar");
                    intent.putExtra("year", this.getYear());
                    intent.putExtra("month", this.getMonth() + 1);
                    intent.putExtra("day", this.selectedDay);
                    appContext.sendBroadcast(intent);

                    cursorDrawable.setBounds(cells[i][j].getBounds2());

                    break outerloop;
                }
            }

        } else {

            outerloop:
            for (int i = 0; i < cells.length; i++) {
                for (int j = 0; j < cells[i].length; j++) {
                    if (cells[i][j].paint.getColor() == Color.GRAY
                            || cells[i][j].paint.getColor() == Color.LTGRAY)
                        continue;
                    if (cells[i][j].getNumber() != this.selectedDay)
                        continue;

                    Intent intent = new Intent("calendar");
                    intent.putExtra("year", this.getYear());
                    intent.putExtra("month", this.getMonth() + 1);
                    intent.putExtra("day", this.selectedDay);
                    appContext.sendBroadcast(intent);

                    cursorDrawable.setBounds(cells[i][j].getBounds2());

                    break outerloop;
                }
            }

        }

        invalidate();
    }


    /**
     * True only for 1.
     */
    public boolean isFirstDayFlag(int firstDay) {
        return firstDay == 1 ? true : false;
    }


    /**
     * True only when dayOfMonth equals the number of days in the displayed month, that is, its
     * last day.
     */
    public boolean hasDaysInMonth(int dayOfMonth) {
        int days = monthHelper.getNumberOfDaysInMonth();
        return days == dayOfMonth ? true : false;
    }

    /**
     * 显示或者跳转至今日
     */
    public void resetToToday() {
        // The local calendar shadows the field, so the field, selectedDay and the cursor keep
        // their old values. The two-argument helper uses Sunday as the first day of the week.
        final Calendar calendar = Calendar.getInstance();
        monthHelper = new MonthDisplayHelper(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH));
        rebuildCells();
        invalidate();
    }

    public Calendar getCalendar() {
        return this.calendar;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN hits are handled here. Every event still reaches super.onTouchEvent.
        boolean result = false;
        if (event.getAction() != MotionEvent.ACTION_DOWN) {
            result = super.onTouchEvent(event);
        } else {
            // Without a listener, a touch changes nothing, not even selectedDay.
            if (cellClickListener != null) {
                for (Cell[] row : cells) {
                    for (Cell cell : row) {
                        if (cell.contains((int) event.getX(),
                                (int) event.getY())) {

                            // Only in-month cells change selectedDay. The listener below is called
                            // for any cell that was hit, including days of the previous or next
                            // month.
                            if (cell.paint.getColor() != Color.GRAY
                                    && cell.paint.getColor() != Color.LTGRAY) {

                                this.selectedDay = cell.getNumber();
                            }

                            cellClickListener.onCellClick(cell);
                        }
                    }
                }
            }
            result = super.onTouchEvent(event);
        }
        return result;
    }

    public void setOnCellClickListener(OnCellClickListener cellClickListener) {
        this.cellClickListener = cellClickListener;
    }

    public interface OnCellClickListener {
        void onCellClick(Cell cell);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Cell[] row : cells) {
            for (Cell cell : row) {
                cell.draw(canvas);
            }
        }

        if (selectionMarker != null && selectedCell != null) {
            selectionMarker.draw(canvas);
        }

        // The single reminder drawable is given new bounds and drawn once per marked rect.
        for (Rect rect : markedCellRects) {
            reminderMarker.setBounds(rect);
            reminderMarker.draw(canvas);
        }

        // The cursor is drawn last, so it appears on top of the today and reminder markers.
        if (cursorDrawable.getBounds() != null)
            cursorDrawable.draw(canvas);
    }

    private class WeekendCell extends Cell {
        public WeekendCell(int number, Rect bounds, float textSize) {
            super(number, bounds, textSize);
            // 0xDD alpha over pure red.
            paint.setColor(0xDDDD0000); // 半透明红色
        }
    }

    private class PrevMonthCell extends Cell {
        public PrevMonthCell(int number, Rect bounds, float textSize) {
            super(number, bounds, textSize);
            // Other code reads this exact colour as meaning the previous month. Changing it would
            // let those days be selected and matched.
            paint.setColor(Color.GRAY); // 灰色
        }
    }

    private class NextMonthCell extends Cell {
        public NextMonthCell(int number, Rect bounds, float textSize) {
            super(number, bounds, textSize);
            // Other code reads this exact colour as meaning the next month, just as GRAY means the
            // previous month.
            paint.setColor(Color.LTGRAY); // 淡灰色
        }
    }


    private static final int DEFAULT_DESIGN_WIDTH = 420;
    private static final int DEFAULT_DESIGN_HEIGHT = 478;

    /**
     * Pixel metrics of the 420×478 design. onLayout multiplies them by the view's scale to get the
     * working static values.
     */
    private static final int DEFAULT_HEADER_MARGIN_TOP = 57;
    private static final int DEFAULT_GRID_PADDING = 40; // 网格距离左右两边的距离
    private static final int DEFAULT_CELL_WIDTH = 60;
    private static final int DEFAULT_CELL_HEIGH = 70;
    private static final int DEFAULT_CELL_MARGIN_TOP = 57; // 单元格距离上边距的距离

    private static final int DEFAULT_CELL_MARGIN_LEFT = 0; // 就是GridPadding

    private static final int DEFAULT_HEADER_HEIGHT = 22;
}
