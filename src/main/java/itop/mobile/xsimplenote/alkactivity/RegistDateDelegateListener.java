/*
 * Date-picker listener that forwards the picked year, zero-based month and day unchanged to the
 * activity's dateSetListener field, which is read on every call.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class RegistDateDelegateListener implements DatePickerDialog.OnDateSetListener {
    final AlkRegistIIActivity activity;

    RegistDateDelegateListener(AlkRegistIIActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.dateSetListener.onDateSet(view, year, monthOfYear, dayOfMonth);
    }
}
