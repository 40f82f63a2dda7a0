/*
 * Maps a click on one of the five rows of a NoteMenuDialog to its MenuOperation by view id. It
 * then passes the operation to the dialog's listener and closes the dialog.
 */
package tallaLio.easynote.stuffnreminder.view;

import android.view.View;

import tallaLio.easynote.stuffnreminder.AppResources;

class NoteMenuClickListener implements View.OnClickListener {
	final NoteMenuDialog outerDialog;
	NoteMenuClickListener(NoteMenuDialog dlg) {
		outerDialog = dlg;
	}
	@Override
	public void onClick(View v) {
		// A click from any other view leaves result null, and that null is still passed to the
		// listener.
		NoteMenuDialog.MenuOperation result = null;
		if(v.getId() == AppResources.ViewIds.menuFirstItem)
			result = NoteMenuDialog.MenuOperation.OPER_SHARE;
		else if(v.getId() == AppResources.ViewIds.menuSecondItem)
			result = NoteMenuDialog.MenuOperation.OPER_RENAME;
		else if(v.getId() == AppResources.ViewIds.menuThirdItem)
			result = NoteMenuDialog.MenuOperation.OPER_DEL;
		else if(v.getId() == AppResources.ViewIds.menuFourthItem)
			result = NoteMenuDialog.MenuOperation.OPER_DELALL;
		else if(v.getId() == AppResources.ViewIds.menuFifthItem)
			result = NoteMenuDialog.MenuOperation.OPER_EXPORT;
		
		// With no listener set, a click does nothing and the dialog stays open.
		if(outerDialog.listener != null) {
			outerDialog.listener.onOperation(result);
			outerDialog.dismiss();
		}
	}
}
