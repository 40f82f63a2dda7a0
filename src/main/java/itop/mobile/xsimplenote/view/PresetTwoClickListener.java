package itop.mobile.xsimplenote.view;

import android.view.View;

/**
 * Applies the second preset color through the dialog's selectColorByView instead of closing.
 */
class PresetTwoClickListener implements View.OnClickListener
	{
		final ColorPickerDialog2 dialog;

		PresetTwoClickListener(ColorPickerDialog2 dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view)
		{
			dialog.selectColorByView(dialog.redImage);
		}
	}
