/*
 * Date-picker callback that passes each chosen date unchanged to the owning RegisterView2's
 * current dateSetListener, so replacing that field redirects later dates.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetForwarder2 implements DatePickerDialog.OnDateSetListener {
	
	final RegisterView2 owner;

	DateSetForwarder2(RegisterView2 owner) {
		this.owner = owner;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		owner.dateSetListener.onDateSet(view, year, monthOfYear, dayOfMonth);
	}

}
