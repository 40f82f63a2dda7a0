/*
 * Holds one grid day number and the month it belongs to. The one-argument constructor tags the day
 * as previous month (-1).
 */
package tallaLio.easynote.stuffnreminder.utils;

class CalendarCell {
    public int day;

    public int monthType;

    /**
     *
     * @param day
     * @param monthType 1,0,-1： 1代表下月的日历，0 代表本月的日历，-1代表上月的日历
     */
    public CalendarCell(int day, int monthType) {
        this.day = day;
        this.monthType = monthType;
    }

    public CalendarCell(int day){
        this(day, -1);
    }
}
