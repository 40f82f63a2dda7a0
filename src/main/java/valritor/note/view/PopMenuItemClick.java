/*
 * Item-click handler for PopMenuPopup. It dismisses the popup first, then passes the clicked item
 * and its position to the listener if one is set.
 */
package valritor.note.view;

import android.view.View;
import android.widget.AdapterView;

class PopMenuItemClick implements android.widget.AdapterView.OnItemClickListener {

	final PopMenuPopup popup;
	
	PopMenuItemClick(PopMenuPopup popup) {
		super();
		this.popup = popup;
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long id) {
		popup.dismiss();

		if (popup.listener != null) {
			popup.listener.onPopItemClick(popup.items.get(position), position);
		}
	}

}
