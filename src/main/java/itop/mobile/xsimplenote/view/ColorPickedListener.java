package itop.mobile.xsimplenote.view;

/**
 * Forwards a color chosen on the picker view, then closes the dialog.
 */
class ColorPickedListener implements ColorPickerView.OnColorSelectedListener
	{
		final ColorPickerDialog2 dialog;

		ColorPickedListener(ColorPickerDialog2 dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onColorSelected(int pickedColor)
		{
			// The picked listener is optional; with none set the dialog still closes.
			if (dialog.pickedListener != null)
			{
				dialog.pickedListener.onColorPicked(pickedColor);
			}

			dialog.dismiss();
		}
	}
