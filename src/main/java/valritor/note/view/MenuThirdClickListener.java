/*
 * Reports a click to the menu view's listener as a prompt click when a listener is set, then hides
 * the whole menu view.
 */
package valritor.note.view;

import android.view.View;

/**
 * EasyNote Remind
 * 
 * 
 */
class MenuThirdClickListener implements View.OnClickListener {

	final EJ_MenuView menuView;

	MenuThirdClickListener(EJ_MenuView view) {
		menuView = view;
	}

	@Override
	public void onClick(View arg0) {
		if (menuView.listener != null) {
			menuView.listener.onPromptClick();
		}

		menuView.setVisibility(View.GONE);
	}
}
