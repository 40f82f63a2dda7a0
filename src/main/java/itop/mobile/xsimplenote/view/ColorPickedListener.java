/*
 * Forwards a color picked in ColorPickerView to the dialog's listener, if one is set, then
 * dismisses the dialog whether or not a listener exists.
 */
package itop.mobile.xsimplenote.view;

class ColorPickedListener implements ColorPickerView.OnColorChangedListener
	{
		final ColorPickerDialog2 dialog;

		ColorPickedListener(ColorPickerDialog2 dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onColorChanged(int pickedColor)
		{
			if (dialog.listener != null)
			{
				dialog.listener.onColorSelected(pickedColor);
			}

			dialog.dismiss();
		}
	}
