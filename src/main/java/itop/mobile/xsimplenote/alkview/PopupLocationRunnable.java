/*
 * Reports the layout's on-screen position and size to its listener once it can be measured.
 */
package itop.mobile.xsimplenote.alkview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;

class PopupLocationRunnable implements Runnable {

	final AlkLinearLayout layout;
	
	PopupLocationRunnable(AlkLinearLayout mAlkLinearLayout) {
		this.layout = mAlkLinearLayout;
	}

	@SuppressLint("WrongCall")
	@Override
	public void run() {
		int[] loc = new int[2];
		layout.getLocationInWindow(loc);
		
		Rect rect = new Rect();
		( (Activity) layout.context).getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(rect);
		System.out.println("runable");
		if (layout.listener != null) {
			// y is measured from the top of the visible frame, so a window y of 300 with a frame
			// top of 75 gives 225.
			layout.listener.onLayoutReady(loc[0], loc[1] 
					- rect.top, layout.getWidth(), layout.getHeight());
		}
	}

}
