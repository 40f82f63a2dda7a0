/*
 * Base for activities that switch between two themes. onCreate decides the mode once from
 * DayNightSettings, using either a time window or a fixed flag. It also registers a receiver for
 * the "day_night_change_flag" broadcast, which onDestroy unregisters. onStart applies the chosen
 * theme through the two abstract methods that subclasses implement.
 */
package itop.mobile.xsimplenote;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;

import itop.mobile.xsimplenote.common.DayNightSettings;

import java.util.Date;

/**
 * 主题模式基类
 * 主要处理日夜模式
 * 
 *
 */
public abstract class ThemesActivity extends BasicActivity 
{
	/**
	 * Starts true, and stays true when no settings load or when either time fails to parse.
	 */
	boolean nightMode = true;

	/*
	 * 主题背景色
	 * */
	public  int themeColor = Color.rgb(97, 103, 9);
	
	private BroadcastReceiver dayNightReceiver = new DayNightChangeReceiver(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		applyThemeSchedule();//按时间或设置
		//注册昼夜模式切换,实时改变主题
		registerDayNightReceiver();
	}
	
	public boolean isNightMode()
	{
		return nightMode;
	}
	
	private void applyThemeSchedule ()
	{
		DayNightSettings dayNight = new DayNightSettings().loadSettings(this);
		if (dayNight != null)
		{
			if (dayNight.autoFlag)
			{
				Date cdate = new Date();
				Date startDate = parseTime(dayNight.startTimer); 
				Date endDate = parseTime(dayNight.endTimer);
				if(startDate != null && endDate != null)
				{
					// Both times are for today. The flag is set only when now is after endTimer
					// and before startTimer; for example end 06:00, start 22:00 and now 14:00 sets
					// it.
					if (cdate.after(endDate) && cdate.before(startDate))
					{
						nightMode = true;
					}
					else
					{
						nightMode = false;		
					}
				}					
			}
			else
			{
				// Without auto mode the stored dayModelFlag is copied as it is.
				nightMode = dayNight.dayModelFlag;
			}
		}
	}
	
	//把 "时:分" 转换为今天对应时刻的日期
	private Date parseTime(String time)
	{
		Date result = null;
		if(!TextUtils.isEmpty(time))
		{
			// Only hour and minute change; seconds and milliseconds keep the current values.
			// "7:30" gives today at 07:30, and non-numeric parts throw NumberFormatException.
			long nowTime = System.currentTimeMillis();
			Date now = new Date(nowTime);
			int index = time.indexOf(":");
			if ( index != -1 )
			{
				int hour = Integer.valueOf(time.subSequence(0, index).toString());
				int minute = Integer.valueOf(time.substring(index + 1).toString());
				now.setHours(hour);				
				now.setMinutes(minute);	
				
				result = now;
			}			
		}
			
		return result;
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		// True calls applyDayTheme and false calls applyNightTheme. The theme is applied on every
		// start, but the flag itself is only computed in onCreate.
		if(nightMode)
			applyDayTheme();
		else
			applyNightTheme();
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
		unregisterDayNightReceiver();
	}
		
	/**
	 * 白昼模式
	 */
	public abstract void applyDayTheme();
	
	/**
	 * 黑夜模式
	 */
	public abstract void applyNightTheme();
	
	private void registerDayNightReceiver ()
	{
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("day_night_change_flag");
		// Registered on each create and removed in onDestroy, so the two calls stay paired.
		registerReceiver(dayNightReceiver, mFilter);
	}
	
	private void unregisterDayNightReceiver ()
	{
		if (dayNightReceiver != null)
		{
			unregisterReceiver(dayNightReceiver);
		}
	}
}
