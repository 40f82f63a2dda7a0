/*
 * Opens the prompt edit screen for the fourth of the menu view's holidayDates, passing that date
 * as a text extra.
 */
package itop.mobile.xsimplenote.alkview;

import android.content.Intent;
import android.view.View;

import tallaLio.easynote.stuffnreminder.EasyNotePromptEditActivity;

import java.text.SimpleDateFormat;

class CalendarFourthDayClickListener implements View.OnClickListener {
  final AlkTopMenuView menuView;

  CalendarFourthDayClickListener(AlkTopMenuView alkTopMenuView) {
    menuView = alkTopMenuView;
  }

  public void onClick(View paramView) {
    SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    Intent calendarIntent = new Intent(menuView.context, EasyNotePromptEditActivity.class);
    // holidayDates needs an entry at index 3. The date is formatted as year-month-day with
    // hyphens, using the default time zone.
    calendarIntent.putExtra("fromCalendar", localSimpleDateFormat.format(menuView.holidayDates.get(3).getTime()));
    menuView.context.startActivity(calendarIntent);
  }
}
