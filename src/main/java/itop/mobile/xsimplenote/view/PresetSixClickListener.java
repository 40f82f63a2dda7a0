package itop.mobile.xsimplenote.view;

import android.view.View;

/**
 * Applies the sixth preset color through the dialog's selectColorByView instead of closing.
 */
class PresetSixClickListener implements View.OnClickListener
	{
		final ColorPickerDialog2 dialog;

		PresetSixClickListener(ColorPickerDialog2 dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view)
		{
			dialog.selectColorByView(dialog.blueImage);
		}
	}
