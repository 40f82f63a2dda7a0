package itop.mobile.xsimplenote.alkview;

import android.app.DatePickerDialog;
import android.content.Context;

import itop.mobile.xsimplenote.R;

/**
 * Date picker dialog with app-defined cancel and finish button labels.
 */
public class DateDialog extends DatePickerDialog {

  public DateDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
    super(context, theme, callBack, year, monthOfYear, dayOfMonth);
    // The first button gets the finish label and the second the cancel label, and the dialog
    // itself handles both clicks.
    setButton(context.getString(R.string.alk_finish), this);
    setButton2(context.getString(R.string.cancel_string), this);

  }

  /**
   * Same as the themed constructor, but uses the default theme.
   */
  public DateDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear, int dayOfMonth) {
    super(context, callBack, year, monthOfYear, dayOfMonth);
    setButton(context.getString(R.string.alk_finish), this);
    setButton2(context.getString(R.string.cancel_string), this);
  }

}
