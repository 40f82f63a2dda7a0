/*
 * Closes the ShortcutDialog and then, if a listener is set, hands it the dialog's own five-flag
 * selection array.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

class FinishClickListener3 implements View.OnClickListener {
	final ShortcutDialog owner;

	FinishClickListener3(ShortcutDialog shortcutDialog) {
		owner = shortcutDialog;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		if (owner.listener != null) {
			owner.listener.onSelected(owner.selected);
		}
	}
}
