/*
 * Empty handler for the turn-into dialog's button: pressing it changes no setting and leaves
 * closing the dialog to the dialog itself.
 */
package itop.mobile.xsimplenote.alkactivity;

import android.content.DialogInterface;

class TurnIntoCancelListener implements DialogInterface.OnClickListener {
    final TurnIntoDialogListener owner;

    TurnIntoCancelListener(TurnIntoDialogListener owner) {
        this.owner = owner;
    }

    @Override
	public void onClick(DialogInterface dialog, int whichButton) {
	}
}
