/*
 * Closes the given ColorPickerDialog2 on click, without reporting any color to its listener.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class DismissClickListener implements View.OnClickListener
	{
		final ColorPickerDialog2 dialog;

		DismissClickListener(ColorPickerDialog2 dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view)
		{
			dialog.dismiss();
		}
	}
