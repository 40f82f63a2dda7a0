/*
 * Reports a click to the menu view's listener as a camera click when a listener is set, then hides
 * the whole menu view.
 */
package valritor.note.view;

import android.view.View;

/**
 * Camera listener
 * 
 * 
 */
class MenuFourthClickListener implements View.OnClickListener {

	final EJ_MenuView menuView;

	MenuFourthClickListener(EJ_MenuView view) {
		menuView = view;
	}

	@Override
	public void onClick(View arg0) {
		if (menuView.listener != null) {
			menuView.listener.onCameraClick();
		}
		menuView.setVisibility(View.GONE);
	}
}
