/*
 * Maps a click on one of the item menu's four layouts to an ItemOperation, hands it to the
 * dialog's listener, then closes the dialog.
 */
package itop.mobile.xsimplenote.view;

import android.view.View;

import itop.mobile.xsimplenote.R;

class ItemClickListener implements View.OnClickListener
	{
		final ItemMenuDialog dialog;

		ItemClickListener(ItemMenuDialog dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public void onClick(View view)
		{
			// Stays null for a view id not matched below, and that null is still passed to the
			// listener.
			ItemMenuDialog.ItemOperation operation = null;

			switch (view.getId())
			{
			case R.id.layout_record_id:
				operation = ItemMenuDialog.ItemOperation.OPER_SHARE;
				break;

			case R.id.layout_text_id:
				operation = ItemMenuDialog.ItemOperation.OPER_RENAME;
				break;

			case R.id.layout_sketch_id:
				operation = ItemMenuDialog.ItemOperation.OPER_DEL;
				break;

			case R.id.layout_doodle_id:
				operation = ItemMenuDialog.ItemOperation.OPER_DELALL;
				break;

			default:
				break;
			}

			// With no listener set, nothing is reported and the dialog stays open.
			if (dialog.listener != null)
			{
				dialog.listener.onOperation(operation);
				dialog.dismiss();
			}
		}
	}
