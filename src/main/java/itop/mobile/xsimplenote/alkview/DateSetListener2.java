/*
 * Writes a picked date into the owner's calendar, birthDate and birthday field as yyyy-MM-dd, but
 * only while dateEnabled is true.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import itop.mobile.xsimplenote.util.DateUtils;

import java.util.Calendar;
import java.util.Date;

class DateSetListener2 implements DatePickerDialog.OnDateSetListener {

	final RegisterView owner;
	
	DateSetListener2(RegisterView ownerView)
	{
		owner=ownerView;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if (owner.dateEnabled) {
			owner.calendar.set(Calendar.YEAR, year);
			owner.calendar.set(Calendar.MONTH, monthOfYear);
			owner.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			
			// This Date constructor counts years from 1900, hence the subtraction; the month stays
			// zero-based exactly as the picker delivers it.
			owner.birthDate = new Date(year-1900, monthOfYear, dayOfMonth);
			if (owner.birthDate != null) {
				String dateString = DateUtils.formatDate(owner.birthDate , "yyyy-MM-dd");
				owner.birthdayInput.setText(dateString);
			}
		}		
	}
}
