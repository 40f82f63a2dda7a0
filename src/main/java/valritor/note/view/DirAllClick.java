/*
 * Click handler for the popup's "all" button. It calls the listener's onAll if a listener is set,
 * then dismisses the popup.
 */
package valritor.note.view;

import android.view.View;

class DirAllClick implements android.view.View.OnClickListener{

	final DirSelectPopup popup;
	
	DirAllClick(DirSelectPopup popup){
		super();
		this.popup = popup;
	}
	
	@Override
	public void onClick(View view){
		if (popup.listener != null) {
            popup.listener.onAll();
        }
        popup.dismiss();
	}
	
}
