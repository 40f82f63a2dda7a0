/*
 * Stateless static helpers for number and time formatting, locale and package checks, toasts, ids
 * and a one-time reminder migration. The migration reads the rows of an older SQLite table, turns
 * each into a ReminderModel with a fresh id and inserts it through ReminderDbService. It then
 * records a flag in the saved AccountInfo so it does not run again. generateId feeds a random UUID
 * through md5, so every migrated reminder gets a 32-character hex id.
 */
package tallaLio.easynote.stuffnreminder.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.widget.Toast;

import tallaLio.easynote.stuffnreminder.database.OldPromptModel;
import tallaLio.easynote.stuffnreminder.database.ReminderDbService;
import tallaLio.easynote.stuffnreminder.database.ReminderModel;
import itop.mobile.xsimplenote.common.AccountInfo;

import java.io.File;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The Class CommonUtils.
 */
public class CommonUtils {

	/** The large format. */
	static DecimalFormat largeFormat = new DecimalFormat("####.0");
	
	/** The small format. */
	static DecimalFormat smallFormat = new DecimalFormat("0.0");

	/** The app package. */
	private final String appPackage = "itop.mobile.xsimplenote";
	
	/**
	 * 格式化数字
	 * @param value
	 * @return
	 */
	public static String formatNumber(double value) {
		// Values of 1 or more use "####.0", so 12.34 gives "12.3". Smaller values use "0.0" so
		// that 0.5 gives "0.5", where "####.0" would give ".5".
		return (value >= 1 ? largeFormat.format(value) : smallFormat.format(value));
	}


	/**
	 * Checks if is chinese locale.
	 *
	 * @param context the context
	 * @return true, if is chinese locale
	 */
	public static boolean isChineseLocale(Context context)
	{
		// Only the country part of the configured locale is compared, so mainland and Taiwan
		// locales both count and the language is ignored.
		return (context.getResources().getConfiguration().locale.getCountry()
				.equals("CN"))
				|| (context.getResources().getConfiguration().locale
						.getCountry().equals("TW"));
	}

	/**
	 * Show toast.
	 *
	 * @param message the message
	 * @param context the context
	 */
	public static void showToast(String message, Context context) {
		// A null context or an empty message shows nothing. Otherwise the short toast is centred
		// on screen.
		if (!TextUtils.isEmpty(message) && context != null) {
			Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}

	public static String formatTime(long currentTimeMillis , Context context) {
		SimpleDateFormat sdf24 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat sdf12 = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		Long date=currentTimeMillis;
		String time="";
		Date d1 = new Date(date);
		// In 12-hour mode "hh" drops the half of the day, so the hour is read again from
		// characters 11–13 of the 24-hour text. For 13:05 this gives "… 01:05:00 PM".
		if ( DateFormat.is24HourFormat(context) ) {
			time = sdf24.format(d1);
		} else {
			time = sdf12.format(d1);
			String sa = sdf24.format(d1);
			int hour = Integer.valueOf(sa.substring(11, 13));
			if (hour < 12) {
				time += " AM";
			} else {
				time += " PM";
			}
		}
		return time ;

	}

	/**
	 * 将24时间格式转换成12时间格式
	 * @param time
	 * @param type
	 * @return
	 */
	public static String convertTo12Hour(String time, int type) {
		String newTime = "";
		// Type 0 expects "yyyy-MM-dd HH:mm"; any other type expects "HH:mm" only. For example
		// "14:30" with type 1 gives "02:30 PM". Input that fails to parse leaves the empty string
		// as the result.
		if (type == 0) {
			SimpleDateFormat sdf24 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat sdf12 = new SimpleDateFormat("yyyy-MM-dd hh:mm");

			try {
				Date date = sdf24.parse(time);
				if (date.getHours() < 12) {
					newTime += sdf12.format(date) + " AM";
				} else {
					newTime += sdf12.format(date) + " PM";
				}

			} catch (ParseException e) {
			}
		} else {
			SimpleDateFormat sdf24 = new SimpleDateFormat("HH:mm");
			SimpleDateFormat sdf12 = new SimpleDateFormat("hh:mm");

			try {
				Date date = sdf24.parse(time);
				if (date.getHours() < 12) {
					newTime += sdf12.format(date) + " AM";
				} else {
					newTime += sdf12.format(date) + " PM";
				}

			} catch (ParseException e) {
			}
		}

		System.out.println("time = " + time);
		System.out.println("newTime = " + newTime);

		return newTime;
	}
	
	public static boolean isValidDate(String str) {
        boolean convertSuccess = true;
        // 指定日期格式为四位年/两位月份/两位日期，注意yyyy-MM-dd区分大小写；
        SimpleDateFormat format = new SimpleDateFormat(
                "yyyy-MM-dd");
         
        try {
            // 设置lenient为false. 否则SimpleDateFormat会比较宽松地验证日期，比如2007-02-29会被接受，并转换成2007-03-01
            format.setLenient(false);
            format.parse(str);
        } catch (Exception e) {
            // 如果throw java.text.ParseException或者NullPointerException，就说明格式不对
            convertSuccess = false;
        }
         
        return convertSuccess;
    }

	public static boolean isLeapYear(Calendar calendar) {
		int year = calendar.get(Calendar.YEAR);
		// Gregorian rule: 2024 is a leap year, 1900 is not (divisible by 100), and 2000 is
		// (divisible by 400).
		if (((year % 4 == 0) && (year % 100 != 0)) || (year % 400 == 0)) {
			return true;
		} else {
			return false;
		}
	}
	
	 /**
     * 判断是否已安装指定包名的apk
     *
     * @param context 上下文
     * @param pkgName 指定的包名
     * @return true:已安装; 否则返回false
     */
    public static boolean isPackageInstalled(Context context, String pkgName){
        boolean installed = false;
        try {
            if (context != null && !TextUtils.isEmpty(pkgName)) {
                // The lookup throws NameNotFoundException when the package is unknown, which
                // leaves installed false. A null context or empty name skips the lookup.
                context.getPackageManager().getApplicationInfo(pkgName, PackageManager.GET_UNINSTALLED_PACKAGES);
                installed = true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        
        return installed;
    }

	/**
	 * Returns null when there is no context, no database file or no cursor. Otherwise it returns
	 * the list, which may be empty. Reading also empties the old table, so a second call finds no
	 * rows.
	 */
	private static List<OldPromptModel> readOldPrompts(Context context) {
		List<OldPromptModel> oldPrompts = null;
		
		if (null != context) {
			File dbFile = context.getDatabasePath("simplenote.db");
			if (null != dbFile && dbFile.exists()) {
				SQLiteDatabase db = SQLiteDatabase.openDatabase(dbFile.getAbsolutePath(), null,
						SQLiteDatabase.OPEN_READWRITE);
				if (null != db) {
					// Rows with EASYNOTE_ACTION equal to 1 are skipped. The later delete removes
					// them along with the rest.
					Cursor cursor = db.rawQuery("select * from TB_EASY_NOTE_PROMPT where EASYNOTE_ACTION != 1", null);
					if (cursor != null) {
						oldPrompts = new ArrayList<OldPromptModel>(cursor.getCount());
						while (cursor.moveToNext()) {
							OldPromptModel oldPrompt = new OldPromptModel().setPromptModelData(cursor);
							if (null != oldPrompt) {
								oldPrompts.add(oldPrompt);
							}
						}
						cursor.close();
						// The delete runs only after every row has been copied into memory and the
						// cursor closed.
						db.execSQL("delete from TB_EASY_NOTE_PROMPT");
						
						db.close();
						
						return oldPrompts;
					}
					
					db.close();
				}
			}
		}
		
		return oldPrompts;
	}
	
	/**
	 * Runs only when no account info is saved or its updateReminderFlag is still false. Because
	 * readOldPrompts clears the old table, old reminders are inserted at most once even when the
	 * flag cannot be stored.
	 */
	public static void migrateOldPrompts(Context context) {
		if (null != context) {
			AccountInfo accountInfo = new AccountInfo();
			accountInfo = accountInfo.loadFromPrefs(context);
			if (null == accountInfo || !accountInfo.updateReminderFlag) {
				List<OldPromptModel> oldPrompts = readOldPrompts(context);
				if (null != oldPrompts && !oldPrompts.isEmpty()) {
					
					ReminderDbService dbService = new ReminderDbService(context);
					
					for (OldPromptModel oldPrompt : oldPrompts) {
						if (null != oldPrompt) {
							ReminderModel newPrompt = toReminderModel(oldPrompt);
							if (null != newPrompt) {
								// The new reminder takes the account's registId only when one
								// exists; otherwise userId keeps the model's default.
								if (null != accountInfo && !TextUtils.isEmpty(accountInfo.registId)) {
									newPrompt.userId = accountInfo.registId;
								}
								dbService.insert(newPrompt);
							}
						}
					}
					
					// The flag is saved only after at least one old prompt was read, so an empty
					// old table leaves the flag unset.
					if (null != accountInfo) {
						accountInfo.updateReminderFlag = true;
						accountInfo.saveToPrefs(context);
					}
				}
			}
		}
	}
	
	private static ReminderModel toReminderModel(OldPromptModel oldModel) {
		if (null == oldModel) {
			return null;
		}
		ReminderModel result = new ReminderModel();
		
		result.actionFlag = oldModel.actionFlag;
		result.easyNoteModifyTimer = oldModel.easyNoteModifyTimer;
		result.easyNoteTime = oldModel.easyNoteTime;
		result.finishTime = oldModel.finishTime;
		// The old model's id is not copied; each migrated reminder gets a new random id, and every
		// other listed field is copied as is.
		result.id = CommonUtils.generateId();
		result.isOpenPrompt = oldModel.isOpenPrompt;
		result.promptCycleCount = oldModel.promptCycleCount;
		result.promptCycleTotal = oldModel.promptCycleTotal;
		result.promptCycleType = oldModel.promptCycleType;
		result.promptTime = oldModel.promptTime;
		result.promptTimeExt = oldModel.promptTimeExt;
		result.taskContent = oldModel.taskContent;
		result.taskName = oldModel.taskName;
		result.taskState = oldModel.taskState;
		result.taskType = oldModel.taskType;
		
		return result;
	}
	
	public static String generateId() {
		// MD5 of a random UUID string always yields 32 lowercase hex characters, or "" if md5
		// fails.
		return md5(UUID.randomUUID().toString());
	}
	
	/**
	 * md5摘要方法
	 * @param s
	 * @return
	 */
	public static final String md5(final String s) { 
		final char hexDigits[] = { 
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' 
		}; 
		try { 
		byte[] strTemp = s.getBytes(); 
		MessageDigest mdTemp = MessageDigest.getInstance("MD5"); 
		mdTemp.update(strTemp); 
		byte[] md = mdTemp.digest(); 
		int j = md.length; 
		char str[] = new char[j * 2]; 
		int k = 0; 
			for (int i = 0; i < j; i++) { 
			byte byte0 = md[i]; 
				// Each digest byte becomes two hex digits, high nibble first. The & 0xf is needed
				// because the byte is sign-extended to int: for byte -1, >>> 4 leaves 0x0FFFFFFF,
				// and masking gives 'f'.
				str[k++] = hexDigits[byte0 >>> 4 & 0xf]; 
				str[k++] = hexDigits[byte0 & 0xf]; 
			} 
			return new String(str); 
		} catch (Exception e) { 
		return ""; 
		} 
	}

}
