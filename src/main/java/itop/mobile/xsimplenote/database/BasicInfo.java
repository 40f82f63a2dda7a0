/*
 * Holds the app's usage statistics as a single record with counters, date strings and share
 * counts, and maps it to and from a TB_BASIC_INFO row. toContentValues and fromCursor use the same
 * column names, so a field survives a save and a load only if it appears in both. launchCount,
 * pageCount, draftCount, syncCount, trashCount, importCount, vipFlag, lastSyncDate, lastLoginDate
 * and usedDayCount appear in neither method, so they are kept only in memory and in the
 * Serializable form. BasicInfoDao stores and loads this record as the row with ID 1.
 */
package itop.mobile.xsimplenote.database;

import android.content.ContentValues;
import android.database.Cursor;

import itop.mobile.xsimplenote.util.DateUtils;

import java.io.Serializable;

/**
 * A new instance starts with recordId 1, every counter at 0, and usedTimeDate and
 * usedDaysCurrentDate set to DateUtils.getCurrentDate() at construction.
 */
public class BasicInfo implements Serializable {

	private static final long SERIAL_VERSION_UID = 3433244862999962352L;
	/**
	 * =1 数据库唯一
	 */
	public Integer recordId = 1;
	/**
	 * 上次统计日期
	 */
	public String usedTimeDate = DateUtils.getCurrentDate();
	/**
	 * 启动次数
	 */
	public Integer launchCount = 0;

	/**
	 * 记录翻页次数
	 */
	public Integer flipTimes = 0;
	/**
	 * 记录笔记的最大页数
	 */
	public Integer pageCount = 0;
	/**
	 * 记录草稿箱数
	 */
	public Integer draftCount = 0;
	/**
	 * 记录同步次数
	 */
	public Integer syncCount = 0;
	/**
	 * 记录回收站数
	 */
	public Integer trashCount = 0;
	/**
	 * 记录导入数
	 */
	public Integer importCount = 0;
	/**
	 * 纪录是否为Vip用户
	 */
	public String vipFlag = "false";
	/**
	 * 纪录上次同步时间
	 */
	public String lastSyncDate = null;
	/**
	 * 纪录上次登录时间
	 */
	public String lastLoginDate = null;
	/**
	 * 总使用次数
	 */
	public Integer totalUsedTimes = 0;
	/**
	 * 图标使用次数
	 */
	public Integer iconIncomeTimes = 0;
	/**
	 * 有效使用天数
	 */
	public Integer usedDays = 0;
	/**
	 * 有效使用天数纪录
	 */
	public Integer usedDayCount = 0;
	/**
	 * 累计有效天数的时间串
	 */
	public String usedDaysDateStr = null;
	/**
	 * 当前日期
	 */
	public String usedDaysCurrentDate = DateUtils.getCurrentDate();
	/**
	 * 纪录打开文本创建的数量
	 */
	public Integer incomeTextNoteCount = 0;
	/**
	 * 纪录打开录音创建数量
	 */
	public Integer incomeRecordCount = 0;
	/**
	 * 纪录打开手写创建的数量
	 */
	public Integer incomeHandwriteCount = 0;
	/**
	 * 纪录打开涂鸦创建的数量
	 */
	public Integer incomeTuyaCount = 0;
	/**
	 * 累计使用次数的时间串
	 */
	public String usedTimesDateStr = null;

	/**
	 * 邮箱分享次数
	 */
	public Integer shareEmailCount = 0;
	/**
	 * 微博
	 */
	public Integer shareWeiboCount = 0;
	/**
	 * 微信
	 */
	public Integer shareWeixinCount = 0;
	/**
	 * 短信
	 */
	public Integer shareSmsCount = 0;
	/**
	 * 手动更新的时间串
	 */
	public String handUpdateDateStr = null;
	/**
	 * 自动更新的次数
	 */
	public Integer autoUpdateCount = 0;

	/**
	 * @描述 将数据结构中的数据转换成contentValues，为了向数据库中插入/更新
	 * @return ContentValues
	 */
	public ContentValues toContentValues() {
		ContentValues cv = new ContentValues();
		// ID is written from recordId, so an insert of a default instance creates the row that
		// BasicInfoDao queries with ID=1.
		cv.put("ID", recordId);
		// Each column name here must match the one fromCursor reads, or the value is written but
		// never loaded back.
		cv.put("USED_TIME_DATE", usedTimeDate);
		cv.put("FLIP_TIMES", flipTimes);
		cv.put("TOTAL_USED_TIMES", totalUsedTimes);
		cv.put("ICON_INCOME_TIMES", iconIncomeTimes);
		cv.put("USED_DAYS", usedDays);
		cv.put("USED_DAYS_DATESTR", usedDaysDateStr);
		cv.put("USED_DAYS_CURRDATE", usedDaysCurrentDate);
		cv.put("INCOME_TEXTNOTE_COUNT", incomeTextNoteCount);
		cv.put("INCOME_RECORD_COUNT", incomeRecordCount);
		cv.put("INCOME_HANDWRITE_COUNT", incomeHandwriteCount);
		cv.put("INCOME_TUYA_COUNT", incomeTuyaCount);
		cv.put("USED_TIMES_DATESTR", usedTimesDateStr);
		cv.put("SHARE_EMAIL_COUNT", shareEmailCount);
		cv.put("SHARE_WEIBO_COUNT", shareWeiboCount);
		cv.put("SHARE_WEIXIN_COUNT", shareWeixinCount);
		cv.put("SHARE_SMS_COUNT", shareSmsCount);
		cv.put("HAND_UPDATE_DATESTR", handUpdateDateStr);
		cv.put("AUTO_UPDATE_COUNT", autoUpdateCount);

		return cv;
	}

	/**
	 * 根据一个 Cursor的内容，去设定BasicInfo的属性
	 * 
	 * @param cursor
	 */
	public BasicInfo fromCursor(Cursor cursor) {
		// A null cursor gives null. Otherwise the cursor must be on a row; this method does not
		// move it.
		if (cursor == null) {
			return null;
		}
		// getInt returns a primitive that is boxed into the Integer field, so counters read from
		// the database are never null.
		recordId = cursor
				.getInt(cursor.getColumnIndex("ID"));
		// String columns come back through getString, so a stored NULL leaves the field null
		// instead of the current-date default.
		usedTimeDate = cursor.getString(cursor
				.getColumnIndex("USED_TIME_DATE"));
		flipTimes = cursor.getInt(cursor
				.getColumnIndex("FLIP_TIMES"));

		totalUsedTimes = cursor.getInt(cursor
				.getColumnIndex("TOTAL_USED_TIMES"));
		iconIncomeTimes = cursor.getInt(cursor
				.getColumnIndex("ICON_INCOME_TIMES"));
		usedDays = cursor.getInt(cursor.getColumnIndex("USED_DAYS"));
		usedDaysDateStr = cursor.getString(cursor
				.getColumnIndex("USED_DAYS_DATESTR"));
		usedDaysCurrentDate = cursor.getString(cursor
				.getColumnIndex("USED_DAYS_CURRDATE"));
		incomeTextNoteCount = cursor.getInt(cursor
				.getColumnIndex("INCOME_TEXTNOTE_COUNT"));
		incomeRecordCount = cursor.getInt(cursor
				.getColumnIndex("INCOME_RECORD_COUNT"));
		incomeHandwriteCount = cursor.getInt(cursor
				.getColumnIndex("INCOME_HANDWRITE_COUNT"));
		incomeTuyaCount = cursor.getInt(cursor
				.getColumnIndex("INCOME_TUYA_COUNT"));
		usedTimesDateStr = cursor.getString(cursor
				.getColumnIndex("USED_TIMES_DATESTR"));
		shareEmailCount = cursor.getInt(cursor
				.getColumnIndex("SHARE_EMAIL_COUNT"));
		shareWeiboCount = cursor.getInt(cursor
				.getColumnIndex("SHARE_WEIBO_COUNT"));
		shareWeixinCount = cursor.getInt(cursor
				.getColumnIndex("SHARE_WEIXIN_COUNT"));
		shareSmsCount = cursor.getInt(cursor
				.getColumnIndex("SHARE_SMS_COUNT"));
		handUpdateDateStr = cursor.getString(cursor
				.getColumnIndex("HAND_UPDATE_DATESTR"));
		autoUpdateCount = cursor.getInt(cursor
				.getColumnIndex("AUTO_UPDATE_COUNT"));

		return this;
	}

}
