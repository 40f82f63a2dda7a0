/*
 * Keeps the day/night mode switch settings in public fields and moves them to and from the
 * "easyNote" shared preferences file. loadSettings fills the fields from storage and returns the
 * same object, and saveSettings writes all four values back. clearTimers removes only the two time
 * keys, so the next load falls back to "19:00" and "06:00".
 */
package itop.mobile.xsimplenote.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.Serializable;

/**
 * 昼夜设置类
 */
public class DayNightSettings implements Serializable {
	
	private static final long serialVersionUID = 3407427825827679379L;

	/**
	 * These keys are shared by clearTimers, loadSettings and saveSettings, so renaming one leaves
	 * any value already stored under the old key unread.
	 */
	private final String autoFlagKey = "day_night_auto_flag";
	private final String startTimerKey = "day_night_start_timer";
	private final String endTimerKey = "day_night_end_timer";
	private final String dayModelFlagKey = "day_night_day_model_flag";
	
	/** 自动设置开启标志 */
	public boolean autoFlag = true;
	
	/**
	 * Kept as text such as "19:00"; nothing in this class parses it.
	 */
	public String startTimer = "19:00";
	
	public String endTimer = "06:00";
	
	/** 切换前所处的模式标志 */
	public boolean dayModelFlag = true; //默认是白天模式
	
	public DayNightSettings() {
		
	}


	/**
	 * 清除自动切换的时间信息
	 * @param context 
	 */
	public void clearTimers(Context context) {
		if (null == context)
			return ;
		final SharedPreferences prefs = context.getSharedPreferences("easyNote", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		
		editor.remove(startTimerKey);
		editor.remove(endTimerKey);
		// commit writes synchronously on the calling thread.
		editor.commit();
	}
	
	/**
	 * 从系统配置文件中读取模式设置信息
	 * @param context 
	 * @return DayNightSettings 本对象
	 */
	public DayNightSettings loadSettings(Context context) {
		// Returns null rather than this when there is no context, so a chained call on the result
		// needs a null check.
		if (null == context)
			return null;
		final SharedPreferences prefs = context.getSharedPreferences("easyNote", Context.MODE_PRIVATE);
		
		autoFlag = prefs.getBoolean(autoFlagKey, true);
		startTimer = prefs.getString(startTimerKey, "19:00");
		// A start equal to the default end is replaced by the default start, so a stored "06:00"
		// loads as "19:00"; the end check below does the mirror case.
		if (TextUtils.equals(startTimer, "06:00")) {
			startTimer = "19:00";
		}
		
		endTimer = prefs.getString(endTimerKey, "06:00");
		if (TextUtils.equals(endTimer, "19:00")) {
			endTimer = "06:00";
		}
		
		dayModelFlag = prefs.getBoolean(dayModelFlagKey, true);
		
		return this;
	}
	
	/**
	 * 将模式切换设置保存至系统配置文件中
	 * @param context 
	 */
	public void saveSettings(Context context) {
		if (null == context)
			return;
		final SharedPreferences prefs = context.getSharedPreferences("easyNote", Context.MODE_PRIVATE);
		final SharedPreferences.Editor editor = prefs.edit();
		
		editor.putBoolean(autoFlagKey, autoFlag);
		editor.putString(startTimerKey, startTimer);
		editor.putString(endTimerKey, endTimer);
		editor.putBoolean(dayModelFlagKey, dayModelFlag);
		editor.commit();
	}
}
