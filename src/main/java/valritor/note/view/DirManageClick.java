/*
 * Click handler for the popup's manage button. It calls the listener's onManage if a listener is
 * set, then dismisses the popup.
 */
package valritor.note.view;

import android.view.View;

class DirManageClick implements android.view.View.OnClickListener {
	final DirSelectPopup popup;
	
	DirManageClick(DirSelectPopup popup) {
		super();
		this.popup = popup;
	}
	
	@Override
	public void onClick(View view){
		if(popup.listener != null){
			popup.listener.onManage();
		}
		popup.dismiss();
	}

}
