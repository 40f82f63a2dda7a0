/*
 * Turns a touched view black on press and white on release. Returning false leaves the event
 * unconsumed, so the view's own click handling still runs.
 */
package itop.mobile.xsimplenote.view;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener
	{
		final ItemMenuDialog dialog;

		ItemTouchListener(ItemMenuDialog dialog)
		{
			this.dialog = dialog;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			switch (event.getAction())
			{
			case MotionEvent.ACTION_DOWN:
				v.setBackgroundColor(Color.BLACK);
				break;

			case MotionEvent.ACTION_UP:
				v.setBackgroundColor(Color.WHITE);
				break;

			default:
				break;
			}

			return false;
		}
	}
