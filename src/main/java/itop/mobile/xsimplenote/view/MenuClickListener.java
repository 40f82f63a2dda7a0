/*
 * Maps a click on one of the menu's four layouts to the MenuOperation of the same slot, passes it
 * to the dialog's listener, then closes the dialog.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

import itop.mobile.xsimplenote.R;

class MenuClickListener implements View.OnClickListener
	{
		final MenuDialog dialog;

		MenuClickListener(MenuDialog dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view)
		{
			// Stays null for an unmatched id and is passed on as null.
			MenuDialog.MenuOperation operation = null;

			switch (view.getId())
			{
			case R.id.layout_record_id:
				operation = MenuDialog.MenuOperation.OPER_RECORD;
				break;

			case R.id.layout_text_id:
				operation = MenuDialog.MenuOperation.OPER_TEXT;
				break;

			case R.id.layout_sketch_id:
				operation = MenuDialog.MenuOperation.OPER_SKETCH;
				break;

			case R.id.layout_doodle_id:
				operation = MenuDialog.MenuOperation.OPER_DOODLE;
				break;

			default:
				break;
			}

			// No listener means the dialog is not dismissed either.
			if (dialog.listener != null)
			{
				dialog.listener.onOperation(operation);
				dialog.dismiss();
			}
		}
	}
