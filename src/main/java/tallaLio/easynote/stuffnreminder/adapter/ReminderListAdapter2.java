/*
 * Builds the cells of a calendar-style reminder grid: each entry of dateGroups becomes one cell
 * showing its date (year, a month-day or today/tomorrow/yesterday label, weekday, and a lunar date
 * on Chinese locales) and up to four of its reminders sorted by prompt time. When the reminder
 * database holds any model with taskType 1, an extra cell listing those tasks comes first, and
 * every date cell moves one position later. getCount and getView each query the database through
 * hasReminderTasks, so the two agree only while that data stays the same between calls. Cell size
 * follows the screen width and the column count passed to the constructor.
 */
package tallaLio.easynote.stuffnreminder.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tallaLio.easynote.stuffnreminder.AppResources;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import itop.mobile.xsimplenote.common.AccountInfo;
import tallaLio.easynote.stuffnreminder.utils.CommonUtils;
import itop.mobile.xsimplenote.calendar.LunarCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReminderListAdapter2 extends BaseAdapter {
    /**
     * One pair per date cell: the date shown in the header and the reminders listed under it.
     */
    private List<Pair<Date, List<ReminderModel>>> dateGroups;
    private ArrayList<ReminderModel> reminders;
    private Context context;
    private OnItemActionListener listener;
    /**
     * Default cell size in pixels, replaced by updateItemSize whenever display metrics are
     * available.
     */
    private int width = 110;
    private int height = 161;
    /**
     * Pixels subtracted per column before the screen width is split into cells.
     */
    private final int spacing = 2;
    private int columns = 3; // 默认3列
    private String highlightKeyword = null;

    public ReminderListAdapter2(Context context, List<Pair<Date, List<ReminderModel>>> dateGroups, int columns) {
        this.context = context;
        this.dateGroups = dateGroups;
        this.columns = columns;
        // Must run after columns is assigned, because the cell width is divided by it.
        updateItemSize(context);
    }

    /**
     * Callbacks that receive a cell position together with that cell's reminders.
     */
    public interface OnItemActionListener {
        void onItemSelected(int position, List<ReminderModel> reminders);
        void onItemLongPressed(int position, List<ReminderModel> reminders);
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * Splits the screen width evenly over the columns and keeps the same height-to-width ratio as
     * the 110 by 161 default. Example: a 1080 px wide screen with 3 columns gives (1080 - 6) / 3 =
     * 358 px wide and (int)(358 * 1.4636...) = 523 px high. With a null context or null metrics,
     * the defaults stay.
     */
    private void updateItemSize(Context context) {
        if (context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (dm != null) {
                width = (dm.widthPixels - (columns * spacing)) / columns;
                height = (int) (width * 1.4636363636363636);
            }
        }
    }

    /**
     * 设置高亮关键词
     */
    public void setHighlightKeyword(String keyword) {
        this.highlightKeyword = keyword;
    }

    @Override
    public int getCount() {
        // One cell per date group, plus one leading task cell when any taskType 1 reminder exists.
        // Each call reads the database.
        return dateGroups.size() + (hasReminderTasks()?1:0);
    }

    @Override
    public Object getItem(int position) {
    	// Returns the pair stored at that index of dateGroups, or null when the list is null or
    	// empty.
    	if(dateGroups ==null || dateGroups.isEmpty())
    		return null;
        return dateGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        return dateGroups == null ? 0 : position;
    }

    private Map<Integer, Bitmap> bitmapCache = new HashMap<Integer, Bitmap>();

    /**
     * True when the current time is after finishTime, parsed as "yyyy-MM-dd HH:mm", and taskState
     * is not the string "已完成".
     */
    public boolean isOverdue(ReminderModel liteItem) {
        Date nowDate = new Date();

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = format.parse(liteItem.finishTime);
        } catch (Exception e) {
        }

        return nowDate.after(date) && (!liteItem.taskState.equals("已完成"));
    }

    public int getTaskColor(ReminderModel liteItem){
    	return 0;
    }
    /**
     * Loads the reminders that getEasyNote returns for the account id stored in preferences, and
     * stops at the first one with taskType 1. Nothing is cached, so each call hits the database
     * again.
     */
    public boolean hasReminderTasks(){
    	ReminderDbService reminderDbService = new ReminderDbService(context);
        System.out.println("initDataList1");
		List<ReminderModel> reminderList = reminderDbService.getEasyNote("",new AccountInfo().loadFromPrefs(context).registId);
	
        for(ReminderModel model : reminderList){
        	if(model.taskType == 1){
        		return true;
        	}
        }
        
        return false;
    }
    
  
    
    
    /**
     * Runs the same query as hasReminderTasks but keeps every taskType 1 model, in query order, in
     * a new list. getView sorts that list afterwards.
     */
    public List<ReminderModel> getReminderTasks(){
    	System.out.println("initDataList0");
    	ReminderDbService reminderDbService = new ReminderDbService(context);
    	System.out.println("initDataList1");
	List<ReminderModel> reminderList = reminderDbService.getEasyNote("",new AccountInfo().loadFromPrefs(context).registId);
	int count = reminderList.size();
	
	List<ReminderModel> modelList = new ArrayList<ReminderModel>();
        for(ReminderModel model : reminderList){
        	if(model.taskType == 1){
        		modelList.add(model);
        	}
        	
        }
        
        return modelList;
    }
    /**
     * Absolute distance between two instants in whole days, truncated. Example: 36 hours apart
     * gives 1, and the order of the two arguments does not matter.
     */
    private long daysBetween(Date date1, Date date2)
    {
        long time1 = date1.getTime();
        long time2 = date2.getTime();
        long diff ;
        if(time1<time2) {
            diff = time2 - time1;
        } else {
            diff = time1 - time2;
        }
        return diff / (1000 * 60 * 60 * 24);
    }
    

    public String getWeekdayName(Date date) {
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date curdate=new Date();
		String weekname="";
		// Date.getDay returns 0 for Sunday through 6 for Saturday, and each value picks its own
		// string resource. Any other value would return the empty string.
		switch(date.getDay()){
        case 0 : weekname = context.getString(AppResources.StringIds.dI); 
             break;
        case 1 : weekname = context.getString(AppResources.StringIds.de); 
             break; 
        case 2 : weekname = context.getString(AppResources.StringIds.ec);
             break;
        case 3 : weekname = context.getString(AppResources.StringIds.ef);
             break;
        case 4 : weekname = context.getString(AppResources.StringIds.dY); 
             break;
        case 5 : weekname = context.getString(AppResources.StringIds.cV); 
             break;
        case 6 : weekname = context.getString(AppResources.StringIds.dD); 
             break;
		}
		return weekname;
    }
    
    
    
    
    
    
    
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The first time a view is created, its child views are looked up once and stored in a
        // ViewHolder tag, together with the original background and date text size so that
        // recycled views can be restored later.
        if (convertView == null) {
            convertView = LinearLayout.inflate(context, AppResources.Layout2.r, null);
            holder = new ViewHolder();
            
            holder.itemLayout = (LinearLayout)convertView.findViewById(AppResources.ViewIds.K);
            // Every cell gets the pixel size computed by updateItemSize.
            holder.itemLayout.setLayoutParams(new AbsListView.LayoutParams(width,height));
            holder.itemBackground = holder.itemLayout.getBackground();
            holder.yearText = (TextView)convertView.findViewById(AppResources.ViewIds.ae);
            holder.dateText = (TextView)convertView.findViewById(AppResources.ViewIds.Q);
            holder.dateTextSize = holder.dateText.getTextSize();
            holder.weekdayText = (TextView)convertView.findViewById(AppResources.ViewIds.ad);
            holder.lunarText = (TextView)convertView.findViewById(AppResources.ViewIds.O);
            
            holder.stateIcon1 = (ImageView)convertView.findViewById(AppResources.ViewIds.cm);
            holder.stateIcon2 = (ImageView)convertView.findViewById(AppResources.ViewIds.cp);
            holder.stateIcon3 = (ImageView)convertView.findViewById(AppResources.ViewIds.cs);
            holder.stateIcon4 = (ImageView)convertView.findViewById(AppResources.ViewIds.cv);
            holder.reminderText1 = (TextView)convertView.findViewById(AppResources.ViewIds.cl);
            holder.reminderText2 = (TextView)convertView.findViewById(AppResources.ViewIds.co);
            holder.reminderText3 = (TextView)convertView.findViewById(AppResources.ViewIds.cr);
            holder.reminderText4 = (TextView)convertView.findViewById(AppResources.ViewIds.cu);
            holder.moreIcon = (ImageView)convertView.findViewById(AppResources.ViewIds.cx);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Computed once per cell and used for every choice below. The task cell exists only at
        // position 0, and date cells then read dateGroups at position - 1.
        boolean isHasTask = hasReminderTasks();
        
        System.out.println("position = "+position);
        List<ReminderModel> currentReminders = null;
        if(position==0){
        	if(isHasTask){
        		
        		System.out.println("position1 = "+position);
        		currentReminders = getReminderTasks();
        		System.out.println("position2 = "+position);
        	}else{
        		currentReminders =  (List<ReminderModel>) dateGroups.get(position).second;
        	}
        }else if(isHasTask){
        	currentReminders =  (List<ReminderModel>) dateGroups.get(position-1).second;
        }else{
        	currentReminders =  (List<ReminderModel>) dateGroups.get(position).second;
        }
        System.out.println("position3 = "+position);
        // Collections.sort sorts in place, so the list stored inside the dateGroups pair, or the
        // freshly built task list, ends up ordered by promptTimeExt.
        Collections.sort(currentReminders, new ReminderTimeComparator(this));
        
        List<Pair<Date, List<ReminderModel>>> currentReminderMap = dateGroups;
        
        int count = currentReminders.size();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat yearformat = new SimpleDateFormat("yyyy");
        SimpleDateFormat monthformat = new SimpleDateFormat("MM-dd");
        List<String> timeStrList = new ArrayList<String>();
        for (int i = 0; i < count; i++) {
        	ReminderModel reminder = currentReminders.get(i);
        	// Times are stored in 24-hour form and converted only when the device uses a 12-hour
        	// clock. The rows below keep only the text after the first space.
        	if(!android.text.format.DateFormat.is24HourFormat(context))
        		timeStrList.add(CommonUtils.convertTo12Hour(reminder.promptTimeExt,0));
        	else
        		timeStrList.add(reminder.promptTimeExt);
		}

        Date today=new Date();
        // Tomorrow and yesterday are exactly 24 hours away from now. They are compared below only
        // as "yyyy-MM-dd" strings.
        Date tomorrow = new Date(today.getTime() + 24 * 60 * 60 * 1000);
        Date yesterday = new Date(today.getTime() - 24 * 60 * 60 * 1000);
        Date modelDate = null;
        
        // The task cell has no date of its own, so it uses the current date for the header fields,
        // which are then hidden further down.
        if(isHasTask){
        	if(position>0){
        		modelDate = currentReminderMap.get(position-1).first;
        	}else modelDate = new Date();
        }else modelDate =currentReminderMap.get(position).first;
        
        System.out.println("modelDate = "+modelDate);
        String yearStr = yearformat.format(modelDate);
        String monthStr = monthformat.format(modelDate);
        
        holder.yearText.setText(yearStr);
		// Year and month-day are joined back into "yyyy-MM-dd" and matched against today, tomorrow
		// and yesterday in that order. A date that matches none of them shows the plain "MM-dd"
		// text.
		if(new StringBuilder(yearStr).append("-").append(monthStr).toString().equals(format.format(today))){
			holder.dateText.setText(context.getString(AppResources.StringIds.ea));
		}else if(new StringBuilder(yearStr).append("-").append(monthStr).toString().equals(format.format(tomorrow))){
			holder.dateText.setText(context.getString(AppResources.StringIds.eb));
		}else if(new StringBuilder(yearStr).append("-").append(monthStr).toString().equals(format.format(yesterday))){
			holder.dateText.setText(context.getString(AppResources.StringIds.eh));
		}else holder.dateText.setText(monthStr);
		
        holder.weekdayText.setText( getWeekdayName(modelDate));
        
      //公历转农历
        if(CommonUtils.isChineseLocale(context)){
        	Calendar dCal = Calendar.getInstance();
            dCal.setTime(modelDate);
            LunarCalendar lunar = new LunarCalendar(dCal);
            holder.lunarText.setText(lunar.toString());
        }
        // mark today's cell with its own background
        holder.itemLayout.setBackgroundDrawable(holder.itemBackground);
        if(isHasTask){
        	// Only date cells are checked for today. The task cell at position 0 keeps the
        	// original background.
        	if(position>0&&format.format(today).equals(format.format(currentReminderMap.get(position-1).first))){
                holder.itemLayout.setBackgroundResource(AppResources.DrawableIds.O);
             }
        }else{
        	if(format.format(today).equals(format.format(currentReminderMap.get(position).first))){
    			holder.itemLayout.setBackgroundResource(AppResources.DrawableIds.O);
           }
        }
		
		System.out.println("positon = "+position);
		 // Visibility and text size are reset on every bind because a recycled view may last have
		 // been the task cell.
		 holder.yearText.setVisibility(View.VISIBLE);
		 holder.dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, holder.dateTextSize);
		 holder.weekdayText.setVisibility(View.VISIBLE);
		 holder.lunarText.setVisibility(View.VISIBLE);
		 if(position==0&&isHasTask){
	        	holder.yearText.setVisibility(View.INVISIBLE);
	        	// setTextSize without a unit uses scaled pixels, while the reset above restores
	        	// the saved size in raw pixels.
	        	holder.dateText.setTextSize(12);
	        	holder.dateText.setText(context .getString(AppResources.StringIds.fx));
	        	holder.weekdayText.setVisibility(View.INVISIBLE);
	        	holder.lunarText.setVisibility(View.INVISIBLE);
	        	
	        }
        
        // Each of the four rows shows "time : taskName", and its icon follows taskState: the
        // string "未完成" picks one drawable and any other state picks the other. Example: a
        // promptTimeExt of the form "yyyy-MM-dd HH:mm" shows only "HH:mm". A value with no space
        // gives indexOf -1 and divide 0, so the whole string is shown. A row with no reminder is
        // cleared.
        if (count >= 1) {
        	int divide = timeStrList.get(0).indexOf(" ")+1;
            holder.reminderText1.setText(timeStrList.get(0).substring(divide));
            holder.reminderText1.append(" : "+currentReminders.get(0).taskName);
            holder.reminderText1.setBackgroundResource(getTaskColor(currentReminders.get(0)));
            if(currentReminders.get(0).taskState.equals("未完成"))
            	holder.stateIcon1.setImageResource(AppResources.DrawableIds.cg);
            else
            	holder.stateIcon1.setImageResource(AppResources.DrawableIds.cf);
        } else {
            holder.reminderText1.setText("");
            holder.stateIcon1.setImageDrawable(null);
        }
        if (count >= 2) {
        	int divide = timeStrList.get(1).indexOf(" ")+1;
            holder.reminderText2.setText(timeStrList.get(1).substring(divide));
            holder.reminderText2.append(" : "+currentReminders.get(1).taskName);
            holder.reminderText2.setBackgroundResource(getTaskColor(currentReminders.get(1)));
            if(currentReminders.get(1).taskState.equals("未完成"))
            	holder.stateIcon2.setImageResource(AppResources.DrawableIds.cg);
            else
            	holder.stateIcon2.setImageResource(AppResources.DrawableIds.cf);
        } else {
            holder.reminderText2.setText("");
            holder.stateIcon2.setImageDrawable(null);
        }
        if (count >= 3) {
        	int divide = timeStrList.get(2).indexOf(" ")+1;
            holder.reminderText3.setText(timeStrList.get(2).substring(divide));
            holder.reminderText3.append(" : "+currentReminders.get(2).taskName);
            holder.reminderText3.setBackgroundResource(getTaskColor(currentReminders.get(2)));
            if(currentReminders.get(2).taskState.equals("未完成"))
            	holder.stateIcon3.setImageResource(AppResources.DrawableIds.cg);
            else
            	holder.stateIcon3.setImageResource(AppResources.DrawableIds.cf);
        } else {
            holder.reminderText3.setText("");
            holder.stateIcon3.setImageDrawable(null);
        }
        if (count >= 4) {
        	int divide = timeStrList.get(3).indexOf(" ")+1;
            holder.reminderText4.setText(timeStrList.get(3).substring(divide));
            holder.reminderText4.append(" : "+currentReminders.get(3).taskName);
            holder.reminderText4.setBackgroundResource(getTaskColor(currentReminders.get(3)));
            if(currentReminders.get(3).taskState.equals("未完成"))
            	holder.stateIcon4.setImageResource(AppResources.DrawableIds.cg);
            else
            	holder.stateIcon4.setImageResource(AppResources.DrawableIds.cf);
        } else {
            holder.reminderText4.setText("");
            holder.stateIcon4.setImageDrawable(null);
        }
        // Only four reminders fit in a cell, so five or more shows the extra icon instead of more
        // rows.
        if (count >= 5) {
        	holder.moreIcon.setVisibility(View.VISIBLE);
        }else{
        	holder.moreIcon.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }

    /**
     * Returns null for empty text. Otherwise it colours the first occurrence of highlightKeyword
     * red, or returns the text without spans when there is no keyword or no match.
     */
    private SpannableString highlightText(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        SpannableString spannableString = new SpannableString(text);

        if (!TextUtils.isEmpty(highlightKeyword)) {
            int index = text.indexOf(highlightKeyword);
            if (index >= 0) {
                spannableString.setSpan(new ForegroundColorSpan(Color.RED), index, index + highlightKeyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    /**
     * Formats milliseconds as "yyyy-MM-dd HH:mm:ss" on a 24-hour device. Otherwise it uses the
     * 12-hour pattern and takes AM/PM from the 24-hour hour at characters 11 to 12. Example:
     * 15:30:00 becomes "03:30:00 PM" because "15" is 12 or more.
     */
    private String formatTime(long timeInMillis) {
        SimpleDateFormat mdyhmsDateFormatter24 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat mdyhmsDateFormatter12 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

        Date finishDate = new Date(Long.valueOf(timeInMillis));
        String time = null;

        if (android.text.format.DateFormat.is24HourFormat(context)) {
            time = mdyhmsDateFormatter24.format(finishDate);
        } else {
            time = mdyhmsDateFormatter12.format(finishDate);
            int offset = Integer.valueOf(mdyhmsDateFormatter24.format(finishDate).substring(11, 13));

            if (offset < 12) {
                time = time + " AM";
            } else {
                time = time + " PM";
            }
        }
        return time;
    }

    private int getDefaultColor(Integer color) {
        return Color.WHITE;
    }

    /**
     * Priorities 1 to 4 each select a colour resource id, and the chosen id is resolved through
     * getColor.
     */
    private int getPriorityColor(Integer priority) {

        int color = Color.WHITE;
        if (priority.intValue() == 1) {
            color = AppResources.ColorIds.ar;
        }
        else if (priority.intValue() == 4) {
            color = AppResources.ColorIds.W;
        }
        else if (priority.intValue() == 2) {
            color = AppResources.ColorIds.aj;
        }
        else if (priority.intValue() == 3) {
            color = AppResources.ColorIds.aa;
        }

        return context.getResources().getColor(color);
    }

    /**
     * Recycles every cached bitmap that is non-null and not already recycled, then empties the map
     * so no recycled bitmap stays reachable through it.
     */
    public void recycleBitmaps() {
        if (bitmapCache == null) return;

        for (Integer k : bitmapCache.keySet()) {
            Bitmap bitmap = bitmapCache.get(k);
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        bitmapCache.clear();
    }
    
    /**
     * Holds view lookups for one cell layout so that recycled views skip findViewById.
     */
    public static class ViewHolder{
        LinearLayout itemLayout = null;
        ImageView iconView = null;
        View view = null;
        LinearLayout contentLayout;
    	TextView yearText ;
    	TextView dateText;
    	TextView weekdayText;
    	TextView lunarText;
        LinearLayout reminderRow1, reminderRow2, reminderRow3, reminderRow4;
        TextView reminderText1 = null;
    	TextView reminderText2 = null;
    	TextView reminderText3 = null;
    	TextView reminderText4 = null;
        ImageView stateIcon1,stateIcon2,stateIcon3,stateIcon4,moreIcon;
        /**
         * The layout's original background and the date text's original pixel size, restored on
         * each bind.
         */
        Drawable itemBackground;
        float dateTextSize;
    	
    }
    
    
    /**
     * Shared by every getView call and reassigned at the start of each one, so it is valid only
     * during the current bind.
     */
    private ViewHolder holder = null;

}
