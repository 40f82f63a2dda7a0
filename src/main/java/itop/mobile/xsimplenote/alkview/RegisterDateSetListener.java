/*
 * Stores a picked date into RegisterView2's calendar, but only while pickingDate is true; the
 * month stays zero-based as Calendar.MONTH expects, and the time fields are left untouched.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.util.Calendar;

class RegisterDateSetListener implements DatePickerDialog.OnDateSetListener{
	
	final RegisterView2 owner;

	RegisterDateSetListener(RegisterView2 owner) {
		this.owner = owner;
	}
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		if(owner.pickingDate){
			owner.calendar.set(Calendar.YEAR, year);
			owner.calendar.set(Calendar.MONTH, monthOfYear);
			owner.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
		}
	}
	
}
