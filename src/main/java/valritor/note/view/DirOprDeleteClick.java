/*
 * Click handler for the folder-operation popup's delete button. It calls the listener's onDelete
 * if a listener is set, then always dismisses the popup.
 */
package valritor.note.view;

import android.view.View;

class DirOprDeleteClick implements android.view.View.OnClickListener {

	final DirOprPopup popup;
	
	DirOprDeleteClick(DirOprPopup popup) {
		super();
		this.popup = popup;
	}
	
	@Override
	public void onClick(View view){
		if (popup.listener != null) {
            popup.listener.onDelete();
        }
        popup.dismiss();
	}

}
