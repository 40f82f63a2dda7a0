/*
 * Handles a click on one account row of ClearDataDialog. It flips that row's checked flag and
 * swaps the row's icon between the checked and unchecked drawables. The index must be valid for
 * both the dialog's accountChecked and accountIcons lists.
 */
package itop.mobile.xsimplenote.alkview;

import android.view.View;

import itop.mobile.xsimplenote.R;

class AccountCheckListener implements View.OnClickListener {

	private final int index;
	final ClearDataDialog dialog;
	
	AccountCheckListener(ClearDataDialog dialog, int index) {
		this.dialog = dialog;
		this.index = index;
	}
	
	@Override
	public void onClick(View v) {
        dialog.accountChecked.set(index, !dialog.accountChecked.get(index));
        // The flag was flipped on the previous line, so this reads the new state.
        if (dialog.accountChecked.get(index)) 
            dialog.accountIcons.get(index).setBackgroundResource(R.drawable.ej_duoxuanbiao_h);
        else
            dialog.accountIcons.get(index).setBackgroundResource(R.drawable.ej_duoxuanbiao);
	}
	
}
