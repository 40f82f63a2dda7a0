/*
 * Relays each picked date to the owner's current dateSetListener, so replacing that field
 * redirects where the prompt's result goes.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class DateSetForwarder implements
		DatePickerDialog.OnDateSetListener {

	final RegisterView owner;
	
	DateSetForwarder(RegisterView ownerView)
	{
		owner=ownerView;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		owner.dateSetListener.onDateSet(view, year, monthOfYear, dayOfMonth);
	}
}
