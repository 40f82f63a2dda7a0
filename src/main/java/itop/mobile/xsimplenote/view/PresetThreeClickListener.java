package itop.mobile.xsimplenote.view;

import android.view.View;

/**
 * Applies the third preset color through the dialog's selectColorByView; the dialog stays open.
 */
class PresetThreeClickListener implements View.OnClickListener
	{
		final ColorPickerDialog2 dialog;

		PresetThreeClickListener(ColorPickerDialog2 dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view)
		{
			dialog.selectColorByView(dialog.yellowImage);
		}
	}
