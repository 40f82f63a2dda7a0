/*
 * Closes the rename dialog without calling its RenameListener, so a cancel is not reported to the
 * caller.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

class RenameCancelClickListener implements View.OnClickListener
	{
		final RenameDialog dialog;

		RenameCancelClickListener(RenameDialog dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view)
		{
			dialog.dismiss();
		}
	}
