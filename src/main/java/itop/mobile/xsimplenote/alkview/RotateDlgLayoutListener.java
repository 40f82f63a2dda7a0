/*
 * Uses the layout's reported position as AlkRotateDlg's rotation pivot (x as pivotX, y as
 * pivotOffset), hides the logo and starts the rotation; width and height are only logged.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class RotateDlgLayoutListener implements AlkRotateLayout.OnLayoutChangedListener{

	
	final AlkRotateDlg owner;

	RotateDlgLayoutListener(AlkRotateDlg owner) {
		this.owner = owner;
	}
	
	@Override
	public void onLayoutChanged(int x, int y, int width, int height) {
		System.out.println("x = " + x);
		System.out.println("y = " + y);
		System.out.println("width = " + width);
		System.out.println("height = " + height);
		owner.pivotX = x;
		owner.pivotOffset = y;
		owner.logoView.setVisibility(View.GONE);
		owner.startRotation();
	}

}
