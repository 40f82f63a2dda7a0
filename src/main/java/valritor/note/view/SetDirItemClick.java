/*
 * List-click handler for the folder dialog. It only records the clicked position as selectedIndex;
 * SetDirOkClick later reads that index to build the result.
 */
package valritor.note.view;

import android.view.View;
import android.widget.AdapterView;

class SetDirItemClick implements android.widget.AdapterView.OnItemClickListener {

	final EJ_SetDirDlg dialog;
	
	SetDirItemClick(EJ_SetDirDlg dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position,
			long id) {
		dialog.selectedIndex = position;
	}

}
