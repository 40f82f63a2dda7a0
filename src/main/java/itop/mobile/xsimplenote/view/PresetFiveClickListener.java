package itop.mobile.xsimplenote.view;

import android.view.View;

/**
 * Applies the fifth preset color through the dialog's selectColorByView instead of closing.
 */
class PresetFiveClickListener implements View.OnClickListener
	{
		final ColorPickerDialog2 dialog;

		PresetFiveClickListener(ColorPickerDialog2 dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view)
		{
			dialog.selectColorByView(dialog.cyanImage);
		}
	}
