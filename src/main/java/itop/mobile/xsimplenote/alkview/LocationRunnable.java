/*
 * Reports the AlkRotateLayout's position and current size to its layoutListener, with y measured
 * from the top of the window's visible frame, so a window y of 300 under a frame top of 50 is
 * reported as 250.
 */
package itop.mobile.xsimplenote.alkview;

import android.app.Activity;
import android.graphics.Rect;

class LocationRunnable implements Runnable {

	final AlkRotateLayout owner;

	LocationRunnable(AlkRotateLayout owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		int[] location = new int[2];
		owner.getLocationInWindow(location);
		Rect frame = new Rect();
		((Activity) owner.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		System.out.println("runable");
		if (owner.layoutListener != null) {
			owner.layoutListener.onLayoutChanged(location[0], location[1] - frame.top, owner.getWidth(), owner.getHeight());
		}
	}

}
