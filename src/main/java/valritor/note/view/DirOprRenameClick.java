/*
 * Click handler for the folder-operation popup's rename button. It calls the listener's onRename
 * if a listener is set, then always dismisses the popup.
 */
package valritor.note.view;

import android.view.View;

class DirOprRenameClick implements android.view.View.OnClickListener {

	final DirOprPopup popup;
	
	DirOprRenameClick(DirOprPopup popup) {
		super();
		this.popup = popup;
	}
	
	@Override
	public void onClick(View view){
		if (popup.listener != null) {
            popup.listener.onRename();
        }
        popup.dismiss();
	}

}
