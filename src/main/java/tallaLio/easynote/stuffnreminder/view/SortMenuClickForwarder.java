/*
 * Forwards clicks to the MessageDialog's confirmListener, and does nothing while that listener is
 * null.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

class SortMenuClickForwarder implements View.OnClickListener {
	final MessageDialog host;
	SortMenuClickForwarder(MessageDialog clkSrc) {
		host = clkSrc;
	}
	@Override
	public void onClick(View v) {
		if ( host.confirmListener != null ) {
			host.confirmListener.onClick(v);
		}	
	}
}
