/*
 * A month calendar drawn as a six-by-seven grid over a background image, with markers for today,
 * for days holding reminders and for the selected day. updateCells rebuilds the grid from a
 * MonthDisplayHelper, reloads reminders from NotePromptDao and records which cells get the today
 * and reminder markers; it first runs from onLayout, which also scales the static cell sizes from
 * a 420 by 478 reference. onDraw paints the numbers and markers. Month navigation moves the
 * helper, rebuilds the grid, keeps the selected day when the date string passes
 * AppUtils.isValidDate and otherwise falls back to day 1, then broadcasts "calendar" with year,
 * one-based month and day and moves the selection marker. A touch down selects a day and reports
 * the touched cell to the listener.
 */
package itop.mobile.xsimplenote.utils;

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

import itop.mobile.xsimplenote.R;
import itop.mobile.xsimplenote.common.AccountInfo;
import itop.mobile.xsimplenote.database.EasyNotePromptModel;
import itop.mobile.xsimplenote.database.NotePromptDao;
import itop.mobile.xsimplenote.util.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日历组件实现类
 */
public class CalendarView extends ImageView
{
    private CalendarSelectListener dayClickListener = null;

    /**
     * 创建组件时的日期对象
     */
    private Calendar calendar = null;
    
    /**
     * Rows and columns follow MonthDisplayHelper; the entries stay null until updateCells first
     * runs.
     */
    private CalendarCell[][] cells = new CalendarCell[6][7];

    MonthDisplayHelper monthHelper;

    /**
     * -1 means no day chosen yet; getSelectedDay then substitutes the calendar's day of month.
     */
    public int selectedDay = -1;

    Drawable todayDrawable = null;
    
    Drawable promptDrawable = null;

    public Drawable selectedDrawable = null;

    public Drawable highlightDrawable = null;

    private CalendarCell todayCell = null;

    /**
     * Assigned only by the one- and two-argument constructors after delegation, and used for the
     * "calendar" broadcasts; context2 is set by the three-argument constructor and used for
     * database access.
     */
    private Context context;
    private Context context2;
    
    /**
     * These sizes are static, so they are shared by every instance and each onLayout overwrites
     * them for all.
     */
    private static float cellTextSize;
    /**
     * The reference size in which the default cell sizes below are given; onLayout scales them by
     * actual size over this base.
     */
    private static int baseWidth = 420;
    private static int baseHeight = 478;
    private static int cellSpacing = 57;
    private static int marginLeftBase = 40;
    
    private static int cellWidth = 60;      // width of each cell
    private static int cellHeight = 70;     // height of each cell
    private static int cellMarginTop = 57;
    private static int cellMarginLeft = 0;
    private static int headerHeight = 22;
    
    public int rowIndex;
    public int columnIndex;
    
    /**
     * Bounds of cells whose day has a reminder in the shown month; emptied and refilled by each
     * updateCells.
     */
    private List<Rect> promptRects = new ArrayList<Rect>();
    
    private List<EasyNotePromptModel> prompts = null;
    
    private void updateCells()
    {
        // Days of the shown month get type 0, trailing next-month days type 1, and leading
        // previous-month days use the two-argument DayCell constructor; the loop further down
        // picks the cell class from this type.
        DayCell[][] dayCells = new DayCell[6][7];
        
        promptRects.clear();
        
        // The DAO is queried on each rebuild, so reminder markers reflect the database at the last
        // layout, month change or refresh.
        NotePromptDao promptDao = new NotePromptDao(this.context2);
        AccountInfo account = new AccountInfo().loadFromPrefs(this.context2);
    		prompts = promptDao.search(null, 5, account.registId);

        // populate dayCells using calendar information
        for(int j = 0; j < dayCells.length;j++)
        {
            int[] monthDay = monthHelper.getDigitsForRow(j);
            for(int k = 0;k<monthDay.length;k++)
            {
                if(monthHelper.isWithinCurrentMonth(j, k))
                	//this day is within the currently selected month
                    dayCells[j][k] = new DayCell(this, monthDay[k], 0);
                else
                	//this day is in the previous or next month
                    if(j == 0){ //found in previous month
                        dayCells[j][k] = new DayCell(this, monthDay[k]);
                    }else{//found in next month
                        dayCells[j][k] = new DayCell(this, monthDay[k], 1);
                    }
            }
        }
        
        List<Date> list = new ArrayList<Date>();
        
        for (EasyNotePromptModel prompt : prompts) {
  				// Reminders of taskType 1 never get a marker.
  				if(prompt.taskType == 1)
  					continue;
  				
	   		  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	   		  Date date = null;
  				try
					{
						// Date.getYear counts years since 1900 and Date.getMonth is zero-based
						// like the helper's month, so a March reminder gives month 2 and matches
						// helper month 2; reminders that fail to parse are skipped silently.
						date = sdf.parse(prompt.promptTimeExt);
						int curYear = monthHelper.getYear();
						int curMonth = monthHelper.getMonth();
						if(curYear == date.getYear() + 1900 && curMonth == date.getMonth())
							list.add(date);
					}
					catch (ParseException e)
					{
					}
        }
        
        Calendar c = Calendar.getInstance();	  
        todayCell = null;
        
        int today = 0;
        // today stays 0 unless the shown month is the current one, and no cell has day 0, so
        // todayCell stays null and onDraw skips the today marker.
        if(monthHelper.getYear() == c.get(Calendar.YEAR) && monthHelper.getMonth() == c.get(Calendar.MONTH))
            today = c.get(Calendar.DAY_OF_MONTH);
        
        // The running rectangle starts at the top-left cell; with width 60, height 70, left margin
        // 0 and top margin 57, row 0, column 2 spans 120 to 180 across and 57 to 127 down.
        Rect bounds = new Rect(cellMarginLeft,cellMarginTop,cellWidth+cellMarginLeft,cellHeight+cellMarginTop);
        
        for(int row = 0; row < cells.length; row++){
            for(int col = 0;col < cells[row].length; col++){
            	
                if(dayCells[row][col].type == 0)
                {
                	// The first and last columns of the grid get WeekendDayView; each cell gets
                	// its own copy of the rectangle so the later offsets do not move it.
                	if(col == 0 || col == 6)
                		cells[row][col] = new WeekendDayView(this, dayCells[row][col].day, new Rect(bounds), cellTextSize);
                	else
                		cells[row][col] = new CalendarCell(dayCells[row][col].day, new Rect(bounds), cellTextSize);
                }
                else if (dayCells[row][col].type == -1)
                	cells[row][col] = new TodayDayView(this, dayCells[row][col].day, new Rect(bounds),
  						cellTextSize);
                else
                    cells[row][col] = new OtherMonthDayView(this, dayCells[row][col].day, new Rect(bounds), cellTextSize);
                
                bounds.offset(cellWidth, 0);
                
                // The type check keeps a same-numbered day from a neighbouring month from being
                // taken as today.
                if (dayCells[row][col].day == today && dayCells[row][col].type == 0)
                {
                	todayCell = cells[row][col];
                	
                	// The today marker shares the cell's rectangle object, not a copy.
                	todayDrawable.setBounds(todayCell.bounds);
                }
                
              	for(Date data :list)
                {
              		int month = monthHelper.getMonth();
              		int year = monthHelper.getYear();
              		if(data.getDate() == dayCells[row][col].day 
              				&& month == data.getMonth()
              				&& year == (data.getYear() + 1900)
              				&& dayCells[row][col].type == 0) {
              			// The cell's own rectangle is added once per matching reminder, so a day
              			// with several reminders gets its marker drawn several times.
              			promptRects.add(cells[row][col].bounds);
              		}
              	}
            }
            bounds.offset(0, cellHeight);
            // After each row the rectangle returns to the left edge while keeping the new vertical
            // position.
            bounds.left = cellMarginLeft;
            bounds.right = cellMarginLeft+cellWidth;
        }
    }
    
    
    public final int getSelectedDay()
    {
    	// The fallback is stored, so later calls return it without asking the calendar again.
    	if (this.selectedDay == -1)
				selectedDay = calendar.get(Calendar.DAY_OF_MONTH);
        return selectedDay;
    }

    public CalendarView(Context context)
    {
        // The three-argument constructor does all setup; context is assigned only after it
        // returns.
        this(context, null);

        this.context = context;
    }

    public CalendarView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);

        this.context = context;
    }

    public CalendarView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.context2 = context;
        todayDrawable = context.getResources().getDrawable(R.drawable.typeb_calendar_today);
        promptDrawable = context.getResources().getDrawable(R.drawable.typeb_calendar_prompt);
        selectedDrawable = context.getResources().getDrawable(R.drawable.typeb_calendar_today1);
        
        System.out.println("Calendar CELL_WIDTH = "+cellWidth);
        calendar = Calendar.getInstance();
				
        cellTextSize = getResources().getDimension(R.dimen.cell_text_size);

        this.setImageResource(R.drawable.background);

				// The helper starts at the current month, and the calendar's first day of week
				// decides which weekday lands in column 0.
				monthHelper = new MonthDisplayHelper(calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH), calendar.getFirstDayOfWeek());
    }

    public final void setOnDayClickListener(CalendarSelectListener dayListener)
    {
        this.dayClickListener = dayListener;
    }

    public final int getYear()
    {
    	return monthHelper.getYear();
    }

    public final int getMonth()
    {
    	return monthHelper.getMonth();
    }

    public final void goToNextMonth()
    {
        monthHelper.nextMonth();
        
    		updateCells();
    		
    		// Builds a yyyy-MM-dd string from the new month, one-based and zero-padded, and the
    		// selected day; month index 1 with day 7 gives a month part of 02 and a day part of
    		// 07.
    		String year = String.valueOf(monthHelper.getYear());
    		String month = String.valueOf(monthHelper.getMonth()+1);
    		String day = String.valueOf(selectedDay);
    		String dateStr = "";
    		dateStr += year;
    		dateStr += "-";
    		if(month.length()<2)
    		{
    			dateStr +="0";
    			dateStr +=month;
    		}
    		else
    		{
    			dateStr +=month; 
    		}
	  	  dateStr +="-";
	  	  if(day.length()<2)
	  	  {
	  		dateStr +="0";
	  	  	dateStr +=day;
	  	  }
	  	  else
	  	  {
	  		  dateStr +=day;
	  	  }
	  	  
	  	  System.out.println("dateStr = "+dateStr);	  
	  	  if(!AppUtils.isValidDate(dateStr))
	  	  {
	  		// When the date is rejected, the selection falls back to day 1 and goes to the first
	  		// cell, scanning row by row, whose paint is neither gray nor light gray; those two
	  		// colours are treated as days outside the shown month, as in onTouchEvent.
	  		this.selectedDay = 1;
	  		boolean sti = false;
	  		for(int i = 0; i<cells.length; i++)
	  		{
	  			for(int j=0; j < cells[i].length; j++)
	  			{
	  				if ((cells[i][j].paint.getColor() != Color.GRAY) && 
		  					(cells[i][j].paint.getColor() != Color.LTGRAY) )
	  				{
	  					Intent intent = new Intent("calendar");
	  					intent.putExtra("year", this.getYear());
	  					intent.putExtra("month", this.getMonth()+1);
	  					intent.putExtra("day", this.selectedDay);
	  					// The broadcast month is one-based, unlike getMonth.
	  					context.sendBroadcast(intent);
	  					
	  					selectedDrawable.setBounds(this.cells[i][j].bounds);
	  	    	   	sti = true;
	  	    	   	// The flag carries the break out of the outer loop, so only the first matching
	  	    	   	// cell is used.
	  	    	   	break;
	  				}
	  			}
	  			if(sti)
	  				break;
	  		}
	  	  }
	  	  else 
	  	  {
	  		boolean sti = false;
	  		for(int i = 0; i<cells.length; i++)
	  		{
	  			for(int j=0; j < cells[i].length; j++)
	  			{
	  				// A valid date keeps selectedDay and moves the marker to the in-month cell
	  				// with that number.
	  				if ((cells[i][j].paint.getColor() != Color.GRAY) && 
		  					(cells[i][j].paint.getColor() != Color.LTGRAY) && 
		  						cells[i][j].dayNumber == selectedDay) 
	  				{
	  					Intent intent = new Intent("calendar");
	  					intent.putExtra("year", this.getYear());
	  					intent.putExtra("month", this.getMonth()+1);
	  					intent.putExtra("day", this.selectedDay);
	  					context.sendBroadcast(intent);
	  					selectedDrawable.setBounds(this.cells[i][j].bounds);
	  	    	   	sti = true;
	  	    	   	break;
	  				}
	  			}
	  			if(sti)
	  				break;
	  		}
	  	  }
        // Redraw is requested once, after the grid and selection marker are both updated.
        invalidate();
    }

    public final void refresh()
    {
    	// Reloads reminders and rebuilds cells without changing the month or the selection.
    	updateCells();
    	
    	invalidate();
    }
    
    /**
     * Mirrors goToNextMonth one month back: same date string, fallback to day 1, "calendar"
     * broadcast and selection move.
     */
    public final void goToPreviousMonth()
    {
        monthHelper.previousMonth();
        
        updateCells();
        
        String year = String.valueOf(monthHelper.getYear());
		String month = String.valueOf(monthHelper.getMonth()+1);
		String day = String.valueOf(selectedDay);
		String dateStr = "";
		dateStr += year;
		dateStr += "-";
		if(month.length()<2)
		{
			dateStr +="0";
			dateStr +=month;
		}
		else
		{
			dateStr +=month; 
		}
  	  dateStr +="-";
  	  if(day.length()<2)
  	  {
  		dateStr +="0";
  	  	dateStr +=day;
  	  }
  	  else
  	  {
  		  dateStr +=day;
  	  }
  	  
  	  System.out.println("dateStr = "+dateStr);	  
  	  // A rejected date falls back to day 1 and the first cell not painted gray or light gray.
  	  if(!AppUtils.isValidDate(dateStr))
  	  {
  		this.selectedDay = 1;
  		boolean sti = false;
  		for(int i = 0; i<cells.length; i++)
  		{
  			for(int j=0; j < cells[i].length; j++)
  			{
  				if ((cells[i][j].paint.getColor() != Color.GRAY) && 
	  					(cells[i][j].paint.getColor() != Color.LTGRAY) )
  				{
  					Intent intent = new Intent("calendar");
  					intent.putExtra("year", this.getYear());
  					intent.putExtra("month", this.getMonth()+1);
  					intent.putExtra("day", this.selectedDay);
  					context.sendBroadcast(intent);
  					
  					selectedDrawable.setBounds(this.cells[i][j].bounds);
  	    	   	sti = true;
  	    	   	break;
  				}
  			}
  			if(sti)
  				break;
  		}
  	  }
  	  else 
  	  {
  		boolean sti = false;
  		// The selected day is kept, and the marker moves to its in-month cell.
  		for(int i = 0; i<cells.length; i++)
  		{
  			for(int j=0; j < cells[i].length; j++)
  			{
  				if ((cells[i][j].paint.getColor() != Color.GRAY) && 
	  					(cells[i][j].paint.getColor() != Color.LTGRAY) && 
	  						cells[i][j].dayNumber == selectedDay) 
  				{
  					Intent intent = new Intent("calendar");
  					intent.putExtra("year", this.getYear());
  					intent.putExtra("month", this.getMonth()+1);
  					intent.putExtra("day", this.selectedDay);
  					context.sendBroadcast(intent);
  					selectedDrawable.setBounds(this.cells[i][j].bounds);
  	    	   	sti = true;
  	    	   	break;
  				}
  			}
  			if(sti)
  				break;
  		}
  	  }
        invalidate();
    }

    public final Calendar getCalendar()
    {
        return this.calendar;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        for (CalendarCell[] arrayOfDayView : cells)
        {
            for (CalendarCell elem : arrayOfDayView)
            {
                // Each number is drawn at its cell's centre, shifted by that cell's own text
                // offsets.
                canvas.drawText(String.valueOf(elem.dayNumber), elem.bounds.centerX() -
                                elem.offsetX, elem.bounds.centerY() + elem.offsetY,
                                elem.paint);
            }
        }
        if ((todayDrawable != null) && (todayCell != null))
            todayDrawable.draw(canvas);
        
        // One drawable serves every reminder marker, so its bounds are set before each draw.
        for (Rect rect : promptRects)
        {
        	promptDrawable.setBounds(rect);
        	promptDrawable.draw(canvas);
        }
        
        if (selectedDrawable.getBounds() != null)
					selectedDrawable.draw(canvas);
        
    }

    /**
     * 改变ImageView的宽和高则调用此方法来重新布置
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom)
    {  	
        // Sizes and cells are recomputed only when the layout changed.
        if (!changed) return;
        
        // The centring offset of the background image is kept in marginLeftBase; cellMarginLeft
        // itself is reset to 0 further down.
        cellMarginLeft = ((right - left) - getDrawable().getBounds().width()) / 2;
        
        marginLeftBase = cellMarginLeft;
        
        int width = (right - left);
        int height = (bottom - top);
        
        // With a 840 by 956 view both proportions are 2.0, giving cells of 120 by 140, a top
        // margin of 114 and a header height of 44.
        double hProportion = width * 1.0 / baseWidth;
        double vProportion = height * 1.0 / baseHeight;
        System.out.println("Calendar CELL_MARGIN_TOP = "+cellMarginTop);
        System.out.println("Calendar CELL_MARGIN_LEFT = "+cellMarginLeft);
        
        System.out.println("Calendar CELL_WIDTH = "+cellWidth);
        System.out.println("Calendar CELL_HEIGH = "+cellHeight);
        
        cellSpacing = (int)(57 * vProportion);
        
        cellWidth = (int)(60 * hProportion);        // width of each cell
        cellHeight = (int)(70 * vProportion);     // height of each cell
        cellMarginTop = (int)(57 * vProportion);
        cellMarginLeft = (int)(0 * hProportion);
        headerHeight = (int)(22 * vProportion);
        
     		System.out.println("Calendar width = "+width);
        System.out.println("Calendar height = "+height);
        System.out.println("Calendar hProportion = "+hProportion);
        System.out.println("Calendar vProportion = "+vProportion);
        System.out.println("Calendar CELL_WIDTH = "+cellWidth);
        System.out.println("Calendar CELL_HEIGH = "+cellHeight);
        System.out.println("Calendar CELL_MARGIN_TOP = "+cellMarginTop);
        System.out.println("Calendar CELL_MARGIN_LEFT = "+cellMarginLeft);
        
        // Cells are rebuilt with the new sizes before the base layout runs.
        updateCells();

        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * 按下时选中所点击的日期并通知监听器
     */
    @Override
    public boolean onTouchEvent(MotionEvent motionEvent)
    {
        boolean hasEvent = false;
        // Only a press is hit-tested; every cell containing the point is reported to the listener,
        // but selectedDay changes only for cells not painted gray or light gray.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN)
        {
            if (dayClickListener != null)
            {
                for (CalendarCell[] arrayOfDayView : cells)
                {
                    for (CalendarCell elem : arrayOfDayView)
                    {
                        if (elem.bounds.contains((int) motionEvent.getX(), (int) motionEvent.getY()))
                        {
                        		if ((elem.paint.getColor() != Color.GRAY) && 
                        					(elem.paint.getColor() != Color.LTGRAY) )
                        			this.selectedDay = elem.dayNumber;
                            dayClickListener.onCellClick(elem);
                        }
                    }
                }

            }
            // Both branches return the base class result, so selecting a day does not by itself
            // consume the event.
            hasEvent = super.onTouchEvent(motionEvent);
        }
        else
        {
            hasEvent = super.onTouchEvent(motionEvent);
        }
        return hasEvent;
    }
}
