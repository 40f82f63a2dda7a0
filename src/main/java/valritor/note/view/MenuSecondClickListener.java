/*
 * Reports a click to the menu view's listener as a video click when a listener is set, then hides
 * the whole menu view.
 */
package valritor.note.view;

import android.view.View;

/**
 * Video ClickListener
 * 
 * 
 */
class MenuSecondClickListener implements View.OnClickListener {

	final EJ_MenuView menuView;

	MenuSecondClickListener(EJ_MenuView view) {
		menuView = view;
	}

	@Override
	public void onClick(View arg0) {
		if (menuView.listener != null) {
			menuView.listener.onVideoClick();
		}
		menuView.setVisibility(View.GONE);
	}
}
