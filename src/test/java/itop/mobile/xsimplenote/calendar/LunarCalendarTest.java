/*
 * Builds a LunarCalendar from fixed solar days and checks its month-day text, year stem-branch,
 * zodiac sign, festival name and leap-month flag.
 */
package itop.mobile.xsimplenote.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Solar to lunar dates shown by the calendar and reminder screens, checked against known days. */
@RunWith(RobolectricTestRunner.class)
public class LunarCalendarTest {

    private static LunarCalendar on(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        // clear() drops the current time's fields, and the hour is then set to noon, so the day
        // under test does not depend on when the test runs. The month is reduced by one because
        // Calendar months are zero-based: on(y, 2, d) sets month index 1, February.
        c.clear();
        c.set(year, month - 1, day, 12, 0);
        return new LunarCalendar(c);
    }

    @Test
    public void springFestivalDaysAreFirstOfFirstMonthOfTheirYear() {
        LunarCalendar ln = on(2024, 2, 10);
        assertEquals("正月初一", ln.toString());
        assertEquals("甲辰", ln.getGanzhiYear());
        assertEquals("龙", ln.zodiac);
        assertEquals("春节", ln.lunarFestival);

        ln = on(2023, 1, 22);
        assertEquals("正月初一", ln.toString());
        assertEquals("癸卯", ln.getGanzhiYear());
        assertEquals("兔", ln.zodiac);
    }

    @Test
    public void eveOfA29DayTwelfthMonthAndALeapMonthAreNamed() {
        // This twelfth lunar month has only 29 days, so its 29th day is the eve.
        LunarCalendar eve = on(2025, 1, 28);
        assertEquals("腊月廿九", eve.toString());
        assertEquals("除夕", eve.lunarFestival);

        LunarCalendar leap = on(2023, 3, 22);
        assertTrue(leap.isLeapMonth());
        assertEquals("闰二月初一", leap.toString());
        assertEquals("八月十五", on(2024, 9, 17).toString());
    }
}
