package itop.mobile.xsimplenote.view;

import android.view.View;

/**
 * Applies the fourth preset color through the dialog's selectColorByView instead of closing.
 */
class PresetFourClickListener implements View.OnClickListener
	{
		final ColorPickerDialog2 dialog;

		PresetFourClickListener(ColorPickerDialog2 dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view)
		{
			dialog.selectColorByView(dialog.greenImage);
		}
	}
