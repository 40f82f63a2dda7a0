/*
 * Flips the background dialog's showLine flag and sets the underline icon to the on or off image
 * to match. After each click the icon reflects the flag.
 */
package valritor.note.view;

import android.view.View;

import itop.mobile.xsimplenote.R;

class NoteBgToggleClick implements android.view.View.OnClickListener  {
	final EJ_SetNoteBgDlg dialog;
	
	NoteBgToggleClick(EJ_SetNoteBgDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.showLine = !dialog.showLine;
		if (dialog.showLine) {
			dialog.underlineIcon.setImageResource(R.drawable.ej_setting_on);
		} else {
			dialog.underlineIcon.setImageResource(R.drawable.ej_setting_off);
		}
	}
}
