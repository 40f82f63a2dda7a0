/*
 * Reports the edit field's current text with a true result to the rename listener, if one is set,
 * then dismisses the dialog in either case.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class RenameConfirmClickListener implements View.OnClickListener
	{
		final RenameDialog dialog;

		RenameConfirmClickListener(RenameDialog dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view)
		{
			if (dialog.renameListener != null)
			{
				dialog.renameListener.onRename(true, dialog.inputView.getText().toString());
			}

			dialog.dismiss();
		}
	}
