/*
 * Converts a Gregorian date to a Chinese lunar date by counting days from 1900-01-31 and stepping
 * through the per-year month lengths read from LUNAR_INFO. From that it derives the stem-branch
 * year, the zodiac animal, lunar and solar festival names, and the star sign. setDate does all the
 * work and fills the private lunar fields plus the public festival and zodiac fields. The getters
 * only read that state and return "" or 0 when the last date was null or out of range. The
 * instance from getInstance carries this state between its callers.
 */
package itop.mobile.xsimplenote.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 农历(阴历)日期：公历转农历(1900-01-31 至 2100 年底，按年份数据表计算)，天干地支纪年、生肖、
 * 农历与公历节日，以及公历生日对应的星座。
 * <br/>用法：new LunarCalendar(calendar).toString() 得到 "四月初八"；或 getInstance()/init() 后 setDate(calendar)。
 */
public class LunarCalendar {

	/**
	 * 1900-2100 年每年的农历数据：低 4 位为闰月月份(0 表示无闰月)；第 4-15 位自高到低为正月至十二月，
	 * 1 表示大月(30 天)、0 表示小月(29 天)；第 16 位为闰月是否大月。
	 */
	private static final int[] LUNAR_INFO = {
		0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1900
		0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977, // 1910
		0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1920
		0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1930
		0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1940
		0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1950
		0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1960
		0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1970
		0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570, // 1980
		0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0, // 1990
		0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2000
		0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930, // 2010
		0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530, // 2020
		0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2030
		0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2040
		0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2050
		0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2060
		0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2070
		0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2080
		0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2090
		0x0d520 // 2100
	};

	/**
	 * Table index 0 is MIN_YEAR, so every lookup uses year - MIN_YEAR and needs MIN_YEAR <= year
	 * <= MAX_YEAR.
	 */
	private static final int MIN_YEAR = 1900;
	private static final int MAX_YEAR = 2100;

	private static final String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	private static final String[] MONTH_NAMES = { "正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊" };
	private static final String[] DAY_PREFIX = { "初", "十", "廿", "三" };
	private static final String[] NUMBERS = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十" };

	/** 星座及其起始日期(月*100+日)，按起始日期排列 */
	private static final int[] CONSTELLATION_START = { 120, 219, 321, 420, 521, 622, 723, 823, 923, 1024, 1123, 1222 };
	/**
	 * Uses the same order as CONSTELLATION_START, so index i is the sign that starts on that
	 * entry's date.
	 */
	private static final String[] CONSTELLATIONS = { "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座", "巨蟹座",
			"狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

	/**
	 * Created lazily by getInstance. Callers share its date, so a setDate by one caller changes
	 * what the others read.
	 */
	private static LunarCalendar instance = null;

	/** 农历节日，键为 月*100+日(农历) */
	public Map<Integer, String> lunarHolidays = new HashMap<Integer, String>();

	/** 公历节日，键为 月*100+日(公历) */
	public Map<Integer, String> solarHolidays = new HashMap<Integer, String>();

	/** 当前日期的农历节日，没有时为 "" */
	public String lunarFestival = "";

	/** 当前日期的公历节日，没有时为 "" */
	public String solarFestival = "";

	/** 当前日期所在农历年的生肖 */
	public String zodiac = "";

	private Calendar solar = null;
	/**
	 * Stays false until setDate finds the date inside the table range. The getters check this flag
	 * instead of the lunar fields.
	 */
	private boolean valid = false;
	private int lunarYear;
	private int lunarMonth;
	private int lunarDay;
	/**
	 * True when lunarMonth is the repeated (leap) month of lunarYear rather than the regular one.
	 */
	private boolean leapMonth;

	public LunarCalendar() {
		init();
	}

	public LunarCalendar(Calendar calendar) {
		init();
		setDate(calendar);
	}

	public LunarCalendar(Date date) {
		init();
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		setDate(calendar);
	}

	/** 共用的实例，使用前以 setDate 设定日期 */
	public static LunarCalendar getInstance() {
		if (null == instance) {
			instance = new LunarCalendar();
		}
		return instance;
	}

	/**
	 * 填入节日表，清除当前日期
	 */
	public void init() {
		// The holiday maps are public, so init clears and refills them, dropping any entries that
		// callers added.
		lunarHolidays.clear();
		lunarHolidays.put(101, "春节");
		lunarHolidays.put(115, "元宵节");
		lunarHolidays.put(202, "龙抬头");
		lunarHolidays.put(505, "端午节");
		lunarHolidays.put(707, "七夕节");
		lunarHolidays.put(715, "中元节");
		lunarHolidays.put(815, "中秋节");
		lunarHolidays.put(909, "重阳节");
		lunarHolidays.put(1208, "腊八节");
		lunarHolidays.put(1223, "小年");

		solarHolidays.clear();
		solarHolidays.put(101, "元旦");
		solarHolidays.put(214, "情人节");
		solarHolidays.put(308, "妇女节");
		solarHolidays.put(312, "植树节");
		solarHolidays.put(401, "愚人节");
		solarHolidays.put(501, "劳动节");
		solarHolidays.put(504, "青年节");
		solarHolidays.put(601, "儿童节");
		solarHolidays.put(701, "建党节");
		solarHolidays.put(801, "建军节");
		solarHolidays.put(910, "教师节");
		solarHolidays.put(1001, "国庆节");
		solarHolidays.put(1225, "圣诞节");

		solar = null;
		valid = false;
		lunarFestival = "";
		solarFestival = "";
		zodiac = "";
	}

	/** 某农历年闰月的月份，0 表示无闰月 */
	private static int leapMonthOf(int year) {
		// Takes the low four bits of the year's entry, so the result is between 0 and 15.
		return LUNAR_INFO[year - MIN_YEAR] & 0xf;
	}

	/** 某农历年闰月的天数 */
	private static int leapDaysOf(int year) {
		if (leapMonthOf(year) == 0) {
			return 0;
		}
		// Reached only after a leap month is confirmed, so a year without one returns 0 whatever
		// bit 16 holds.
		return (LUNAR_INFO[year - MIN_YEAR] & 0x10000) != 0 ? 30 : 29;
	}

	/** 某农历年某月(非闰月)的天数 */
	private static int monthDaysOf(int year, int month) {
		// Month 1 tests 0x8000 and month 12 tests 0x10, one bit lower for each month.
		return (LUNAR_INFO[year - MIN_YEAR] & (0x10000 >> month)) != 0 ? 30 : 29;
	}

	/** 某农历年的总天数 */
	private static int yearDaysOf(int year) {
		// Starts from twelve 29-day months (12 × 29 = 348) and adds one day for each long month.
		int sum = 348;
		// Walks bits 0x8000 down to 0x10, which are the twelve month bits. The loop stops before
		// 0x8, which belongs to the leap-month nibble.
		for (int bit = 0x8000; bit > 0x8; bit >>= 1) {
			if ((LUNAR_INFO[year - MIN_YEAR] & bit) != 0) {
				sum++;
			}
		}
		return sum + leapDaysOf(year);
	}

	/**
	 * 设定公历日期并算出对应的农历日期、生肖与节日
	 */
	public void setDate(Calendar calendar) {
		lunarFestival = "";
		solarFestival = "";
		zodiac = "";
		valid = false;
		if (null == calendar) {
			solar = null;
			return;
		}
		// Stores a copy, so later changes to the caller's Calendar do not alter the stored date or
		// its star sign.
		solar = (Calendar) calendar.clone();

		int sYear = solar.get(Calendar.YEAR);
		int sMonth = solar.get(Calendar.MONTH) + 1;
		int sDay = solar.get(Calendar.DAY_OF_MONTH);
		// Looked up before the range check, so a date outside the table still gets its solar
		// festival while valid stays false.
		String solarName = solarHolidays.get(sMonth * 100 + sDay);
		if (null != solarName) {
			solarFestival = solarName;
		}

		// 与 1900-01-31(农历 1900 年正月初一)相差的天数，按 UTC 日期计算以避开夏令时
		long base = Date.UTC(0, 0, 31, 0, 0, 0);
		// Date.UTC takes years since 1900 and zero-based months, so base is 1900-01-31, and for
		// 2000-03-01 the target is Date.UTC(100, 2, 1).
		long target = Date.UTC(sYear - 1900, sMonth - 1, sDay, 0, 0, 0);
		// Counts whole days between the two midnights. Offset 0 is the first day of lunar year
		// 1900.
		long offset = (target - base) / 86400000L;
		// Dates before 1900-01-31 leave valid false.
		if (offset < 0) {
			return;
		}

		int year = MIN_YEAR;
		int days = 0;
		// Subtracts whole lunar years until offset falls inside one. After the loop, offset counts
		// days from that year's first day.
		while (year <= MAX_YEAR) {
			days = yearDaysOf(year);
			if (offset < days) {
				break;
			}
			offset -= days;
			year++;
		}
		// The table ran out, so the date is after the last covered lunar year.
		if (year > MAX_YEAR) {
			return;
		}

		int leap = leapMonthOf(year);
		boolean isLeap = false;
		int month = 1;
		// Each pass uses up one month. After the regular month equal to leap, isLeap makes the
		// next pass the leap month with the same number before month advances. With leap = 4, the
		// order is 1, 2, 3, 4, leap 4, 5, …, 12.
		while (month <= 12) {
			if (isLeap) {
				days = leapDaysOf(year);
			} else {
				days = monthDaysOf(year, month);
			}
			if (offset < days) {
				break;
			}
			offset -= days;
			if (!isLeap && month == leap) {
				isLeap = true;
			} else {
				isLeap = false;
				month++;
			}
		}

		lunarYear = year;
		lunarMonth = month;
		// offset is now zero-based within the month, so offset 0 is day 1.
		lunarDay = (int) offset + 1;
		leapMonth = isLeap;
		valid = true;
		// For 2014, (2014 - 4) % 12 = 6, which gives "马".
		zodiac = ANIMALS[(lunarYear - 4) % 12];

		// lunarHolidays applies only to regular months. The key is month * 100 + day, so the 15th
		// of month 8 looks up 815.
		if (!leapMonth) {
			String lunarName = lunarHolidays.get(lunarMonth * 100 + lunarDay);
			if (null != lunarName) {
				lunarFestival = lunarName;
			}
			// 除夕：腊月的最后一天(有闰腊月时为闰月的最后一天，见下)
			if (lunarMonth == 12 && leap != 12 && lunarDay == monthDaysOf(lunarYear, 12)) {
				// When a regular 12th month is followed by a leap 12th, it is not the year's last
				// month, so the leap != 12 test above leaves New Year's Eve to the leap branch
				// below.
				lunarFestival = "除夕";
			}
		} else if (lunarMonth == 12 && lunarDay == leapDaysOf(lunarYear)) {
			// Here leapMonth is true, so lunarMonth 12 means the leap 12th month, whose length
			// comes from leapDaysOf.
			lunarFestival = "除夕";
		}
	}

	/** 天干地支纪年，如 "甲午" */
	public String getGanzhiYear() {
		if (!valid) {
			return "";
		}
		// Uses the same base as the zodiac: for 2014, n = 2010 gives GAN[0] "甲" and ZHI[6] "午".
		int n = lunarYear - 4;
		return GAN[n % 10] + ZHI[n % 12];
	}

	/** 农历月份名(不含"月")，如 "正"、"闰四"、"腊" */
	public String getLunarMonth() {
		if (!valid) {
			return "";
		}
		// lunarMonth is 1-based, so month 4 in a leap month reads "闰" + MONTH_NAMES[3], which is
		// "闰四".
		return (leapMonth ? "闰" : "") + MONTH_NAMES[lunarMonth - 1];
	}

	/** 农历日名，如 "初八"、"十五"、"廿一"、"三十" */
	public String getLunarDay() {
		if (!valid) {
			return "";
		}
		// Days 10 and 20 need their own names, because the general rule would give "十十" and "廿十".
		switch (lunarDay) {
		case 10:
			return "初十";
		case 20:
			return "二十";
		case 30:
			return "三十";
		default:
			// The tens digit picks the prefix and (day - 1) % 10 picks the unit. Day 8 gives "初八",
			// day 15 gives "十五", and day 21 gives "廿一".
			return DAY_PREFIX[lunarDay / 10] + NUMBERS[(lunarDay - 1) % 10];
		}
	}

	/** 农历年(数字)，无效日期为 0 */
	public int getYear() {
		return valid ? lunarYear : 0;
	}

	/** 农历月(1-12)，无效日期为 0 */
	public int getMonth() {
		return valid ? lunarMonth : 0;
	}

	/** 农历日(1-30)，无效日期为 0 */
	public int getDay() {
		return valid ? lunarDay : 0;
	}

	public boolean isLeapMonth() {
		return valid && leapMonth;
	}

	/** 农历日期，如 "四月初八" */
	public String getLunarDateString() {
		if (!valid) {
			return "";
		}
		return getLunarMonth() + "月" + getLunarDay();
	}

	/** 带"农历"字样的日期，如 "农历四月初八" */
	public String getLunarDate() {
		if (!valid) {
			return "";
		}
		return "农历" + getLunarDateString();
	}

	/** 生肖，如 "马" */
	public String getZodiac() {
		return zodiac;
	}

	/** 公历日期对应的星座 */
	public String getConstellationName() {
		// Uses the stored solar date, so it works even when the lunar date is out of range. Before
		// any setDate, it returns "".
		return getConstellation(solar);
	}

	/**
	 * 公历日期对应的星座，如 "白羊座"；calendar 为空时返回 ""
	 */
	public static String getConstellation(Calendar calendar) {
		if (null == calendar) {
			return "";
		}
		// Encodes the date as month * 100 + day, so April 25 becomes 425.
		int md = (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
		// Scans from the latest start date down, and the first start not after md wins. For
		// example, 425 stops at 420, which is "金牛座".
		for (int i = CONSTELLATION_START.length - 1; i >= 0; i--) {
			if (md >= CONSTELLATION_START[i]) {
				return CONSTELLATIONS[i];
			}
		}
		// 1月1日至1月19日
		return CONSTELLATIONS[CONSTELLATIONS.length - 1];
	}

	@Override
	public String toString() {
		return getLunarDateString();
	}
}
