package itop.mobile.xsimplenote.view;

import android.view.View;

/**
 * Applies the first preset color through the dialog's selectColorByView instead of closing.
 */
class PresetOneClickListener implements View.OnClickListener
	{
		final ColorPickerDialog2 dialog;

		PresetOneClickListener(ColorPickerDialog2 dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view)
		{
			dialog.selectColorByView(dialog.blackImage);
		}
	}
