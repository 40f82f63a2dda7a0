/*
 * Handles the dialog's only button: before completion it reports a stop, afterwards the recorded
 * outcome, and either way it dismisses the dialog.
 */
package valritor.note.view;

import android.view.View;

class AsyncStopListener implements View.OnClickListener
{
	final AsyncProgressDialog owner;
	
	AsyncStopListener(AsyncProgressDialog o)
	{
		owner=o;
	}
	
	@Override
	public void onClick(View v)
	{
        if (!owner.finished)
        {
            if (null != owner.callback)
                owner.callback.onStop();
        }
        else
        {
            if (null != owner.callback)
            {
                if (owner.succeeded)
                    owner.callback.onSuccess();
                else
                    owner.callback.onFailure();
            }
            // Returned to stop mode before the dismiss below.
            owner.finished = false;
        }
        owner.dismiss();
	}
}
