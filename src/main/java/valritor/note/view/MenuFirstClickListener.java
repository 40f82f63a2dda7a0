/*
 * Reports a click to the menu view's listener as a doodle click when a listener is set, then hides
 * the whole menu view.
 */
package valritor.note.view;

import android.view.View;

/**
 * Drawing Click listener
 * 
 * 
 */
class MenuFirstClickListener implements View.OnClickListener {

	final EJ_MenuView menuView;

	MenuFirstClickListener(EJ_MenuView view) {
		menuView = view;
	}

	@Override
	public void onClick(View arg0) {
		if (menuView.listener != null) {
			menuView.listener.onDoodleClick();
		}

		menuView.setVisibility(View.GONE);
	}
}
